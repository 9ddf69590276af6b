/*
 * Maps one row of padrao.fat_aliqissqn: a rate tied to a CNAE activity code and a service code,
 * each with its description. Lombok generates accessors, a builder and equality over the declared
 * fields. The inclusion and change audit fields are persisted but left out of JSON output.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(schema = "padrao", name = "fat_aliqissqn")
@Data
@AllArgsConstructor @NoArgsConstructor
@Builder
@ToString @EqualsAndHashCode
public class FatAliqissqn extends AbstractUUIDClassDomain {

	/**
	 * The database fills this on insert, so a new instance has a null id until it is persisted,
	 * and the generated equals and hashCode change once the id is set.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private BigDecimal aliquota;
	@Column(name = "cnae_codigo")
	private String cnaeCodigo;
	@Column(name = "cnae_descricao")
	private String cnaeDescricao;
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
	@Column(name = "servico_codigo")
	private String servicoCodigo;
	@Column(name = "servico_descricao")
	private String servicoDescricao;
	@JsonIgnore
	private String usuarioalteracao;
	@JsonIgnore
	private String usuarioinclusao;
}
