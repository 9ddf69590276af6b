/*
 * JPA entity holding one branch's state tax-substitution registration for a single UF, with the
 * pair of uf and filialId kept unique by a table constraint. Instances come from the builder, the
 * no-arg constructor or the branch constructor. merge then copies an incoming command's branch,
 * registration and UF onto an existing instance before it is saved.
 */
package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * State tax substitution registration (inscrição estadual ST) of a branch, one per UF.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@Builder
@Entity
@Table(uniqueConstraints=  @UniqueConstraint(columnNames={"uf", "filialId"}))
public class CadFilialInscricaoSTPorUf extends AbstractFilialClassDomain {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	private String inscricaoEstadualST;

	// Stored as the enum constant's name rather than its ordinal; @Builder.Default keeps PR when a
	// builder leaves uf unset, matching the column default.
	@Enumerated(EnumType.STRING)
	@Column(columnDefinition = "character varying(36) NOT NULL DEFAULT 'PR'")
	@Builder.Default
	private DFUnidadeFederativa uf = DFUnidadeFederativa.PR;



  // Overwrites the branch, registration and UF with the command's values, nulls included, leaves
  // id alone, and returns this.
  public CadFilialInscricaoSTPorUf merge(CadFilialInscricaoSTPorUf command) {

    this.setFilial(command.getFilial());
    this.setInscricaoEstadualST(command.getInscricaoEstadualST());
    this.setUf(command.getUf());

    return this;
  }

  // Assigns PR itself because the field initializer marked @Builder.Default does not apply to
  // hand-written constructors.
  public CadFilialInscricaoSTPorUf(CadFilial filial) {
    super(filial);
    this.uf = DFUnidadeFederativa.PR;
  }

}
