package com.zalralia.domain.adapter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Read-only view of a receivable/payable (FinancRp) as listed in a bank transmission. Every getter
 * names a FinancRp property.
 */
public interface FinancRpProjection {
  Integer getId();

  Integer getCodigo();

  String getDocto();

  Long getFatura();

  Integer getParcela();

  Date getEmissao();

  Date getVcto();

  BigDecimal getValorTotal();

  BigDecimal getValorSaldo();

  Long getNossoNumero();

  String getStatusReg();
}
