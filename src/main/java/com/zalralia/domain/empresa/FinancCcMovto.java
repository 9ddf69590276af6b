/*
 * JPA entity for table financ_cc_movto, with Jackson settings for its JSON form and Lombok
 * generating accessors, constructors and a builder. Its links to the transaction, registry,
 * payment condition, account and transfer account are many-to-one joins, and @NotFound(IGNORE)
 * loads a dangling key as null instead of failing. merge copies the persistent state of another
 * instance onto this one, keeping this row's own key. Equality uses only the superclass members,
 * because no field here is marked for inclusion.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@AllArgsConstructor
@RequiredArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Builder
@Entity
@Table(name = "financ_cc_movto")
public class FinancCcMovto extends AbstractFilialClassDomain {

	/**
	 * Generated by the database on insert. The 0L start applies only to the constructors; the
	 * builder leaves it null.
	 */
	@Id
	@GeneratedValue(strategy = javax.persistence.GenerationType.IDENTITY)
	private Long controle = 0L;

	/**
	 * NO_CONSTRAINT keeps schema generation from creating a foreign key, so this column may hold
	 * ids with no matching row; those then load as null.
	 */
	@ManyToOne
	@JoinColumn(name = "fat_transacao_id", foreignKey = @javax.persistence.ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private FatTransacao fatTransacao;

	@ManyToOne
	@JoinColumn(name = "cad_cadastro_id", foreignKey = @javax.persistence.ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private CadCadastro cadastro;

	@ManyToOne
	@JoinColumn(name = "fat_condpg_id", foreignKey = @javax.persistence.ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private FatCondPg condPg;
	
	
	/**
	 * Unlike the other joins, this one sets no foreignKey, so a generated schema gets the default
	 * constraint. A missing row still loads as null.
	 */
	@ManyToOne
	@JoinColumn(name = "financ_cc_id")
	@NotFound(action = NotFoundAction.IGNORE)
	private FinancCc financCc;

	@Column(name = "financ_rp_lctobaixa_lcto")
	private Integer financRpLctoBaixaLcto;
	
	/**
	 * Still mapped and still copied by merge, but kept out of JSON. The superclass filial is a
	 * separate value that merge sets on its own.
	 */
	@Deprecated
	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "cad_filial_id")
	private CadFilial cadFilial;

	private Boolean cancelado;

	@Column(name = "cc_controle_conta_transf")
	private Long ccControleContaTransf;

	@Column(name = "chave_receber_pagar")
	private String chaveReceberPagar;

	private Boolean conciliado;

	/**
	 * No column name is given, so JPA derives the join column from this property name and the id
	 * column of FinancCc.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @javax.persistence.ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	private FinancCc contaTransf;

	@Column(name = "contas_receber_pagar")
	private Boolean contasReceberPagar;

	/**
	 * TemporalType.DATE keeps only the day, so any time of day sent through the JSON pattern is
	 * dropped on save.
	 */
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_conciliacao")
	private Date dataConciliacao = null;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	private Date dataEmissao = new Date();

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_referencia")
	private Date dataReferencia = new Date();

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	private Date dataVencimento = new Date();

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date datainclusao;

	private String documento;

	@Column(columnDefinition = "TEXT")
	private String historico;

	/**
	 * The time of change is kept in this column, because dataalteracao stores only the day.
	 */
	private Time horaalteracao;

	private Time horainclusao;

	private String integracao;

	private String natureza;

	private String nominal;

	private String usuarioalteracao;

	private String usuarioinclusao;

	private BigDecimal valor;

	@Column(name = "valor_cancelado")
	private BigDecimal valorCancelado;

	/**
	 * This is a JavaFX property. It is neither persisted nor serialized, and merge does not copy
	 * it, so it stays local to the instance.
	 */
	@JsonIgnore
	@Transient
	private BooleanProperty checked = new SimpleBooleanProperty(false);
	
	@JsonIgnore
	@Transient
	private Diretiva diretiva = null;

	@JsonIgnore
	@Transient
	private FatParameter fatParameter = null;
	
	
	/**
	 * Passes the branch to the superclass. The field initializers still run, so the dates start at
	 * now and controle starts at 0.
	 */
	public FinancCcMovto(CadFilial filial) {
		super(filial);
	}
	
	/**
	 * Overwrites every persistent field except controle with the command's values, including
	 * nulls. It shares references such as Date objects rather than copying them. A null command
	 * throws at the first getter. The transient fields are left as they are, and the method
	 * returns this for chaining.
	 */
	public FinancCcMovto merge(FinancCcMovto command) {
		
		this.setFilial(command.getFilial());
		this.setUuid(command.getUuid());
		
		this.fatTransacao = command.getFatTransacao();
		this.cadastro = command.getCadastro();
		this.financCc = command.getFinancCc();
		this.financRpLctoBaixaLcto = command.getFinancRpLctoBaixaLcto();
		this.cadFilial = command.getCadFilial();
		this.cancelado= command.getCancelado(); 
		this.ccControleContaTransf= command.getCcControleContaTransf(); 
		this.chaveReceberPagar= command.getChaveReceberPagar(); 
		this.conciliado= command.getConciliado(); 
		this.contaTransf= command.getContaTransf(); 
		this.contasReceberPagar= command.getContasReceberPagar(); 
		this.dataConciliacao= command.getDataConciliacao(); 
		this.dataEmissao= command.getDataEmissao(); 
		this.dataReferencia= command.getDataReferencia(); 
		this.dataVencimento= command.getDataVencimento(); 
		this.dataalteracao= command.getDataalteracao(); 
		this.datainclusao= command.getDatainclusao(); 
		this.documento= command.getDocumento(); 
		this.historico= command.getHistorico(); 
		this.horaalteracao= command.getHoraalteracao(); 
		this.horainclusao= command.getHorainclusao(); 
		this.integracao= command.getIntegracao(); 
		this.natureza= command.getNatureza(); 
		this.nominal= command.getNominal(); 
		this.usuarioalteracao= command.getUsuarioalteracao(); 
		this.usuarioinclusao= command.getUsuarioinclusao(); 
		this.valor= command.getValor(); 
		this.valorCancelado=command.getValorCancelado(); 
		this.condPg=command.getCondPg(); 
		
		
	 return this;	
		
	}
	
	
	@Override
	public String toString() {
		// Replaces the Lombok toString. For example, controle 15 with documento "NF-10" gives "15
		// - NF-10", and a missing value prints as "null".
		return controle+" - "+documento;
	}

	
    
}
