/*
 * Holds one row of accounting classes in a fixed three-column order.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonPropertyOrder({"classificacao","descricao","reduzido"})
public class ContabClassesCVS {
  String classificacao;
  String descricao;
  // An Integer, so a non-numeric value in this column makes binding fail.
  Integer reduzido;
}
