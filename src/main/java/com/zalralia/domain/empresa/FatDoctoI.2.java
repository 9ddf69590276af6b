package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The indexes back lookups by header controle and by header plus product.
 */
@Entity
@Table(name = "fat_docto_i"
	    ,indexes = {
		      @Index(name ="fat_docto_i_index_controle_docto_c",  columnList="fat_docto_c_controle"),
		      @Index(name ="fat_docto_i_index_controle_produto",  columnList="fat_docto_c_controle,fat_produto_id")
	    		})

public class FatDoctoI extends AbstractFilialClassDomain {

	@EmbeddedId
	private FatDoctoIPK id;

	@Column(name = "analise_custototal")
	private BigDecimal analiseCustototal = BigDecimal.ZERO;

	@Column(name = "analise_custovenda")
	private BigDecimal analiseCustovenda= BigDecimal.ZERO;

	@Column(name = "analise_despesavenda")
	private BigDecimal analiseDespesavenda= BigDecimal.ZERO;

	@Column(name = "analise_lucrovenda")
	private BigDecimal analiseLucrovenda= BigDecimal.ZERO;

	@Column(name = "analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda= BigDecimal.ZERO;

	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;

	@Column(name = "cad_filial_id")
	private Integer cadFilialId;

	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

	@Column(name = "cofins_basecalculo")
	private BigDecimal cofinsBasecalculo= BigDecimal.ZERO;

	@Column(name = "cofins_isentos")
	private BigDecimal cofinsIsentos = BigDecimal.ZERO;

	@Column(name = "cofins_outros")
	private BigDecimal cofinsOutros = BigDecimal.ZERO;

	@Column(name = "cofins_perc")
	private BigDecimal cofinsPerc  = BigDecimal.ZERO;

	@Column(name = "cofins_valor")
	private BigDecimal cofinsValor  = BigDecimal.ZERO;

	@Column(name = "comissao_aprazo")
	private BigDecimal comissaoAprazo= BigDecimal.ZERO;

	// Has no zero default, unlike its neighbours, so it can be null until it is set.
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;

	@Column(name = "custo_digitado")
	private BigDecimal custoDigitado  = BigDecimal.ZERO;

	@Column(name = "custo_inventario")
	private BigDecimal custoInventario  = BigDecimal.ZERO;

	@Column(name = "custo_nf")
	private BigDecimal custoNf  = BigDecimal.ZERO;

	@Column(name = "custo_real")
	private BigDecimal custoReal  = BigDecimal.ZERO;

	// Mapped as DATE, so only the day is stored and the time part in the JSON is dropped on save.
	@JsonDeserialize(using=CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonDeserialize(using=CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataentradasaida;

	// Defaults to creation time. The persist hook keeps it if it is already set.
	@Temporal(TemporalType.DATE)
	private Date datainclusao = new Date();

	@Column(name = "desc_perc_avista")
	private BigDecimal descPercAvista = BigDecimal.ZERO;

	@Column(name = "desc_perc_cliente")
	private BigDecimal descPercCliente = BigDecimal.ZERO;

	@Column(name = "desc_perc_nf")
	private BigDecimal descPercNf = BigDecimal.ZERO;

	@Column(name = "desc_perc_promocao")
	private BigDecimal descPercPromocao = BigDecimal.ZERO;

	@Column(name = "desc_perc_unitario")
	private BigDecimal descPercUnitario = BigDecimal.ZERO;

	@Column(name = "desc_valor_avista")
	private BigDecimal descValorAvista = BigDecimal.ZERO;

	@Column(name = "desc_valor_cliente")
	private BigDecimal descValorCliente = BigDecimal.ZERO;

	@Column(name = "desc_valor_financeiro")
	private BigDecimal descValorFinanceiro = BigDecimal.ZERO;

	@Column(name = "desc_valor_nf")
	private BigDecimal descValorNf = BigDecimal.ZERO;

	@Column(name = "desc_valor_promocao")
	private BigDecimal descValorPromocao = BigDecimal.ZERO;

	@Column(name = "desc_valor_unitario")
	private BigDecimal descValorUnitario = BigDecimal.ZERO;

	@Temporal(TemporalType.DATE)
	private Date emissao;

	@Column(name = "fat_transacao_id")
	private Integer fatTransacaoId;

	@Column(name = "flag_entregue")
	private Boolean flagEntregue;

	@Column(name = "flag_separado")
	private Boolean flagSeparado;

	// No zero default, so it can be null when it is not filled.
	@Column(name = "funrural_basecalculo")
	private BigDecimal funruralBasecalculo;

	@Column(name = "funrural_digitacaomanual")
	private Boolean funruralDigitacaomanual;

	@Column(name = "funrural_isentos")
	private BigDecimal funruralIsentos  = BigDecimal.ZERO;

	@Column(name = "funrural_outros")
	private BigDecimal funruralOutros  = BigDecimal.ZERO;

	private Time horaalteracao;

	// Kept out of JSON, so a serialized item does not carry its header.
	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "controle")
	private FatDoctoC fatDoctoC;

	private String chassi;

	private BigDecimal percentualGasNaturalImportado = BigDecimal.ZERO;
	
	private BigDecimal valorPar = BigDecimal.ZERO;
	
	private String ufConsumo;

	public FatDoctoI(FatDoctoC fatDoctoC, FatProduto produto) {
		this.fatDoctoC = fatDoctoC;
		// Needs a non-null header, since its controle is read here; the key is built from the
		// header, that controle and the product.
		this.id = new FatDoctoIPK(fatDoctoC, fatDoctoC.getControle(), produto);
	}

	// Takes the key from the command as well, then copies every other field through
	// mergeToRomaneio, so this row ends up with the command's identity.
	public FatDoctoI merge(FatDoctoI command) {

		this.id = command.getId();

		return this.mergeToRomaneio(command);
	}

	// Copies each field one by one and keeps this row's key. Null values in the command overwrite
	// too. A new field has to be added here or merges will silently drop it. The header is
	// replaced as well.
	public FatDoctoI mergeToRomaneio(FatDoctoI command) {

		this.analiseCustototal = command.getAnaliseCustototal();
		this.analiseCustovenda = command.getAnaliseCustovenda();
		this.analiseDespesavenda = command.getAnaliseDespesavenda();
		this.analiseLucrovenda = command.getAnaliseLucrovenda();
		this.analisePercLucrovenda = command.getAnalisePercLucrovenda();
		this.cadCadastroId = command.getCadCadastroId();
		this.cadFilialId = command.getCadFilialId();
		this.cadastroIdVendedor = command.getCadastroIdVendedor();
		this.cofinsBasecalculo = command.getCofinsBasecalculo();
		this.cofinsIsentos = command.getCofinsIsentos();
		this.cofinsOutros = command.getCofinsOutros();
		this.cofinsPerc = command.getCofinsPerc();
		this.cofinsValor = command.getCofinsValor();
		this.comissaoAprazo = command.getComissaoAprazo();
		this.comissaoAvista = command.getComissaoAvista();
		this.custoDigitado = command.getCustoDigitado();
		this.custoInventario = command.getCustoInventario();
		this.custoNf = command.getCustoNf();
		this.custoReal = command.getCustoReal();
		this.dataalteracao = command.getDataalteracao();
		this.dataentradasaida = command.getDataentradasaida();
		this.datainclusao = command.getDatainclusao();
		this.descPercAvista = command.getDescPercAvista();
		this.descPercCliente = command.getDescPercCliente();
		this.descPercNf = command.getDescPercNf();
		this.descPercPromocao = command.getDescPercPromocao();
		this.descPercUnitario = command.getDescPercUnitario();
		this.descValorAvista = command.getDescValorAvista();
		this.descValorCliente = command.getDescValorCliente();
		this.descValorFinanceiro = command.getDescValorFinanceiro();
		this.descValorNf = command.getDescValorNf();
		this.descValorPromocao = command.getDescValorPromocao();
		this.descValorUnitario = command.getDescValorUnitario();
		this.emissao = command.getEmissao();
		this.fatTransacaoId = command.getFatTransacaoId();
		this.flagEntregue = command.getFlagEntregue();
		this.flagSeparado = command.getFlagSeparado();
		this.funruralBasecalculo = command.getFunruralBasecalculo();
		this.funruralDigitacaomanual = command.getFunruralDigitacaomanual();
		this.funruralIsentos = command.getFunruralIsentos();
		this.funruralOutros = command.getFunruralOutros();
		this.funruralPerc = command.getFunruralPerc();
		this.funruralValor = command.getFunruralValor();
		this.horaalteracao = command.getHoraalteracao();
		this.horainclusao = command.getHorainclusao();
		this.icmsBasecalculo = command.getIcmsBasecalculo();
		this.icmsBasecalculo2 = command.getIcmsBasecalculo2();
		this.icmsClassorigem = command.getIcmsClassorigem();
		this.icmsClasstrib = command.getIcmsClasstrib();
		this.icmsDigitacaomanual = command.getIcmsDigitacaomanual();
		this.icmsIsentos = command.getIcmsIsentos();
		this.icmsOutros = command.getIcmsOutros();
		this.icmsPdiferimento = command.getIcmsPdiferimento();
		this.icmsPdiferimentoparcial = command.getIcmsPdiferimentoparcial();
		this.icmsDiferimentoValor = command.getIcmsDiferimentoValor();
		this.icmsDiferimentoOperacao = command.getIcmsDiferimentoOperacao();
		this.icmsPerc = command.getIcmsPerc();
		this.icmsPreducao = command.getIcmsPreducao();
		this.icmsRicms = command.getIcmsRicms();
		this.icmsSubstAliqDest = command.getIcmsSubstAliqDest();
		this.icmsSubstAliqProp = command.getIcmsSubstAliqProp();
		this.icmsSubstBasecalculo = command.getIcmsSubstBasecalculo();
		this.icmsSubstMva = command.getIcmsSubstMva();
		this.icmsSubstPerc = command.getIcmsSubstPerc();
		this.icmsSubstValor = command.getIcmsSubstValor();
		this.icmsSubstPercReducao = command.getIcmsSubstPercReducao();
		this.icmsValor = command.getIcmsValor();
		this.icmsDesonValor = command.getIcmsDesonValor();
		this.icmsMotDes = command.getIcmsMotDes();
		this.icmsVBCSTRet = command.getIcmsVBCSTRet();
		this.icmsVSubstituto = command.getIcmsVSubstituto();
		this.icmsVSTRet = command.getIcmsVSTRet();
		this.icmsVBCSTDest = command.getIcmsVBCSTDest();
		this.icmsVSTDest = command.getIcmsVSTDest();
		this.ipiBasecalculo = command.getIpiBasecalculo();
		this.ipiDigitacaomanual = command.getIpiDigitacaomanual();
		this.ipiIsentos = command.getIpiIsentos();
		this.ipiOutros = command.getIpiOutros();
		this.ipiPercentual = command.getIpiPercentual();
		this.ipiValor = command.getIpiValor();
		this.irfBasecalculo = command.getIrfBasecalculo();
		this.irfDigitacaomanual = command.getIrfDigitacaomanual();
		this.irfIsentos = command.getIrfIsentos();
		this.irfOutros = command.getIrfOutros();
		this.irfPerc = command.getIrfPerc();
		this.irfValor = command.getIrfValor();
		this.issBasecalculo = command.getIssBasecalculo();
		this.issDigitacaomanual = command.getIssDigitacaomanual();
		this.issIsentos = command.getIssIsentos();
		this.issOutros = command.getIssOutros();
		this.issPerc = command.getIssPerc();
		this.issValor = command.getIssValor();
		this.natoperaId = command.getNatoperaId();
		this.ncmAliq = command.getNcmAliq();
		this.ncmVlimposto = command.getNcmVlimposto();
		this.nfeChnfe = command.getNfeChnfe();
		this.nfePedidocompra = command.getNfePedidocompra();
		this.nfePedidocompraItem = command.getNfePedidocompraItem();
		this.numeroDocto = command.getNumeroDocto();
		this.ordemdigitacao = command.getOrdemdigitacao();
		this.outrasdespesas = command.getOutrasdespesas();
		this.pisBasecalculo = command.getPisBasecalculo();
		this.pisIsentos = command.getPisIsentos();
		this.pisOutros = command.getPisOutros();
		this.pisPerc = command.getPisPerc();
		this.pisValor = command.getPisValor();
		this.qtde = command.getQtde();
		this.qtde2 = command.getQtde2();
		this.qtde3 = command.getQtde3();
		this.seqInclusao = command.getSeqInclusao();
		this.serieId = command.getSerieId();
		this.seriedoctoCodigo = command.getSeriedoctoCodigo();
		this.seriedoctoId = command.getSeriedoctoId();
		this.tabcfopId = command.getTabcfopId();
		this.usuarioalteracao = command.getUsuarioalteracao();
		this.usuarioinclusao = command.getUsuarioinclusao();
		this.valorTotal = command.getValorTotal();
		this.valorTotalLiquido = command.getValorTotalLiquido();
		this.valorUnitario = command.getValorUnitario();
		this.valorUnitarioLiquido = command.getValorUnitarioLiquido();
		this.valorUnitarioRateio = command.getValorUnitarioRateio();
		this.fatDoctoC = command.getFatDoctoC();
		this.fcpBaseCalculo = command.getFcpBaseCalculo();
		this.fcpValor = command.getFcpValor();
		this.fcpSubstBaseCalculo = command.getFcpSubstBaseCalculo();
		this.fcpSubstValor = command.getFcpSubstValor();
		this.fcpSubstBaseCalculoAnterior = command.getFcpSubstBaseCalculoAnterior();
		this.fcpSubstValorAnterior = command.getFcpSubstValorAnterior();
			
		this.enviadoParaMlb = command.getEnviadoParaMlb();
		
		this.tipoOperacao = command.getTipoOperacao();
		this.chassi = command.getChassi();
		this.codigoCor = command.getCodigoCor();
		this.descricaoCor = command.getDescricaoCor();
		this.numeroSerie = command.getNumeroSerie();
		this.tipoCombustivel = command.getTipoCombustivel();
		this.numeroMotor = command.getNumeroMotor();
		this.anoModeloFabricacao = command.getAnoModeloFabricacao();
		this.anoFabricacao = command.getAnoFabricacao();
		this.tipoPintura = command.getTipoPintura();
		this.codigoMarcaModelo = command.getCodigoMarcaModelo();
		this.corDENATRAN = command.getCorDENATRAN();
		this.restricao = command.getRestricao();
		this.potencia = command.getPotencia();
		this.cilindrada = command.getCilindrada();
		this.capacidadeMaximaTracao = command.getCapacidadeMaximaTracao();
		this.distanciaEntreEixos = command.getDistanciaEntreEixos();
		this.tipoVeiculo = command.getTipoVeiculo();
		this.especieVeiculo = command.getEspecieVeiculo();
		this.condicaoChassi = command.getCondicaoChassi();
		this.condicao = command.getCondicao();
		this.lotacao = command.getLotacao();
		this.pesoBruto = command.getPesoBruto();
		this.pesoLiquido = command.getPesoLiquido();
		
		this.beneficioFiscal = command.getBeneficioFiscal();
		this.codigoBeneficioFiscalUF = command.getCodigoBeneficioFiscalUF();
		this.infAdProd = command.getInfAdProd();
		
		this.informaImpostoImportacao = command.isInformaImpostoImportacao();
		this.importacaoValorBaseCalculo = command.getImportacaoValorBaseCalculo();
		this.importacaoValorDespesaAduaneira = command.getImportacaoValorDespesaAduaneira();
		this.importacaoValorImpostoImportacao = command.getImportacaoValorImpostoImportacao();
		this.importacaoValorIOF = command.getImportacaoValorIOF();
		
		this.codigoAnp = command.getCodigoAnp(); 
		this.percentualGLP = command.getPercentualGLP();
		this.percentualGasNatural = command.getPercentualGasNatural();
		this.percentualGasNaturalImportado = command.getPercentualGasNaturalImportado();
		this.valorPar = command.getValorPar();
		this.ufConsumo = command.getUfConsumo();	
		
		return this;
	}

	// Touches only the conference flag and leaves every other value as it was.
	public FatDoctoI mergeConferencia(FatDoctoI command) {
		this.conferido = command.getConferido();
		return this;
	}

	// The transient fields from here down are never written to the table.
	@Transient
	private List<FatDoctoILote> lotes = new ArrayList<>();

	@Transient
	private FatProduto produto;

	// The JavaFX properties are kept out of both the table and the JSON. They start null and are
	// created lazily by their getters.
	@JsonIgnore
	@Transient
	private BooleanProperty icmsDigitacaoManualBooleanProperty = null;

	@JsonIgnore
	@Transient
	private BooleanProperty ipiDigitacaoManualBooleanProperty = null;

	// Working totals only. They start at zero on every load because they are not persisted.
	@Transient
	private BigDecimal totalFrete = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalSeguro = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDespAces = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDescontos = BigDecimal.ZERO;

	// Read by setFatProduto to decide whether the fiscal benefit is copied. It must be set before
	// the product for its rule to apply.
	@JsonIgnore
	@Transient
	private FatClassTributaria fatClassTributaria;

	@JsonSerialize
	public long issueDateLong() {
		// Any failure, including a missing issue date, yields 0 instead of an exception. The
		// conversion uses the server's default time zone, so the same date can give different
		// milliseconds on different hosts.
		return Try.ofFailable(() -> getIssueDate().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
				.orElse(0L);
	}

	// keeps the original inclusion date/time and stamps the alteration date/time
	@PrePersist
	@PreUpdate
	public void inclusao() {
		// A date that is already set is kept on updates, so the first value survives every later
		// save.
		this.datainclusao = this.datainclusao == null ? new Date() : this.datainclusao;
		// The inclusion time comes from the inclusion date's instant. If that date was set
		// earlier, its clock part is used, not the save time.
		this.horainclusao = this.horainclusao == null ? new Time(this.datainclusao.getTime()) : this.horainclusao;
		// Runs on both insert and update, so the alteration stamp always reflects the latest save.
		this.dataalteracao = new Date();
		this.horaalteracao = new Time(this.dataalteracao.getTime());
	}

	@Override
	public String getUuid() {
		// Reading the uuid assigns one when it is blank. Any getter call, serialization included,
		// fixes the value for this object.
		if (StringUtils.isBlank(super.getUuid())) {
			super.setUuid(StringUtils.upperCase(UUID.randomUUID().toString()));
		}
		return super.getUuid();
	}

	public FatProduto getProduto() {
		// Reads the product from the key and ignores the transient produto field. Returns null
		// when the key is missing or the lookup fails.
		return Try.ofFailable(() -> getId().getFatProduto()).orElse(null);
	}

	public BooleanProperty getIpiDigitacaoManualBooleanProperty() {
		// Built once, on first access, from the manual IPI flag, with null read as false. Later
		// changes to ipiDigitacaomanual are not copied into it by this getter.
		if (this.ipiDigitacaoManualBooleanProperty == null) {
			this.ipiDigitacaoManualBooleanProperty = new SimpleBooleanProperty(
					(Boolean) ObjectUtils.defaultIfNull(this.ipiDigitacaomanual, false));
		}
		return this.ipiDigitacaoManualBooleanProperty;
	}

	public BooleanProperty getIcmsDigitacaoManualBooleanProperty() {
		// Same one-time snapshot as the IPI property, taken from the manual ICMS flag.
		if (this.icmsDigitacaoManualBooleanProperty == null) {
			this.icmsDigitacaoManualBooleanProperty = new SimpleBooleanProperty(
					(Boolean) ObjectUtils.defaultIfNull(this.icmsDigitacaomanual, false));
		}
		return this.icmsDigitacaoManualBooleanProperty;
	}

	public void setFatProduto(FatProduto fatProduto) {
		
		// Product notes only fill an empty field, so text already typed on the item wins.
		if (StringUtils.isNotBlank(fatProduto.getDadosadicionais()) && StringUtils.isBlank(this.infAdProd))	{
			this.infAdProd = fatProduto.getDadosadicionais();
		}
		
		// The benefit is copied only when the product has a code, the item has none, and the tax
		// class allows it. A fresh FatClassTributaria is used when none is set, so its default
		// decides.
		if (StringUtils.isNotBlank(fatProduto.getCodigoBeneficioFiscalUF()) && StringUtils.isBlank(this.codigoBeneficioFiscalUF)	
				&& ((FatClassTributaria) Optional.ofNullable(this.fatClassTributaria).orElse(new FatClassTributaria())).getEntraBeneficioFiscal())
		{
			// The benefit and its UF code are copied together so they stay a matched pair.
			this.beneficioFiscal = fatProduto.getBeneficioFiscal();
			this.codigoBeneficioFiscalUF = fatProduto.getCodigoBeneficioFiscalUF();
		}
		
		// The product is set on the key last. fatProduto must not be null, because it is read
		// above before this line.
		this.getId().setProduto(fatProduto);
	}
	
	
}
