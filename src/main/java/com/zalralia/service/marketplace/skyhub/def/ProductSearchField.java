/*
 * Enum of product search options, each pairing a lower-case field name such as "sku" (returned by
 * getField) with an upper-case label such as "SKU" (returned by getDescricao); the setters alter
 * the shared constant for every caller.
 */
package com.zalralia.service.marketplace.skyhub.def;

import java.beans.ConstructorProperties;

public enum ProductSearchField {

  SKU("sku", "SKU"), NOME("name", "NOME"), DESCRICAO("description", "DESCRICAO");

  private String field;
  private String descricao;

  @ConstructorProperties({"field", "descricao"})
  ProductSearchField(String field, String descricao) {
    this.field = field;
    this.descricao = descricao;
  }

  ProductSearchField() {}

  public String getField() {
    return field;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setField(String field) {
    this.field = field;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }
}
