package com.zalralia.domain.adapter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Read-only list view of a FatDoctoC: the header values shown in document lists. Every getter
 * names a FatDoctoC property.
 */
public interface FatDoctoCProjection {
  Long getControle();

  String getUuid();

  Long getNumeroDocto();

  String getSeriedoctoCodigo();

  Date getEmissao();

  Date getDataentradasaida();

  String getNome();

  String getCnpjCpf();

  Integer getStatuslcto();

  BigDecimal getValortotalDocto();

  String getNfechaveacesso();
}
