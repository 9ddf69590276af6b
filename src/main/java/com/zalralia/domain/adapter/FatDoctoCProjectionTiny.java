package com.zalralia.domain.adapter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Smallest view of a FatDoctoC: controle, date, customer name, status and total.
 */
public interface FatDoctoCProjectionTiny {
  Long getControle();

  Date getEmissao();

  String getNome();

  Integer getStatuslcto();

  BigDecimal getValortotalDocto();
}
