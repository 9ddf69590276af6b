/*
 * Wraps one FatGrupoProduto; Lombok adds accessors and equality that compare the wrapped object.
 */
package com.zalralia.domain.adapter;

import com.zalralia.domain.empresa.FatGrupoProduto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class FatGrupoProdutoAdapter {
  FatGrupoProduto fatGrupoProduto;
}
