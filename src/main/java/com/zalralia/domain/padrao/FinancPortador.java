/*
 * Maps a branch-scoped record (a numeric code, a description, an inactive flag, and dates, times
 * and users for creation and change) to the padrao.financ_portador table. Instances come from the
 * no-arg or branch constructor or the ten-argument constructor, or are overwritten in place
 * through merge, which copies another instance onto this one. Lombok supplies accessors and
 * equality, while toString is written by hand.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import java.beans.ConstructorProperties;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Uniqueness is declared at table level: the key pairs codigo with filialId, so the same
 * codigo may repeat across branches.
 */
@Entity
@Table(name = "financ_portador", schema = "padrao", indexes = {
    @Index(name = "financ_portador_index_codigo", columnList = "codigo"),
    @Index(name = "financ_portador_index_descricao", columnList = "descricao")}
    , uniqueConstraints = @UniqueConstraint(columnNames =   {"codigo","filialId"}) )
@Data
@Builder
@NoArgsConstructor
public class FinancPortador extends AbstractFilialClassDomain {

	private static final long serialVersionUID = 1L;
	
	// Hands the branch to the superclass constructor; fields declared here keep their
	// initializers, so id starts at 0 and desativado at false.
	public FinancPortador(CadFilial _filial) {
		super(_filial);
	}
	
		
	// Copies uuid, branch and every column of _fp onto this instance but leaves id untouched, so
	// the receiver keeps its own database identity; it returns this for chaining and throws
	// NullPointerException when _fp is null.
	public FinancPortador merge(FinancPortador _fp) {
		
		setUuid(_fp.getUuid());
		setFilial(_fp.getFilial());
		
		this.codigo = _fp.getCodigo();
		this.desativado = _fp.getDesativado();
		this.descricao = _fp.getDescricao();
		this.dataAlteracao = _fp.getDataAlteracao();
		this.dataInclusao = _fp.getDataInclusao();
		this.horaAlteracao = _fp.getHoraAlteracao();
		this.horaInclusao = _fp.getHoraInclusao();
		this.usuarioAlteracao = _fp.getUsuarioAlteracao();
		this.usuarioInclusao = _fp.getUsuarioInclusao();
		return this;
	}
	

	@Override
	public String toString() {
		// Joins id and description, so id 7 with descricao "Banco" gives "7 - Banco"; a missing
		// description prints as "null".
		return this.id+" - " + this.descricao;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id=0;
		
	// No single-column uniqueness here, so the composite codigo/filialId constraint is the only
	// one on this value.
	@Column(unique=false)
	private Integer codigo;
	
    private Boolean desativado=false;

	private String descricao;

	// Stored as a date only, with the time of day kept in horaAlteracao; the date is left out of
	// JSON while the time is not.
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@Column(name = "dataalteracao")
	private Date dataAlteracao;
	
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@Column(name = "dataInclusao")
	private Date dataInclusao;

	@Column(name = "horaAlteracao")
	private Time horaAlteracao;

	@Column(name = "horaInclusao")
	private Time horaInclusao;

	@Column(name = "usuarioAlteracao")
	private String usuarioAlteracao;

	@Column(name = "usuarioInclusao")
	private String usuarioInclusao;

	// Names the parameters for bean tools and Jackson; uuid and filial are not among them, so
	// objects built here have no branch until one is set.
	@ConstructorProperties({"id", "codigo", "desativado", "descricao", "dataAlteracao", "dataInclusao", "horaAlteracao",
			"horaInclusao", "usuarioAlteracao", "usuarioInclusao"})
	public FinancPortador(Integer id, Integer codigo, Boolean desativado, String descricao, Date dataAlteracao,
			Date dataInclusao, Time horaAlteracao, Time horaInclusao, String usuarioAlteracao, String usuarioInclusao) {
		this.id = id;
		this.codigo = codigo;
		this.desativado = desativado;
		this.descricao = descricao;
		this.dataAlteracao = dataAlteracao;
		this.dataInclusao = dataInclusao;
		this.horaAlteracao = horaAlteracao;
		this.horaInclusao = horaInclusao;
		this.usuarioAlteracao = usuarioAlteracao;
		this.usuarioInclusao = usuarioInclusao;
	}
}
