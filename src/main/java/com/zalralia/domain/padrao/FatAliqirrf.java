/*
 * Maps each row of the padrao.fat_aliqirrf table to a JPA entity holding one BigDecimal rate, a
 * minimum value, a description and audit fields. Lombok generates accessors, constructors, a
 * builder, and equals/hashCode over the fields declared here only.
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
@Table(name = "fat_aliqirrf", schema = "padrao")
@Data
@Accessors(chain = false)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
public class FatAliqirrf extends AbstractUUIDClassDomain {

	private @Id @GeneratedValue(strategy = GenerationType.IDENTITY) Integer id;

	private BigDecimal aliquota;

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

	/**
	 * Like the audit dates and times, the user fields are persisted but skipped when this entity
	 * is written to or read from JSON.
	 */
	@JsonIgnore
	private String usuarioalteracao;

	@JsonIgnore
	private String usuarioinclusao;

	private BigDecimal valorminimoparairrf;

}
