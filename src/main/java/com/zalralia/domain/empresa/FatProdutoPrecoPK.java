/*
 * Composite key of a product price, made up of the product, the list table number and the price
 * list. It is serializable, as an embedded id must be.
 */
package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class FatProdutoPrecoPK implements Serializable{

  private static final long serialVersionUID = 1L;

  /**
   * Deleting the product also deletes its price rows at the database level.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "fat_produto_id")
  private FatProduto fatProduto;

  /**
   * Both list columns are excluded from generated INSERT and UPDATE statements and are only read
   * through this mapping.
   */
  @Column(name = "fat_listapre_tabela_tabela_id", insertable = false, updatable = false)
  private Integer tabela;

  @ManyToOne
  @JoinColumn(name = "fat_listapre_tabela_fat_listapre_id", insertable = false, updatable = false)
  private FatListaPreco listaPreco;

}
