/*
 * Defines a marketplace specification, identified by a code and described by free text, which
 * product rows reference to attach values. merge copies the filial, code, description and disabled
 * flag from a command, leaving id as it is.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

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
@Table(name = "mark_spec")
@Builder
public class MarketPlaceSpecification extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * Codes are unique across the table, so merging in a code already held by another row fails when
   * written.
   */
  @Column(unique = true)
  private String code;

  @Column(columnDefinition = "TEXT")
  private String descricao;

  @DataTypes.CheckBox
  @Column(columnDefinition = "boolean default false")
  private boolean desativado = false; // controle de registro ativo

  public MarketPlaceSpecification(CadFilial filial) {
    super(filial);
  }

  public MarketPlaceSpecification merge(MarketPlaceSpecification command) {

    this.setFilial(command.getFilial());

    this.setCode(command.getCode());
    this.setDescricao(command.getDescricao());
    this.setDesativado(command.isDesativado());

    return this;
  }
}
