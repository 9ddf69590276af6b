/*
 * Maps each row of table financ_rp_chpd to a JPA entity with an amount, several dates, account and
 * document fields, and links to a transaction, a cadastro record and a filial. Lombok generates
 * accessors, a builder and both constructors, which callers use to fill instances before
 * persisting.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
 * No field here is marked for inclusion, so the generated equals and hashCode use only the
 * superclass result and ignore every field of this class; the generated toString lists all fields,
 * including the three related entities.
 */
@Entity
@Table(name = "financ_rp_chpd", indexes = {
		@Index(name = "financ_rp_chpd_index_cad_cadastro_id", columnList = "cad_cadastro_id"),
		@Index(name = "financ_rp_chpd_index_emissao", columnList = "emissao"),
		@Index(name = "financ_rp_chpd_index_vcto", columnList = "vcto") })
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@ToString
public class FinancRPChPd extends AbstractUUIDClassDomain {

	// The database assigns this key on insert, so it stays null on a newly built instance until it
	// is persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer lcto;

	@Column(name = "financ_cc_movto_controle")
	private Integer financCcMovtoControle;

	// Each of the three associations stores only the foreign key column named here, and many rows
	// may reference the same related entity.
	@ManyToOne
	@JoinColumn(name="fat_transacao_id")
	private FatTransacao fatTransacao;

	@ManyToOne
	@JoinColumn(name="cad_cadastro_id")
	private CadCadastro cadCadastro;

	@ManyToOne
	@JoinColumn(name="cad_filial_id")
	private CadFilial cadFilial;

	private BigDecimal valor;

	// The DATE type stores only the calendar date, so any time of day set on these Date fields is
	// lost when saved.
	@Temporal(TemporalType.DATE)
	private Date emissao;

	@Temporal(TemporalType.DATE)
	private Date vcto;

	@Temporal(TemporalType.DATE)
	private Date prorrogacao;

	private String documento;

	@Column(name = "banco_id")
	private Integer bancoId;

	@Column(name = "agencia_id")
	private String agenciaId;

	private String numeroconta;

	private String cpf;

	private String cnpj;

	private String nomeemitente;

	// As a boxed Boolean this can be null as well as true or false, so checks must handle an unset
	// value.
	private Boolean baixado;

	@Temporal(TemporalType.DATE)
	private Date databaixa;

	@Column(name = "financ_rp_lctobaixa_lcto")
	private Integer financRpLctoBaixaLcto;

	@Column(name = "financ_cc_movto_controle_bxchpd")
	private Long financCcMovtoControleBxchpd;

	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@Temporal(TemporalType.DATE)
	private Date datainclusao;

}
