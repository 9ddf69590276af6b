/*
 * JPA entity for rows of cad_cadastro_grupo, each tied to a branch through the inherited filial
 * and holding a classification and description plus audit data on who created and last changed it
 * and when. Lombok generates accessors, constructors and a builder, and merge copies one
 * instance's values onto another while keeping its id.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Because equals and hashCode skip the superclass, two groups with the same fields here compare
 * equal even if their uuid or filial differ.
 */
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Data
@Builder
@EqualsAndHashCode(callSuper = false)
@Entity
@Table(name = "cad_cadastro_grupo")
public class CadCadastroGrupo extends AbstractFilialClassDomain{

	public CadCadastroGrupo(CadFilial cadFilial) {
		super();
		this.setFilial(cadFilial);
	}

	/**
	 * Copies every field but id, null values included, so a loaded entity keeps its database
	 * identity; returns this for chaining.
	 */
	public CadCadastroGrupo merge(CadCadastroGrupo command) {
		this.setUuid(command.getUuid());
		this.classificacao = command.getClassificacao();
	    this.descricao = command.getDescricao();
	    this.dataalteracao = command.getDataalteracao();
	    this.datainclusao = command.getDatainclusao();
	    this.horaalteracao = command.getHoraalteracao();
	    this.horainclusao = command.getHorainclusao();
	    this.usuarioalteracao = command.getUsuarioalteracao();
	    this.usuarioinclusao = command.getUsuarioinclusao();
		this.setFilial(command.getFilial());
		return this;
	  	
  }

	/**
	 * With allocationSize 1 each insert draws one sequence value.
	 */
	@Id
    @SequenceGenerator(name="cad_cadastro_grupo_id_seq", sequenceName="cad_cadastro_grupo_id_seq", allocationSize=1)
    @GeneratedValue (strategy=GenerationType.SEQUENCE, generator="cad_cadastro_grupo_id_seq")
    private Integer id=0;

	private @DataTypes.String String classificacao;

	/**
	 * The date column stores only the calendar day; the time of day is kept in horaalteracao.
	 */
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	private Date dataalteracao;

	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	private Date datainclusao;

	private @DataTypes.String String descricao;

	/**
	 * The audit fields below are left out of JSON.
	 */
	@JsonIgnore
	private Time horaalteracao;

	@JsonIgnore
	private Time horainclusao;

	@JsonIgnore
	private String usuarioalteracao;

	@JsonIgnore
	private String usuarioinclusao;

}
