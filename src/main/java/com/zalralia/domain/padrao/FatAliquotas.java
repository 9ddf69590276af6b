/*
 * Maps a row of padrao.fat_aliquotas, a rate record keyed by a tax class id with a text
 * description and with audit fields hidden from JSON. merge lets an incoming payload overwrite a
 * loaded entity's fields while its id stays unchanged.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(schema = "padrao", name = "fat_aliquotas")
@AllArgsConstructor @NoArgsConstructor
@Builder
@ToString @EqualsAndHashCode
@Data
public class FatAliquotas extends AbstractUUIDClassDomain {

	private static final long serialVersionUID = 1L;

	/**
	 * The 0 applies only to the no-argument constructor, because Lombok's builder ignores field
	 * initializers that lack Builder.Default, so builder-made instances start with a null id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@Column(name = "classtributaria_id")
	private String classtributariaId;
	
	/**
	 * Hibernate's TextType maps this as long text rather than a plain VARCHAR.
	 */
	@Type(type="org.hibernate.type.TextType")
	private String descricao;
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

	/**
	 * Copies every field except id from command, nulls included, and returns this for chaining. A
	 * null command throws NullPointerException.
	 */
	public FatAliquotas merge(FatAliquotas command) {
		this.dataalteracao = command.getDataalteracao();
		this.datainclusao = command.getDatainclusao();
		this.descricao = command.getDescricao();
		this.horaalteracao = command.getHoraalteracao();
		this.horainclusao = command.getHorainclusao();
		this.classtributariaId = command.getClasstributariaId();

		return this;
	}


}
