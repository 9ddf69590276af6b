package com.zalralia.domain.adapter;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lowest and highest price of a product group, built by the JPQL constructor expression
 * new FatProdutoPrecoMinMax(MIN(preco), MAX(preco)); both are null when no price matches.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FatProdutoPrecoMinMax {
  private BigDecimal min;
  private BigDecimal max;
}
