package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaMotivoDesoneracaoICMS;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.BooleanProperty;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Line of a document (one product per row), keyed by FatDoctoIPK. The two indexes back lookups of
 * all lines of one header by fat_docto_c_controle, and of one product within a header by controle
 * plus fat_produto_id. Keep controle as the leading column so both query shapes can use them.
 */
@Entity
@Table(name="fat_docto_i"
, indexes = {
		  @Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle")
		, @Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
		}) 

public class FatDoctoI extends AbstractFilialClassDomain {
	
	// Composite primary key. Its columns identify the line, so changing them on a managed entity
	// means a different row, not an update.
	@EmbeddedId
	private FatDoctoIPK id;
	

	// Monetary and percentage fields start at BigDecimal.ZERO so a new line can be summed or
	// persisted without null checks. A null set explicitly later is not replaced.
	@Column(name="analise_custototal")
	private BigDecimal analiseCustototal = BigDecimal.ZERO;

	@Column(name="analise_custovenda")
	private BigDecimal analiseCustovenda= BigDecimal.ZERO;

	@Column(name="analise_despesavenda")
	private BigDecimal analiseDespesavenda= BigDecimal.ZERO;

	@Column(name="analise_lucrovenda")
	private BigDecimal analiseLucrovenda= BigDecimal.ZERO;

