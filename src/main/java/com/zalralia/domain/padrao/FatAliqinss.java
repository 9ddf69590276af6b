/*
 * Maps each row of the padrao.fat_aliqinss table to a JPA entity holding two BigDecimal rates,
 * each paired with a Boolean flag, plus a description and audit dates and times. Lombok generates
 * accessors, both constructors, a builder, and equals/hashCode over the fields declared here only.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Entity
@Table(name = "fat_aliqinss", schema = "padrao")
@Data
@Accessors(chain = false)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
public class FatAliqinss extends AbstractUUIDClassDomain {

	/**
	 * The database identity column assigns this key, so it stays null until the row is inserted.
	 */
	private @Id @GeneratedValue(strategy = GenerationType.IDENTITY) Integer id;

	private BigDecimal aliquotapfisica;
	private BigDecimal aliquotapjuridica;

	/**
	 * Stored as a date only, with the time of day kept in horaalteracao; both are persisted but
	 * skipped in JSON.
	 */
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonIgnore
	@Temporal(TemporalType.DATE)
	private Date datainclusao;

	private String descricao;

	@JsonIgnore
	private Time horaalteracao;

	@JsonIgnore
	private Time horainclusao;

	private Boolean reterinsspfisica;

	private Boolean reterinsspjuridica;

}
