/*
 * Mutable holder for nine product and pricing values that implements FatDoctoIProjection through
 * Lombok-generated getters. It can be made empty and then filled by setters, built with the
 * builder, or created with the all-fields constructor. That constructor's @ConstructorProperties
 * names let bean-aware tools match arguments to properties by name.
 */
package com.zalralia.domain.adapter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class FatDoctoIDTO implements FatDoctoIProjection {

  private Long idFatDoctoCIdControle;
  private Integer idFatProdutoId;
  private String idFatProdutoDescricao;
  private String idFatProdutoCadUnidadePadraoVendaId;
  /**
   * Lombok's equals compares these BigDecimal fields with BigDecimal.equals, which also compares
   * scale, so values of 2.0 and 2.00 make two objects unequal.
   */
  private BigDecimal qtde;
  private BigDecimal valorUnitario;
  private BigDecimal valorUnitarioLiquido;
  private BigDecimal descPercUnitario;
  private BigDecimal valorTotalLiquido;

  /**
   * Lombok puts the builder on this constructor, so the builder takes the same nine values in this
   * order, and any value left unset in the builder arrives here as null.
   */
  @Builder
  @ConstructorProperties({"idFatDoctoCIdControle", "idFatProdutoId", "idFatProdutoDescricao",
      "idFatProdutoCadUnidadePadraoVendaId", "qtde", "valorUnitario", "valorUnitarioLiquido", "descPercUnitario",
      "valorTotalLiquido"})
  public FatDoctoIDTO(
      Long idFatDoctoCIdControle,
      Integer idFatProdutoId,
      String idFatProdutoDescricao,
      String idFatProdutoCadUnidadePadraoVendaId,
      BigDecimal qtde,
      BigDecimal valorUnitario,
      BigDecimal valorUnitarioLiquido,
      BigDecimal descPercUnitario,
      BigDecimal valorTotalLiquido) {

    this.idFatDoctoCIdControle = idFatDoctoCIdControle;
    this.idFatProdutoId = idFatProdutoId;
    this.idFatProdutoDescricao = idFatProdutoDescricao;
    this.idFatProdutoCadUnidadePadraoVendaId = idFatProdutoCadUnidadePadraoVendaId;
    this.qtde = qtde;
    this.valorUnitario = valorUnitario;
    this.valorUnitarioLiquido = valorUnitarioLiquido;
    this.descPercUnitario = descPercUnitario;
    this.valorTotalLiquido = valorTotalLiquido;
  }
}