	@Column(name="analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda= BigDecimal.ZERO;

	@Column(name="cad_cadastro_id")
	private Integer cadCadastroId;

	@Column(name="cad_filial_id")
	private Integer cadFilialId;

	@Column(name="cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

	@Column(name="cofins_basecalculo")
	private BigDecimal cofinsBasecalculo= BigDecimal.ZERO;

	@Column(name="cofins_isentos")
	private BigDecimal cofinsIsentos= BigDecimal.ZERO;

	@Column(name="cofins_outros")
	private BigDecimal cofinsOutros= BigDecimal.ZERO;

	@Column(name="cofins_perc")
	private BigDecimal cofinsPerc= BigDecimal.ZERO;

	@Column(name="cofins_valor")
	private BigDecimal cofinsValor= BigDecimal.ZERO;

	@Column(name="comissao_aprazo")
	private BigDecimal comissaoAprazo= BigDecimal.ZERO;

	// Unlike the other monetary fields here, this one starts null, so arithmetic on it must handle
	// null.
	@Column(name="comissao_avista")
	private BigDecimal comissaoAvista;

	@Column(name="custo_digitado")
	private BigDecimal custoDigitado= BigDecimal.ZERO;

	@Column(name="custo_inventario")
	private BigDecimal custoInventario= BigDecimal.ZERO;

	@Column(name="custo_nf")
	private BigDecimal custoNf= BigDecimal.ZERO;

	@Column(name="custo_real")
	private BigDecimal custoReal= BigDecimal.ZERO;

	// Stored as a DATE column, so any time of day read from JSON is dropped on persistence. A
	// value that round-trips through the database comes back at midnight.
	@JsonDeserialize(using= CustomDateDeserializer.class)
	@JsonFormat(shape=JsonFormat.Shape.STRING
	, pattern="yyyy-MM-dd'T'hh:mm:ss") 
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonDeserialize(using= CustomDateDeserializer.class)
	@JsonFormat(shape=JsonFormat.Shape.STRING
	, pattern="yyyy-MM-dd'T'hh:mm:ss") 
	@Temporal(TemporalType.DATE)
	private Date dataentradasaida;

	// Defaults to the moment of construction, but only the calendar day survives persistence. An
	// entity loaded from the database gets the stored value, not a fresh date.
	@Temporal( TemporalType.DATE)
	private Date datainclusao = new Date();

	@Column(name="desc_perc_avista")
	private BigDecimal descPercAvista= BigDecimal.ZERO;

	@Column(name="desc_perc_cliente")
	private BigDecimal descPercCliente= BigDecimal.ZERO;

	@Column(name="desc_perc_nf")
	private BigDecimal descPercNf= BigDecimal.ZERO;

	@Column(name="desc_perc_promocao")
	private BigDecimal descPercPromocao= BigDecimal.ZERO;

	@Column(name="desc_perc_unitario")
	private BigDecimal descPercUnitario= BigDecimal.ZERO;

	@Column(name="desc_valor_avista")
	private BigDecimal descValorAvista= BigDecimal.ZERO;

	@Column(name="desc_valor_cliente")
	private BigDecimal descValorCliente= BigDecimal.ZERO;

	@Column(name="desc_valor_financeiro")
	private BigDecimal descValorFinanceiro= BigDecimal.ZERO;

	@Column(name="desc_valor_nf")
	private BigDecimal descValorNf= BigDecimal.ZERO;

	@Column(name="desc_valor_promocao")
	private BigDecimal descValorPromocao= BigDecimal.ZERO;

	@Column(name="desc_valor_unitario")
	private BigDecimal descValorUnitario= BigDecimal.ZERO;

	// Stored as a DATE column, so only the calendar day is kept.
	@Temporal( TemporalType.DATE)
	private Date emissao;


	// Not mapped to a column of fat_docto_i. Its contents are never written with this row and are
	// not filled on load. Starts as an empty list so callers can add lots without a null check.
	@Transient
	private List<FatDoctoILote> lotes = new ArrayList<FatDoctoILote>();

	
	// Fluent builder for FatDoctoI. Every setter stores its argument as given and returns the same
	// builder, so calls can be chained. Calling a setter twice keeps the last value.
	public static class FatDoctoIBuilder  {

		private FatDoctoIPK id;

		/**
		 * Builder fields carry no defaults. Amounts left unset stay null here, unlike the entity
		 * fields, which start at zero.
		 */
		private BigDecimal analiseCustototal;
		private BigDecimal analiseCustovenda;
		private BigDecimal analiseDespesavenda;
		private BigDecimal analiseLucrovenda;
		private BigDecimal analisePercLucrovenda;

		private Integer cadCadastroId;
		private Integer cadFilialId;
		private Integer cadastroIdVendedor;
		private BigDecimal cofinsBasecalculo;
		private BigDecimal cofinsIsentos;
		private BigDecimal cofinsOutros;
		private BigDecimal cofinsPerc;
		private BigDecimal cofinsValor;
		private BigDecimal comissaoAprazo;
		private BigDecimal comissaoAvista;
		private BigDecimal custoDigitado;
		private BigDecimal custoInventario;
		private BigDecimal custoNf;
		private BigDecimal custoReal;
		private Date dataalteracao;
		
		private Date dataentradasaida;
		private Date datainclusao;
		

		private BigDecimal descPercAvista;
		private BigDecimal descPercCliente;
		private BigDecimal descPercNf;
		private BigDecimal descPercPromocao;
		private BigDecimal descPercUnitario;
		private BigDecimal descValorAvista;
		private BigDecimal descValorCliente;
		private BigDecimal descValorFinanceiro;
		private BigDecimal descValorNf;
		private BigDecimal descValorPromocao;
		private BigDecimal descValorUnitario;
		private Date emissao;
		private Integer fatTransacaoId;
		private Boolean flagEntregue;
		private Boolean flagSeparado;
		private BigDecimal funruralBasecalculo;
		private Boolean funruralDigitacaomanual;
		private BigDecimal funruralIsentos;
		private BigDecimal funruralOutros;
		private BigDecimal funruralPerc;
		private BigDecimal funruralValor;
		private Time horaalteracao;
		private Time horainclusao;
		private BigDecimal icmsBasecalculo;
		private BigDecimal icmsBasecalculo2;
		private String icmsClassorigem;
		private String icmsClasstrib;
		private Boolean icmsDigitacaomanual;
		private BigDecimal icmsIsentos;
		private BigDecimal icmsOutros;
		private BigDecimal icmsPdiferimento;
		private BigDecimal icmsDiferimentoValor;
		private BigDecimal icmsDiferimentoOperacao;
		private BigDecimal icmsPdiferimentoparcial;
		private BigDecimal icmsPerc;
		private BigDecimal icmsPreducao;
		private String icmsRicms;
		private BigDecimal icmsSubstAliqDest;
		private BigDecimal icmsSubstAliqProp;
		private BigDecimal icmsSubstBasecalculo;
		private BigDecimal icmsSubstMva;
		private BigDecimal icmsSubstPerc;
		private BigDecimal icmsSubstValor;
		private BigDecimal icmsSubstPercReducao;
		private BigDecimal icmsValor;
		private BigDecimal icmsDesonValor;
		private NFNotaMotivoDesoneracaoICMS icmsMotDes;
		private BigDecimal ipiBasecalculo;
		private Boolean ipiDigitacaomanual;
		private BigDecimal ipiIsentos;
		private BigDecimal ipiOutros;
		private BigDecimal ipiPercentual;
		private BigDecimal ipiValor;
		private BigDecimal irfBasecalculo;
		private Boolean irfDigitacaomanual;
		private BigDecimal irfIsentos;
		private BigDecimal irfOutros;
		private BigDecimal irfPerc;
		private BigDecimal irfValor;
		private BigDecimal issBasecalculo;
		private Boolean issDigitacaomanual;
		private BigDecimal issIsentos;
		private BigDecimal issOutros;
		private BigDecimal issPerc;
		private BigDecimal issValor;
		private String natoperaId;
		private BigDecimal ncmAliq;
		private BigDecimal ncmVlimposto;
		private String nfeChnfe;
		private Long nfePedidocompra;
		private Integer nfePedidocompraItem;
		private Long numeroDocto;
		private Integer ordemdigitacao;
		private BigDecimal outrasdespesas;
		private BigDecimal pisBasecalculo;
		private BigDecimal pisIsentos;
		private BigDecimal pisOutros;
		private BigDecimal pisPerc;
		private BigDecimal pisValor;
		private BigDecimal qtde;
		private BigDecimal qtde2;
		private BigDecimal qtde3;
		private Long seqInclusao;
		private String serieId;
		private String seriedoctoCodigo;
		private Integer seriedoctoId;
		private String tabcfopId;
		private String usuarioalteracao;
		private String usuarioinclusao;
		private BigDecimal valorTotal;
		private BigDecimal valorTotalLiquido;
		private BigDecimal valorUnitario;
		private BigDecimal valorUnitarioLiquido;
		private BigDecimal valorUnitarioRateio;
		private BigDecimal valorTotalRateio;
		private BigDecimal conferido;
		private BigDecimal fcpBaseCalculo;
		private BigDecimal fcpValor;
		private BigDecimal fcpSubstBaseCalculo;
		private BigDecimal fcpSubstValor;
		private BigDecimal fcpSubstBaseCalculoAnterior;
		private BigDecimal fcpSubstValorAnterior;
		private FatDoctoC fatDoctoC;
		private Boolean enviadoParaMlb;
		private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao;
		private String chassi;
		private String codigoCor;
		private String descricaoCor;
		private String numeroSerie;
		private NFNotaInfoCombustivelTipo tipoCombustivel;
		private String numeroMotor;
		private Integer anoModeloFabricacao;
		private Integer anoFabricacao;
		private String tipoPintura;
		private String codigoMarcaModelo;
		private NFNotaInfoVeiculoCor corDENATRAN;
		private NFNotaInfoItemProdutoVeiculoRestricao restricao;
		private String potencia;
		private String cilindrada;
		private BigDecimal capacidadeMaximaTracao;
		private String distanciaEntreEixos;
		private NFNotaInfoTipoVeiculo tipoVeiculo;
		private NFNotaInfoEspecieVeiculo especieVeiculo;
		private NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi;
		private NFNotaInfoItemProdutoVeiculoCondicao condicao;
		private Integer lotacao;
		private BigDecimal pesoBruto;
		private BigDecimal pesoLiquido;
		private TipoBeneficioFiscal beneficioFiscal;
		private String codigoBeneficioFiscalUF;
		private String classtributariaId;
		private String infAdProd;
		private boolean informaImpostoImportacao;
		private BigDecimal importacaoValorBaseCalculo;
		private BigDecimal importacaoValorDespesaAduaneira;
		private BigDecimal importacaoValorImpostoImportacao;
		private BigDecimal importacaoValorIOF;
		private BigDecimal icmsVBCSTRet;
		private BigDecimal icmsVSTRet;
		private BigDecimal icmsVBCSTDest;
		private BigDecimal icmsVSTDest;
		private BigDecimal icmsVSubstituto;
		private String codigoAnp;
		private BigDecimal percentualGLP;
		private BigDecimal percentualGasNatural;
		private BigDecimal percentualGasNaturalImportado;
		private BigDecimal valorPar;
		private String ufConsumo;
		private BigDecimal totalFrete;
		private BigDecimal totalSeguro;
		private BigDecimal totalDespAces;
		private BigDecimal totalDescontos;
		private List<FatDoctoILote> lotes;
		private FatProduto produto;
		private BooleanProperty icmsDigitacaoManualBooleanProperty;
		private BooleanProperty ipiDigitacaoManualBooleanProperty;
		private FatClassTributaria fatClassTributaria;


		/**
		 * Package-private, so code outside com.zalralia.domain.empresa cannot create a builder
		 * with new.
		 */
		FatDoctoIBuilder() {
		}

		public FatDoctoIBuilder id(FatDoctoIPK id) {
			this.id = id;
			return this;
		}

		public FatDoctoIBuilder analiseCustototal(BigDecimal analiseCustototal) {
			this.analiseCustototal = analiseCustototal;
			return this;
		}

		public FatDoctoIBuilder analiseCustovenda(BigDecimal analiseCustovenda) {
			this.analiseCustovenda = analiseCustovenda;
			return this;
		}

		public FatDoctoIBuilder analiseDespesavenda(BigDecimal analiseDespesavenda) {
			this.analiseDespesavenda = analiseDespesavenda;
			return this;
		}

		public FatDoctoIBuilder analiseLucrovenda(BigDecimal analiseLucrovenda) {
			this.analiseLucrovenda = analiseLucrovenda;
			return this;
		}

		public FatDoctoIBuilder analisePercLucrovenda(BigDecimal analisePercLucrovenda) {
			this.analisePercLucrovenda = analisePercLucrovenda;
			return this;
		}

		public FatDoctoIBuilder cadCadastroId(Integer cadCadastroId) {
			this.cadCadastroId = cadCadastroId;
			return this;
		}

		public FatDoctoIBuilder cadFilialId(Integer cadFilialId) {
			this.cadFilialId = cadFilialId;
			return this;
		}

		public FatDoctoIBuilder cadastroIdVendedor(Integer cadastroIdVendedor) {
			this.cadastroIdVendedor = cadastroIdVendedor;
			return this;
		}

		public FatDoctoIBuilder cofinsBasecalculo(BigDecimal cofinsBasecalculo) {
			this.cofinsBasecalculo = cofinsBasecalculo;
			return this;
		}

		public FatDoctoIBuilder cofinsIsentos(BigDecimal cofinsIsentos) {
			this.cofinsIsentos = cofinsIsentos;
			return this;
		}

		public FatDoctoIBuilder cofinsOutros(BigDecimal cofinsOutros) {
			this.cofinsOutros = cofinsOutros;
			return this;
		}

		public FatDoctoIBuilder cofinsPerc(BigDecimal cofinsPerc) {
			this.cofinsPerc = cofinsPerc;
			return this;
		}

		public FatDoctoIBuilder cofinsValor(BigDecimal cofinsValor) {
			this.cofinsValor = cofinsValor;
			return this;
		}

		public FatDoctoIBuilder comissaoAprazo(BigDecimal comissaoAprazo) {
			this.comissaoAprazo = comissaoAprazo;
			return this;
		}

		public FatDoctoIBuilder comissaoAvista(BigDecimal comissaoAvista) {
			this.comissaoAvista = comissaoAvista;
			return this;
		}

		public FatDoctoIBuilder custoDigitado(BigDecimal custoDigitado) {
			this.custoDigitado = custoDigitado;
			return this;
		}

		public FatDoctoIBuilder custoInventario(BigDecimal custoInventario) {
			this.custoInventario = custoInventario;
			return this;
		}

		public FatDoctoIBuilder custoNf(BigDecimal custoNf) {
			this.custoNf = custoNf;
			return this;
		}

		public FatDoctoIBuilder custoReal(BigDecimal custoReal) {
			this.custoReal = custoReal;
			return this;
		}
		
		/**
		 * Carries the same JSON date handling as the entity field, so a date read through the
		 * builder uses the same pattern and deserializer as one read into the entity.
		 */
		@JsonDeserialize(using= CustomDateDeserializer.class)
		@JsonFormat(shape=JsonFormat.Shape.STRING
		, pattern="yyyy-MM-dd'T'hh:mm:ss") 
		public FatDoctoIBuilder dataalteracao(Date dataalteracao) {
			this.dataalteracao = dataalteracao;
			return this;
		}
		
		/**
		 * Same JSON date handling as the dataentradasaida entity field.
		 */
		@JsonDeserialize(using= CustomDateDeserializer.class)
		@JsonFormat(shape=JsonFormat.Shape.STRING
		, pattern="yyyy-MM-dd'T'hh:mm:ss") 
		public FatDoctoIBuilder dataentradasaida(Date dataentradasaida) {
			this.dataentradasaida = dataentradasaida;
			return this;
		}
		
		/**
		 * No default here. If this setter is never called, the builder holds null rather than the
		 * current date the entity field starts with.
		 */
		public FatDoctoIBuilder datainclusao(Date datainclusao) {
			this.datainclusao = datainclusao;
			return this;
		}
		public FatDoctoIBuilder descPercAvista(BigDecimal descPercAvista) {
			this.descPercAvista = descPercAvista;
			return this;
		}

		public FatDoctoIBuilder descPercCliente(BigDecimal descPercCliente) {
			this.descPercCliente = descPercCliente;
			return this;
		}

		public FatDoctoIBuilder descPercNf(BigDecimal descPercNf) {
			this.descPercNf = descPercNf;
			return this;
		}

		public FatDoctoIBuilder descPercPromocao(BigDecimal descPercPromocao) {
			this.descPercPromocao = descPercPromocao;
			return this;
		}

		public FatDoctoIBuilder descPercUnitario(BigDecimal descPercUnitario) {
			this.descPercUnitario = descPercUnitario;
			return this;
		}

		public FatDoctoIBuilder descValorAvista(BigDecimal descValorAvista) {
			this.descValorAvista = descValorAvista;
			return this;
		}

		public FatDoctoIBuilder descValorCliente(BigDecimal descValorCliente) {
			this.descValorCliente = descValorCliente;
			return this;
		}

		public FatDoctoIBuilder descValorFinanceiro(BigDecimal descValorFinanceiro) {
			this.descValorFinanceiro = descValorFinanceiro;
			return this;
		}

		public FatDoctoIBuilder descValorNf(BigDecimal descValorNf) {
			this.descValorNf = descValorNf;
			return this;
		}

		public FatDoctoIBuilder descValorPromocao(BigDecimal descValorPromocao) {
			this.descValorPromocao = descValorPromocao;
			return this;
		}

		public FatDoctoIBuilder descValorUnitario(BigDecimal descValorUnitario) {
			this.descValorUnitario = descValorUnitario;
			return this;
		}

		public FatDoctoIBuilder emissao(Date emissao) {
			this.emissao = emissao;
			return this;
		}

	}

}
