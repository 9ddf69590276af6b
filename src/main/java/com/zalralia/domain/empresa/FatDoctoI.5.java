package com.zalralia.domain.empresa;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.util.List;

import javafx.beans.property.BooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Item table. The two indexes serve lookups of items by header control value and by header plus
 * product. The composite index has the same leading column as the single-column one.
 */
@Entity
@Table(name = "fat_docto_i", indexes = { @Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle"),
		@Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id") })
public class FatDoctoI extends AbstractFilialClassDomain {

	@Column(name = "natopera_id")
	private String natoperaId;

	// New items start every amount at zero, so sums can run without a null check. The setters
	// accept null and overwrite that default, and rows loaded with null columns also hold null.
	@Column(name = "ncm_aliq")
	private BigDecimal ncmAliq = BigDecimal.ZERO;

	@Column(name = "ncm_vlimposto")
	private BigDecimal ncmVlimposto = BigDecimal.ZERO;

	@Column(name = "nfe_chnfe")
	private String nfeChnfe;

	@Column(name = "nfe_pedidocompra")
	private Long nfePedidocompra;

	@Column(name = "nfe_pedidocompra_item")
	private Integer nfePedidocompraItem;

	@Column(name = "numero_docto")
	private Long numeroDocto;

	// There is no @Column here, so the column name for this and the other unannotated fields comes
	// from the configured naming strategy.
	private Integer ordemdigitacao;

	private BigDecimal outrasdespesas = BigDecimal.ZERO;

	@Column(name = "pis_basecalculo")
	private BigDecimal pisBasecalculo = BigDecimal.ZERO;

	@Column(name = "pis_isentos")
	private BigDecimal pisIsentos = BigDecimal.ZERO;

	@Column(name = "pis_outros")
	private BigDecimal pisOutros = BigDecimal.ZERO;

	@Column(name = "pis_perc")
	private BigDecimal pisPerc = BigDecimal.ZERO;

	@Column(name = "pis_valor")
	private BigDecimal pisValor = BigDecimal.ZERO;

	private BigDecimal qtde = BigDecimal.ZERO;

	private BigDecimal qtde2 = BigDecimal.ZERO;

	private BigDecimal qtde3 = BigDecimal.ZERO;

	@Column(name = "seq_inclusao")
	private Long seqInclusao;

	@Column(name = "serie_id")
	private String serieId;

	@Column(name = "seriedocto_codigo")
	private String seriedoctoCodigo;

	@Column(name = "seriedocto_id")
	private Integer seriedoctoId;

	@Column(name = "tabcfop_id")
	private String tabcfopId;

	private String usuarioalteracao;

	private String usuarioinclusao;

	@Column(name = "valor_total")
	private BigDecimal valorTotal = BigDecimal.ZERO;

	@Column(name = "valor_total_liquido")
	private BigDecimal valorTotalLiquido = BigDecimal.ZERO;

	@Column(name = "valor_unitario")
	private BigDecimal valorUnitario = BigDecimal.ZERO;

	@Column(name = "valor_unitario_liquido")
	private BigDecimal valorUnitarioLiquido = BigDecimal.ZERO;

	// This column is kept at scale 6, while the other amounts declare no precision or scale. At
	// six places, 10 divided by 3 stays 3.333333, and times 3 gives 9.999999. Rounded to two
	// places it would be 3.33 and 9.99. Lowering the scale changes stored values on the next save.
	@Column(name = "valor_unitario_rateio", precision = 16, scale = 6)
	private BigDecimal valorUnitarioRateio = BigDecimal.ZERO;

	// Not mapped to any column, so this value is lost on save. Every entity loaded from the
	// database reads zero here, because JPA builds it through the no-arg constructor and the field
	// initializer runs. Set it again after each load before reading it.
	@Transient
	private BigDecimal valorTotalRateio = BigDecimal.ZERO;

	private BigDecimal conferido = BigDecimal.ZERO;

	@Column(name = "fcp_base_calculo")
	private BigDecimal fcpBaseCalculo = BigDecimal.ZERO;

	@Column(name = "fcp_valor")
	private BigDecimal fcpValor = BigDecimal.ZERO;

	@Column(name = "fcp_subst_base_calculo")
	private BigDecimal fcpSubstBaseCalculo = BigDecimal.ZERO;

	@Column(name = "fcp_subst_valor")
	private BigDecimal fcpSubstValor = BigDecimal.ZERO;

	@Column(name = "fcp_subst_base_calculo_anterior")
	private BigDecimal fcpSubstBaseCalculoAnterior = BigDecimal.ZERO;

	@Column(name = "fcp_subst_valor_anterior")
	private BigDecimal fcpSubstValorAnterior = BigDecimal.ZERO;

	// The foreign key column "controle" points at the header. It is ignored in JSON on both the
	// field and its setter. Serialized items never carry the header, and deserialized items arrive
	// with it unset, so link it explicitly with setFatDoctoC.
	@ManyToOne
	@JoinColumn(name = "controle")
	@JsonIgnore
	private FatDoctoC fatDoctoC;

	// This is false only for new objects. The wrapper type allows null, which a null column or
	// setEnviadoParaMlb(null) leaves in place.
	@Column(name = "enviado_para_mlb")
	private Boolean enviadoParaMlb = false;

	/* ########################## NFE VEICULO ########################## */
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_operacao")
	private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao = NFNotaInfoItemProdutoVeiculoTipoOperacao.FATURAMENTO_DIRETO_CONSUMIDOR_FINAL;

	private String chassi;

	@Column(name = "codigo_cor")
	private String codigoCor;

	@Column(name = "descricao_cor")
	private String descricaoCor;

	@Column(name = "numero_serie")
	private String numeroSerie;

	// This field and tipoOperacao above are stored by enum constant name. Reordering the enum
	// constants is harmless, but a renamed or removed constant makes existing rows fail to load.
	// New items start as GASOLINA and FATURAMENTO_DIRETO_CONSUMIDOR_FINAL until set.
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_combustivel")
	private NFNotaInfoCombustivelTipo tipoCombustivel = NFNotaInfoCombustivelTipo.GASOLINA;

	@Column(name = "numero_motor")
	private String numeroMotor;

	@Column(name = "ano_modelo_fabricacao")
	private Integer anoModeloFabricacao;

	@Column(name = "ano_fabricacao")
	private Integer anoFabricacao;

	@Column(name = "tipo_pintura")
	private String tipoPintura;

	@Column(name = "codigo_marca_modelo")
	private String codigoMarcaModelo;

	private String potencia;

	private String cilindrada;

	private Integer lotacao;

	private String codigoAnp;

	/* Setters */

	public void setNatoperaId(String natoperaId) {
		this.natoperaId = natoperaId;
	}

	public void setNcmAliq(BigDecimal ncmAliq) {
		this.ncmAliq = ncmAliq;
	}

	public void setNcmVlimposto(BigDecimal ncmVlimposto) {
		this.ncmVlimposto = ncmVlimposto;
	}

	public void setNfeChnfe(String nfeChnfe) {
		this.nfeChnfe = nfeChnfe;
	}

	public void setNfePedidocompra(Long nfePedidocompra) {
		this.nfePedidocompra = nfePedidocompra;
	}

	public void setNfePedidocompraItem(Integer nfePedidocompraItem) {
		this.nfePedidocompraItem = nfePedidocompraItem;
	}

	public void setNumeroDocto(Long numeroDocto) {
		this.numeroDocto = numeroDocto;
	}

	public void setOrdemdigitacao(Integer ordemdigitacao) {
		this.ordemdigitacao = ordemdigitacao;
	}

	public void setOutrasdespesas(BigDecimal outrasdespesas) {
		this.outrasdespesas = outrasdespesas;
	}

	public void setPisBasecalculo(BigDecimal pisBasecalculo) {
		this.pisBasecalculo = pisBasecalculo;
	}

	public void setPisIsentos(BigDecimal pisIsentos) {
		this.pisIsentos = pisIsentos;
	}

	public void setPisOutros(BigDecimal pisOutros) {
		this.pisOutros = pisOutros;
	}

	public void setPisPerc(BigDecimal pisPerc) {
		this.pisPerc = pisPerc;
	}

	public void setPisValor(BigDecimal pisValor) {
		this.pisValor = pisValor;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	public void setQtde2(BigDecimal qtde2) {
		this.qtde2 = qtde2;
	}

	public void setQtde3(BigDecimal qtde3) {
		this.qtde3 = qtde3;
	}

	public void setSeqInclusao(Long seqInclusao) {
		this.seqInclusao = seqInclusao;
	}

	public void setSerieId(String serieId) {
		this.serieId = serieId;
	}

	public void setSeriedoctoCodigo(String seriedoctoCodigo) {
		this.seriedoctoCodigo = seriedoctoCodigo;
	}

	public void setSeriedoctoId(Integer seriedoctoId) {
		this.seriedoctoId = seriedoctoId;
	}

	public void setTabcfopId(String tabcfopId) {
		this.tabcfopId = tabcfopId;
	}

	public void setUsuarioalteracao(String usuarioalteracao) {
		this.usuarioalteracao = usuarioalteracao;
	}

	public void setUsuarioinclusao(String usuarioinclusao) {
		this.usuarioinclusao = usuarioinclusao;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorTotalLiquido(BigDecimal valorTotalLiquido) {
		this.valorTotalLiquido = valorTotalLiquido;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorUnitarioLiquido(BigDecimal valorUnitarioLiquido) {
		this.valorUnitarioLiquido = valorUnitarioLiquido;
	}

	public void setValorUnitarioRateio(BigDecimal valorUnitarioRateio) {
		this.valorUnitarioRateio = valorUnitarioRateio;
	}

	public void setValorTotalRateio(BigDecimal valorTotalRateio) {
		this.valorTotalRateio = valorTotalRateio;
	}

	public void setConferido(BigDecimal conferido) {
		this.conferido = conferido;
	}

	public void setFcpBaseCalculo(BigDecimal fcpBaseCalculo) {
		this.fcpBaseCalculo = fcpBaseCalculo;
	}

	public void setFcpValor(BigDecimal fcpValor) {
		this.fcpValor = fcpValor;
	}

	public void setFcpSubstBaseCalculo(BigDecimal fcpSubstBaseCalculo) {
		this.fcpSubstBaseCalculo = fcpSubstBaseCalculo;
	}

	public void setFcpSubstValor(BigDecimal fcpSubstValor) {
		this.fcpSubstValor = fcpSubstValor;
	}

	public void setFcpSubstBaseCalculoAnterior(BigDecimal fcpSubstBaseCalculoAnterior) {
		this.fcpSubstBaseCalculoAnterior = fcpSubstBaseCalculoAnterior;
	}

	public void setFcpSubstValorAnterior(BigDecimal fcpSubstValorAnterior) {
		this.fcpSubstValorAnterior = fcpSubstValorAnterior;
	}

	@JsonIgnore
	public void setFatDoctoC(FatDoctoC fatDoctoC) {
		this.fatDoctoC = fatDoctoC;
	}

	public void setEnviadoParaMlb(Boolean enviadoParaMlb) {
		this.enviadoParaMlb = enviadoParaMlb;
	}

	public void setTipoOperacao(NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

	public void setCodigoCor(String codigoCor) {
		this.codigoCor = codigoCor;
	}

	public void setDescricaoCor(String descricaoCor) {
		this.descricaoCor = descricaoCor;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public void setTipoCombustivel(NFNotaInfoCombustivelTipo tipoCombustivel) {
		this.tipoCombustivel = tipoCombustivel;
	}

	public void setNumeroMotor(String numeroMotor) {
		this.numeroMotor = numeroMotor;
	}

	public void setAnoModeloFabricacao(Integer anoModeloFabricacao) {
		this.anoModeloFabricacao = anoModeloFabricacao;
	}

	public void setAnoFabricacao(Integer anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	public void setTipoPintura(String tipoPintura) {
		this.tipoPintura = tipoPintura;
	}

	public void setCodigoMarcaModelo(String codigoMarcaModelo) {
		this.codigoMarcaModelo = codigoMarcaModelo;
	}

	public void setCorDENATRAN(NFNotaInfoVeiculoCor corDENATRAN) {
		this.corDENATRAN = corDENATRAN;
	}

	public void setRestricao(NFNotaInfoItemProdutoVeiculoRestricao restricao) {
		this.restricao = restricao;
	}

	public void setPotencia(String potencia) {
		this.potencia = potencia;
	}

	public void setCilindrada(String cilindrada) {
		this.cilindrada = cilindrada;
	}

	public void setCapacidadeMaximaTracao(BigDecimal capacidadeMaximaTracao) {
		this.capacidadeMaximaTracao = capacidadeMaximaTracao;
	}

	public void setDistanciaEntreEixos(String distanciaEntreEixos) {
		this.distanciaEntreEixos = distanciaEntreEixos;
	}

	public void setTipoVeiculo(NFNotaInfoTipoVeiculo tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	public void setEspecieVeiculo(NFNotaInfoEspecieVeiculo especieVeiculo) {
		this.especieVeiculo = especieVeiculo;
	}

	public void setCondicaoChassi(NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi) {
		this.condicaoChassi = condicaoChassi;
	}

	public void setCondicao(NFNotaInfoItemProdutoVeiculoCondicao condicao) {
		this.condicao = condicao;
	}

	public void setLotacao(Integer lotacao) {
		this.lotacao = lotacao;
	}

	public void setPesoBruto(BigDecimal pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	public void setBeneficioFiscal(TipoBeneficioFiscal beneficioFiscal) {
		this.beneficioFiscal = beneficioFiscal;
	}

	public void setCodigoBeneficioFiscalUF(String codigoBeneficioFiscalUF) {
		this.codigoBeneficioFiscalUF = codigoBeneficioFiscalUF;
	}

	public void setClasstributariaId(String classtributariaId) {
		this.classtributariaId = classtributariaId;
	}

	public void setInfAdProd(String infAdProd) {
		this.infAdProd = infAdProd;
	}

	// Primitive boolean, so unlike the wrapper fields this can never hold null.
	public void setInformaImpostoImportacao(boolean informaImpostoImportacao) {
		this.informaImpostoImportacao = informaImpostoImportacao;
	}

	public void setImportacaoValorBaseCalculo(BigDecimal importacaoValorBaseCalculo) {
		this.importacaoValorBaseCalculo = importacaoValorBaseCalculo;
	}

	public void setImportacaoValorDespesaAduaneira(BigDecimal importacaoValorDespesaAduaneira) {
		this.importacaoValorDespesaAduaneira = importacaoValorDespesaAduaneira;
	}

	public void setImportacaoValorImpostoImportacao(BigDecimal importacaoValorImpostoImportacao) {
		this.importacaoValorImpostoImportacao = importacaoValorImpostoImportacao;
	}

	public void setImportacaoValorIOF(BigDecimal importacaoValorIOF) {
		this.importacaoValorIOF = importacaoValorIOF;
	}

	public void setIcmsVBCSTRet(BigDecimal icmsVBCSTRet) {
		this.icmsVBCSTRet = icmsVBCSTRet;
	}

	public void setIcmsVSTRet(BigDecimal icmsVSTRet) {
		this.icmsVSTRet = icmsVSTRet;
	}

	public void setIcmsVBCSTDest(BigDecimal icmsVBCSTDest) {
		this.icmsVBCSTDest = icmsVBCSTDest;
	}

	public void setIcmsVSTDest(BigDecimal icmsVSTDest) {
		this.icmsVSTDest = icmsVSTDest;
	}

	public void setIcmsVSubstituto(BigDecimal icmsVSubstituto) {
		this.icmsVSubstituto = icmsVSubstituto;
	}

	public void setCodigoAnp(String codigoAnp) {
		this.codigoAnp = codigoAnp;
	}

	public void setPercentualGLP(BigDecimal percentualGLP) {
		this.percentualGLP = percentualGLP;
	}

	public void setPercentualGasNatural(BigDecimal percentualGasNatural) {
		this.percentualGasNatural = percentualGasNatural;
	}

	public void setPercentualGasNaturalImportado(BigDecimal percentualGasNaturalImportado) {
		this.percentualGasNaturalImportado = percentualGasNaturalImportado;
	}

	public void setValorPar(BigDecimal valorPar) {
		this.valorPar = valorPar;
	}

	public void setUfConsumo(String ufConsumo) {
		this.ufConsumo = ufConsumo;
	}

	public void setTotalFrete(BigDecimal totalFrete) {
		this.totalFrete = totalFrete;
	}

	public void setTotalSeguro(BigDecimal totalSeguro) {
		this.totalSeguro = totalSeguro;
	}

	public void setTotalDespAces(BigDecimal totalDespAces) {
		this.totalDespAces = totalDespAces;
	}

	public void setTotalDescontos(BigDecimal totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	// Keeps the caller's list itself, not a copy, so later changes to that list show up in this
	// item.
	public void setLotes(List<FatDoctoILote> lotes) {
		this.lotes = lotes;
	}

	public void setProduto(FatProduto produto) {
		this.produto = produto;
	}

	// JavaFX property for UI binding, kept out of JSON together with the other property setter
	// below.
	@JsonIgnore
	public void setIcmsDigitacaoManualBooleanProperty(BooleanProperty icmsDigitacaoManualBooleanProperty) {
		this.icmsDigitacaoManualBooleanProperty = icmsDigitacaoManualBooleanProperty;
	}

	@JsonIgnore
	public void setIpiDigitacaoManualBooleanProperty(BooleanProperty ipiDigitacaoManualBooleanProperty) {
		this.ipiDigitacaoManualBooleanProperty = ipiDigitacaoManualBooleanProperty;
	}

	// Kept out of JSON like the header reference.
	@JsonIgnore
	public void setFatClassTributaria(FatClassTributaria fatClassTributaria) {
		this.fatClassTributaria = fatClassTributaria;
	}
}
