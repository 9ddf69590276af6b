/*
 * JPA entity for rows of the padrao.fat_classfiscal table: a string key with a full and a short
 * description, plus audit fields for creation and last change. Lombok generates accessors,
 * constructors, a builder and toString, and the audit fields are left out of JSON.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "fat_classfiscal", schema = "padrao")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Data
public class FatClassFiscal extends AbstractFilialClassDomain {
	/**
	 * No generated-value annotation, so callers must set the id before persisting.
	 */
	@Id
	private String id;
	private String descricao;
	private String descricaoreduzida;
	/**
	 * TemporalType.DATE keeps only the calendar date; the time of day goes in the matching Time
	 * field.
	 */
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	private Date datainclusao;
	@JsonIgnore
	private Time horaalteracao;
	@JsonIgnore
	private Time horainclusao;
	@JsonIgnore
	private String usuarioalteracao;
	@JsonIgnore
	private String usuarioinclusao;
	

}
