/*
 * JPA entity for a weighing note, stored in table fat_notapesagem. It links a branch, transaction,
 * driver, product and producer, and holds dates, weights, prices, tax values and status flags.
 * Lombok generates the accessors, equals/hashCode/toString, a builder and both constructors. merge
 * copies the persisted state of another instance onto this one, and the transient selected
 * property serves JavaFX selection binding.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
import lombok.NoArgsConstructor;

/**
 * Lombok's builder ignores the field initializers below, so objects it builds start with null in
 * id, the Boolean flags and selected. Only the no-args constructor applies those defaults.
 */
@Data
@Builder
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "fat_notapesagem")
public class FatNotaPesagem extends AbstractUUIDClassDomain {

	/**
	 * With IDENTITY the database assigns the key on insert. The 0 set here is only the starting
	 * value in memory.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	
	/**
	 * Each association is stored as a foreign key in the named column. The related row must exist
	 * when this one is saved.
	 */
	@ManyToOne
	@JoinColumn(name="cad_filial_id") 
	private CadFilial cadFilial;
		
	@ManyToOne
	@JoinColumn(name="fat_transacao_id") 
	private FatTransacao fatTransacao;
	
	@ManyToOne
	@JoinColumn(name="cad_motorista_id")
	private CadCadastro cadMotorista;
	
	@ManyToOne
	@JoinColumn(name="cad_produto_id") 
	private FatProduto produto;
	
	@ManyToOne
	@JoinColumn(name="cad_produtor_id")
	private CadCadastro cadProdutor;

	@Column(name="tipopesagem")
	private String tipoPesagem;

	/**
	 * TIMESTAMP keeps both the date and the time of day of each Date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="dataemissao")
	private Date dataEmissao;
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="datachegada")
	private Date dataChegada;
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="datatara")
	private Date dataTara;

	@Column(name="anosafra")
	private String anoSafra;
	
	@Column(name="notafiscal")
	private String notaFiscal;
	
	@Column(name="placa")
	private String placa;
	
	@Column(name="unidadedescarga")
	private String unidadeDescarga;
	
   private String localentrega;
   private String observacao;

   /**
    * The flags start false only when the object comes from the no-args constructor.
    */
   @Column(name="documentogerado")
	private Boolean documentoGerado = false;
	private Boolean emitida = false;
	@Column(name="nopatio")
	private Boolean noPatio = false;
	
	/**
	 * java.sql.Time values hold a time of day with no date part.
	 */
	private Time horapesobruto;
	private Time horatara;
	private Time ultimaalteracao;
	
	private BigDecimal impureza;
	private BigDecimal avariado;
	private BigDecimal basecalculofunrural;
	private BigDecimal basecalculoicms;
	private BigDecimal percentualfunrural;
	private BigDecimal percentualicms;
	private BigDecimal pesoavariado;
	private BigDecimal pesobruto;
	private BigDecimal pesoembalagem;
	private BigDecimal pesoimpureza;
	private BigDecimal pesoliquido;
	private BigDecimal pesoliquido2;
	private BigDecimal pesopagar;
	private BigDecimal pesoquirera;
	private BigDecimal pesoumidade;
	private BigDecimal precofreteportonelada;
	private BigDecimal precoporgrama;
	private BigDecimal precoporkilo;
	private BigDecimal precoportonelada;
	private BigDecimal quirera;
	private BigDecimal renda;
	private BigDecimal renda1;
	private BigDecimal renda2;
	private BigDecimal renda3;

	private BigDecimal tara;
	private BigDecimal valorfrete;
	private BigDecimal valorfunrural;
	private BigDecimal valoricms;
	private BigDecimal valortotal;
	private BigDecimal valortotalliquido;
	private BigDecimal umidade;
	
	private Boolean gerado = false;
	
	/**
	 * Left out of persistence, so it always reloads as false. A JavaFX property lets table
	 * checkboxes bind to it directly.
	 */
	@Transient
	private BooleanProperty selected = new SimpleBooleanProperty(false);

	/**
	 * Overwrites every field declared in this class except id and selected with the values from
	 * command, then returns this for chaining. Nulls in command are copied too, so this is a full
	 * replace and not a partial update. A null command throws NullPointerException at the first
	 * getter call.
	 */
	public FatNotaPesagem merge(FatNotaPesagem command){	
		// Only the references change; both instances end up pointing at the same related entities
		// and the same Date objects.
		cadFilial = command.getCadFilial();
		fatTransacao = command.getFatTransacao();
		cadMotorista = command.getCadMotorista();
		produto = command.getProduto();
		cadProdutor = command.getCadProdutor();
	
		tipoPesagem = command.getTipoPesagem();
		dataEmissao = command.getDataEmissao();
		dataChegada = command.getDataChegada();
		dataTara = command.getDataTara();

		anoSafra = command.getAnoSafra();
		notaFiscal = command.getNotaFiscal();
		placa = command.getPlaca();
		unidadeDescarga = command.getUnidadeDescarga();
		
		// A null flag in command replaces the false default here as well.
		documentoGerado = command.getDocumentoGerado();
		emitida = command.getEmitida();
		noPatio = command.getNoPatio();

		horapesobruto = command.getHorapesobruto();
		horatara = command.getHoratara();
		ultimaalteracao = command.getUltimaalteracao();
		localentrega = command.getLocalentrega();
		observacao = command.getObservacao();
		
		impureza = command.getImpureza();
		avariado = command.getAvariado();
		basecalculofunrural = command.getBasecalculofunrural();
		basecalculoicms = command.getBasecalculoicms();
		percentualfunrural = command.getPercentualfunrural();
		percentualicms = command.getPercentualicms();
		pesoavariado = command.getPesoavariado();
		pesobruto = command.getPesobruto();
		pesoembalagem = command.getPesoembalagem();
		pesoimpureza = command.getPesoimpureza();
		pesoliquido = command.getPesoliquido();
		pesoliquido2 = command.getPesoliquido2();
		pesopagar = command.getPesopagar();
		pesoquirera = command.getPesoquirera();
		pesoumidade = command.getPesoumidade();
		precofreteportonelada = command.getPrecofreteportonelada();
		precoporgrama = command.getPrecoporgrama();
		precoporkilo = command.getPrecoporkilo();
		precoportonelada = command.getPrecoportonelada();
		quirera = command.getQuirera();
		renda = command.getRenda();
		renda1 = command.getRenda1();
		renda2 = command.getRenda2();
		renda3 = command.getRenda3();
		                             
		tara = command.getTara();
		valorfrete = command.getValorfrete();
		valorfunrural = command.getValorfunrural();
		valoricms = command.getValoricms();
		valortotal = command.getValortotal();
		valortotalliquido = command.getValortotalliquido();
		umidade = command.getUmidade();
		
		// gerado is copied separately from documentoGerado; the two flags are kept as distinct
		// columns.
		gerado = command.getGerado();
		
		return this;
	}
}
