/*
 * Stores the value a product has for one marketplace specification, linking a
 * MarketPlaceSpecification and a FatProduto within a filial. merge replaces the filial, both links
 * and the value from a command but keeps id, so an existing row is updated in place.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(name = "mark_produto_spec", uniqueConstraints = @UniqueConstraint(columnNames = {"spec_id", "produto_id"}))
@Builder
public class MarketPlaceProdutoSpec extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  @ManyToOne
  @JoinColumn(name = "spec_id")
  private MarketPlaceSpecification spec;

  @ManyToOne
  @JoinColumn(name = "produto_id")
  private FatProduto produto;

  private String specValue;

  public MarketPlaceProdutoSpec(CadFilial filial) {
    super(filial);
  }

  public MarketPlaceProdutoSpec merge(MarketPlaceProdutoSpec command) {

    this.setFilial(command.getFilial());

    this.setSpec(command.getSpec());
    this.setProduto(command.getProduto());
    this.setSpecValue(command.getSpecValue());

    return this;
  }
}
