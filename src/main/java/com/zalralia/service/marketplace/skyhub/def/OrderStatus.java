/*
 * Enum of order statuses in which each constant carries display text in descricao: some constants
 * use Portuguese labels, and others repeat their own name. The text can be replaced through the
 * setter, and because each constant is a single shared instance, every holder of it sees the
 * change.
 */
package com.zalralia.service.marketplace.skyhub.def;

import java.beans.ConstructorProperties;

public enum OrderStatus {
  NEW("Novo")
    , APPROVED("Aprovado")
    , ORDER_INVOICED("Faturado")
    , SHIPPED("Enviado")
    , DELIVERED("Entregue")
    , CANCELED("Cancelado")
    , PAYMENT_OVERDUE("Pagamento atrasado")
    , OVERDUE("OVERDUE")
    , SHIPMENT_EXCEPTION("Entrega não realizada")
    , CONFIRMED_STOCK("CONFIRMED_STOCK")
    , INVOICED("INVOICED")
    , RETURNED("RETURNED")
    , CONFIRM_STOCK("CONFIRM_STOCK")
    , WAITING_PAYMENT("WAITING_PAYMENT")
    , HAS_INCIDENT("HAS_INCIDENT")
    , PROCESSING_STOR("PROCESSING_STOR")
  ;

  private String descricao;

  @ConstructorProperties({"descricao"})
  OrderStatus(String descricao) {
    this.descricao = descricao;
  }

  /**
   * A constant declared without arguments would use this constructor and leave descricao null.
   */
  OrderStatus() {}

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }
}
