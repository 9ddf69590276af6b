/*
 * Read-only getter contract for nine values; FatDoctoIDTO's Lombok getters match these signatures,
 * so it implements this interface without hand-written methods.
 */
package com.zalralia.domain.adapter;

import java.math.BigDecimal;

public interface FatDoctoIProjection {
  Long getIdFatDoctoCIdControle();

  Integer getIdFatProdutoId();

  String getIdFatProdutoDescricao();

  String getIdFatProdutoCadUnidadePadraoVendaId();

  BigDecimal getQtde();

  BigDecimal getValorUnitario();

  BigDecimal getValorUnitarioLiquido();

  BigDecimal getDescPercUnitario();

  BigDecimal getValorTotalLiquido();
}
