package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaMotivoDesoneracaoICMS;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Item row of a document. The single-column index serves lookups of all items of one document
 * header; the composite index also serves lookups of one product within that header.
 */
@Entity
@Table(name = "fat_docto_i",
		indexes = {
	@Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle"),
	@Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
    })

public class FatDoctoI extends AbstractFilialClassDomain {

	// Composite key held in FatDoctoIPK; setId replaces the whole key, so changing it on a managed
	// entity changes the row's identity.
	@EmbeddedId
	private FatDoctoIPK id;

	
  	// Amounts start at zero so a freshly built item reads zero instead of null. The setters accept
  	// null and will overwrite that default.
  	@Column(name = "analise_custototal")
	private BigDecimal analiseCustototal = BigDecimal.ZERO;

	@Column(name = "analise_custovenda")
	private BigDecimal analiseCustovenda = BigDecimal.ZERO;

	@Column(name = "analise_despesavenda")
	private BigDecimal analiseDespesavenda = BigDecimal.ZERO;;

	@Column(name = "analise_lucrovenda")
	private BigDecimal analiseLucrovenda = BigDecimal.ZERO;

	@Column(name = "analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda = BigDecimal.ZERO;

	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;

	@Column(name = "cad_filial_id")
	private Integer cadFilialId;

	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

	@Column(name = "cofins_basecalculo")
	private BigDecimal cofinsBasecalculo = BigDecimal.ZERO;

	@Column(name = "cofins_isentos")
	private BigDecimal cofinsIsentos = BigDecimal.ZERO;

	@Column(name = "cofins_outros")
	private BigDecimal cofinsOutros = BigDecimal.ZERO;

	@Column(name = "cofins_perc")
	private BigDecimal cofinsPerc = BigDecimal.ZERO;

	@Column(name = "cofins_valor")
	private BigDecimal cofinsValor = BigDecimal.ZERO;

	@Column(name = "comissao_aprazo")
	private BigDecimal comissaoAprazo = BigDecimal.ZERO;

	// Unlike comissaoAprazo and the other amounts, this starts null on a new instance, so
	// arithmetic on it must handle null.
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;

	@Column(name = "custo_digitado")
	private BigDecimal custoDigitado = BigDecimal.ZERO;

	@Column(name = "custo_inventario")
	private BigDecimal custoInventario = BigDecimal.ZERO;

	@Column(name = "custo_nf")
	private BigDecimal custoNf = BigDecimal.ZERO;

	@Column(name = "custo_real")
	private BigDecimal custoReal = BigDecimal.ZERO;

	// Only the date part is stored (TemporalType.DATE), so any time of day is lost on a round trip
	// through the database. JSON output uses the string pattern, and input goes through
	// CustomDateDeserializer.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataentradasaida;

	// Defaults to the moment of construction, but only the date part is persisted. The time of
	// inclusion travels separately through setHorainclusao as a java.sql.Time.
	@Temporal(TemporalType.DATE)
	private Date datainclusao = new Date();

	@Column(name = "desc_perc_avista")
	private BigDecimal descPercAvista = BigDecimal.ZERO;;

	@Column(name = "desc_perc_cliente")
	private BigDecimal descPercCliente = BigDecimal.ZERO;;

	@Column(name = "desc_perc_nf")
	private BigDecimal descPercNf = BigDecimal.ZERO;;

	
	
	@Column(name = "desc_valor_avista")
	private BigDecimal descValorAvista = BigDecimal.ZERO;;

	// Stored as TEXT, so it is not limited to the default string column length.
	@Column(columnDefinition = "TEXT")
    private String infAdProd;
	
	// A primitive boolean is never null in Java and starts false. The DDL default only applies
	// when the schema is generated from this mapping.
	@Column(columnDefinition = "boolean default false")
	private boolean informaImpostoImportacao = false;
	

	// Holds the same value as BigDecimal.ZERO (scale 0), matching the other zero defaults.
	private BigDecimal importacaoValorBaseCalculo = new BigDecimal("0");

	private BigDecimal importacaoValorDespesaAduaneira = new BigDecimal("0");

	private BigDecimal importacaoValorImpostoImportacao = new BigDecimal("0");

	private BigDecimal importacaoValorIOF = new BigDecimal("0");

	// These fields carry no @Column, so their column names come from the configured naming
	// strategy. Renaming a field renames the mapped column.
	private BigDecimal icmsVBCSTRet = BigDecimal.ZERO;

	private BigDecimal icmsVSTRet = BigDecimal.ZERO;

	private BigDecimal icmsVBCSTDest = BigDecimal.ZERO;

	private BigDecimal icmsVSTDest = BigDecimal.ZERO;

	private BigDecimal icmsVSubstituto = BigDecimal.ZERO;

	private String codigoAnp;

	private BigDecimal percentualGLP = BigDecimal.ZERO;

	private BigDecimal percentualGasNatural = BigDecimal.ZERO;

	private BigDecimal percentualGasNaturalImportado = BigDecimal.ZERO;

	private BigDecimal valorPar = BigDecimal.ZERO;

	private String ufConsumo;

	// Running totals kept only in memory for this instance and not stored. Each starts at zero so
	// sums can add to it without a null check.
	@Transient
	private BigDecimal totalFrete = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalSeguro = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDespAces = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDescontos = BigDecimal.ZERO;

	// Not persisted: batches start as an empty list, never null on a new instance, and are lost on
	// reload unless filled again.
	@Transient
	private List<FatDoctoILote> lotes = new ArrayList<>();

	// Neither persisted nor written to JSON, so it is null after loading or deserializing until
	// code assigns it.
	@JsonIgnore
	@Transient
	private FatClassTributaria fatClassTributaria;

	
	
	public String getInfAdProd() {
		return infAdProd;
	}

	public boolean isInformaImpostoImportacao() {
		return informaImpostoImportacao;
	}

	public BigDecimal getImportacaoValorBaseCalculo() {
		return importacaoValorBaseCalculo;
	}

	public BigDecimal getImportacaoValorDespesaAduaneira() {
		return importacaoValorDespesaAduaneira;
	}

	public BigDecimal getImportacaoValorImpostoImportacao() {
		return importacaoValorImpostoImportacao;
	}

	public BigDecimal getImportacaoValorIOF() {
		return importacaoValorIOF;
	}

	public BigDecimal getIcmsVBCSTRet() {
		return icmsVBCSTRet;
	}

	public BigDecimal getIcmsVSTRet() {
		return icmsVSTRet;
	}

	public BigDecimal getIcmsVBCSTDest() {
		return icmsVBCSTDest;
	}

	public BigDecimal getIcmsVSTDest() {
		return icmsVSTDest;
	}

	public BigDecimal getIcmsVSubstituto() {
		return icmsVSubstituto;
	}

	public String getCodigoAnp() {
		return codigoAnp;
	}

	public BigDecimal getPercentualGLP() {
		return percentualGLP;
	}

	public BigDecimal getPercentualGasNatural() {
		return percentualGasNatural;
	}

	public BigDecimal getPercentualGasNaturalImportado() {
		return percentualGasNaturalImportado;
	}

	public BigDecimal getValorPar() {
		return valorPar;
	}

	public String getUfConsumo() {
		return ufConsumo;
	}

	public BigDecimal getTotalFrete() {
		return totalFrete;
	}

	public BigDecimal getTotalSeguro() {
		return totalSeguro;
	}

	public BigDecimal getTotalDespAces() {
		return totalDespAces;
	}

	public BigDecimal getTotalDescontos() {
		return totalDescontos;
	}

	// Returns the entity's own list, so additions or removals by the caller change this item's
	// batches directly.
	public List<FatDoctoILote> getLotes() {
		return lotes;
	}

	public FatClassTributaria getFatClassTributaria() {
		return fatClassTributaria;
	}

	public void setId(FatDoctoIPK id) {
		this.id = id;
	}

	public void setAnaliseCustototal(BigDecimal analiseCustototal) {
		this.analiseCustototal = analiseCustototal;
	}

	public void setAnaliseCustovenda(BigDecimal analiseCustovenda) {
		this.analiseCustovenda = analiseCustovenda;
	}

	public void setAnaliseDespesavenda(BigDecimal analiseDespesavenda) {
		this.analiseDespesavenda = analiseDespesavenda;
	}

	public void setAnaliseLucrovenda(BigDecimal analiseLucrovenda) {
		this.analiseLucrovenda = analiseLucrovenda;
	}

	public void setAnalisePercLucrovenda(BigDecimal analisePercLucrovenda) {
		this.analisePercLucrovenda = analisePercLucrovenda;
	}

	public void setCadCadastroId(Integer cadCadastroId) {
		this.cadCadastroId = cadCadastroId;
	}

	public void setCadFilialId(Integer cadFilialId) {
		this.cadFilialId = cadFilialId;
	}

	public void setCadastroIdVendedor(Integer cadastroIdVendedor) {
		this.cadastroIdVendedor = cadastroIdVendedor;
	}

	public void setCofinsBasecalculo(BigDecimal cofinsBasecalculo) {
		this.cofinsBasecalculo = cofinsBasecalculo;
	}

	public void setCofinsIsentos(BigDecimal cofinsIsentos) {
		this.cofinsIsentos = cofinsIsentos;
	}

	public void setCofinsOutros(BigDecimal cofinsOutros) {
		this.cofinsOutros = cofinsOutros;
	}

	public void setCofinsPerc(BigDecimal cofinsPerc) {
		this.cofinsPerc = cofinsPerc;
	}

	public void setCofinsValor(BigDecimal cofinsValor) {
		this.cofinsValor = cofinsValor;
	}

	public void setComissaoAprazo(BigDecimal comissaoAprazo) {
		this.comissaoAprazo = comissaoAprazo;
	}

	public void setComissaoAvista(BigDecimal comissaoAvista) {
		this.comissaoAvista = comissaoAvista;
	}

	public void setCustoDigitado(BigDecimal custoDigitado) {
		this.custoDigitado = custoDigitado;
	}

	public void setCustoInventario(BigDecimal custoInventario) {
		this.custoInventario = custoInventario;
	}

	public void setCustoNf(BigDecimal custoNf) {
		this.custoNf = custoNf;
	}

	public void setCustoReal(BigDecimal custoReal) {
		this.custoReal = custoReal;
	}

	// The Jackson annotations are repeated on the setter so that binding through the setter uses
	// the same deserializer and pattern as the field.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	public void setDataalteracao(Date dataalteracao) {
		this.dataalteracao = dataalteracao;
	}

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	public void setDataentradasaida(Date dataentradasaida) {
		this.dataentradasaida = dataentradasaida;
	}

	public void setDatainclusao(Date datainclusao) {
		this.datainclusao = datainclusao;
	}

	public void setDescPercAvista(BigDecimal descPercAvista) {
		this.descPercAvista = descPercAvista;
	}

	public void setDescPercCliente(BigDecimal descPercCliente) {
		this.descPercCliente = descPercCliente;
	}

	public void setDescPercNf(BigDecimal descPercNf) {
		this.descPercNf = descPercNf;
	}

	public void setDescPercPromocao(BigDecimal descPercPromocao) {
		this.descPercPromocao = descPercPromocao;
	}

	public void setDescPercUnitario(BigDecimal descPercUnitario) {
		this.descPercUnitario = descPercUnitario;
	}

	public void setDescValorAvista(BigDecimal descValorAvista) {
		this.descValorAvista = descValorAvista;
	}

	public void setDescValorCliente(BigDecimal descValorCliente) {
		this.descValorCliente = descValorCliente;
	}

	public void setDescValorFinanceiro(BigDecimal descValorFinanceiro) {
		this.descValorFinanceiro = descValorFinanceiro;
	}

	public void setDescValorNf(BigDecimal descValorNf) {
		this.descValorNf = descValorNf;
	}

	public void setDescValorPromocao(BigDecimal descValorPromocao) {
		this.descValorPromocao = descValorPromocao;
	}

	public void setDescValorUnitario(BigDecimal descValorUnitario) {
		this.descValorUnitario = descValorUnitario;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public void setFatTransacaoId(Integer fatTransacaoId) {
		this.fatTransacaoId = fatTransacaoId;
	}

	public void setFlagEntregue(Boolean flagEntregue) {
		this.flagEntregue = flagEntregue;
	}

	public void setFlagSeparado(Boolean flagSeparado) {
		this.flagSeparado = flagSeparado;
	}

	public void setFunruralBasecalculo(BigDecimal funruralBasecalculo) {
		this.funruralBasecalculo = funruralBasecalculo;
	}

	public void setFunruralDigitacaomanual(Boolean funruralDigitacaomanual) {
		this.funruralDigitacaomanual = funruralDigitacaomanual;
	}

	public void setFunruralIsentos(BigDecimal funruralIsentos) {
		this.funruralIsentos = funruralIsentos;
	}

	public void setFunruralOutros(BigDecimal funruralOutros) {
		this.funruralOutros = funruralOutros;
	}

	public void setFunruralPerc(BigDecimal funruralPerc) {
		this.funruralPerc = funruralPerc;
	}

	public void setFunruralValor(BigDecimal funruralValor) {
		this.funruralValor = funruralValor;
	}

	public void setHoraalteracao(Time horaalteracao) {
		this.horaalteracao = horaalteracao;
	}

	public void setHorainclusao(Time horainclusao) {
		this.horainclusao = horainclusao;
	}

	public void setIcmsBasecalculo(BigDecimal icmsBasecalculo) {
		this.icmsBasecalculo = icmsBasecalculo;
	}

	public void setIcmsBasecalculo2(BigDecimal icmsBasecalculo2) {
		this.icmsBasecalculo2 = icmsBasecalculo2;
	}

	public void setIcmsClassorigem(String icmsClassorigem) {
		this.icmsClassorigem = icmsClassorigem;
	}

	public void setIcmsClasstrib(String icmsClasstrib) {
		this.icmsClasstrib = icmsClasstrib;
	}

	public void setIcmsDigitacaomanual(Boolean icmsDigitacaomanual) {
		this.icmsDigitacaomanual = icmsDigitacaomanual;
	}

	public void setIcmsIsentos(BigDecimal icmsIsentos) {
		this.icmsIsentos = icmsIsentos;
	}

	public void setIcmsOutros(BigDecimal icmsOutros) {
		this.icmsOutros = icmsOutros;
	}

	public void setIcmsPdiferimento(BigDecimal icmsPdiferimento) {
		this.icmsPdiferimento = icmsPdiferimento;
	}

	public void setIcmsDiferimentoValor(BigDecimal icmsDiferimentoValor) {
		this.icmsDiferimentoValor = icmsDiferimentoValor;
	}

	public void setIcmsDiferimentoOperacao(BigDecimal icmsDiferimentoOperacao) {
		this.icmsDiferimentoOperacao = icmsDiferimentoOperacao;
	}

	public void setIcmsPdiferimentoparcial(BigDecimal icmsPdiferimentoparcial) {
		this.icmsPdiferimentoparcial = icmsPdiferimentoparcial;
	}

	public void setIcmsPerc(BigDecimal icmsPerc) {
		this.icmsPerc = icmsPerc;
	}

	public void setIcmsPreducao(BigDecimal icmsPreducao) {
		this.icmsPreducao = icmsPreducao;
	}

	public void setIcmsRicms(String icmsRicms) {
		this.icmsRicms = icmsRicms;
	}

	public void setIcmsSubstAliqDest(BigDecimal icmsSubstAliqDest) {
		this.icmsSubstAliqDest = icmsSubstAliqDest;
	}

	public void setIcmsSubstAliqProp(BigDecimal icmsSubstAliqProp) {
		this.icmsSubstAliqProp = icmsSubstAliqProp;
	}

	public void setIcmsSubstBasecalculo(BigDecimal icmsSubstBasecalculo) {
		this.icmsSubstBasecalculo = icmsSubstBasecalculo;
	}

	public void setIcmsSubstMva(BigDecimal icmsSubstMva) {
		this.icmsSubstMva = icmsSubstMva;
	}

	public void setIcmsSubstPerc(BigDecimal icmsSubstPerc) {
		this.icmsSubstPerc = icmsSubstPerc;
	}

	public void setIcmsSubstValor(BigDecimal icmsSubstValor) {
		this.icmsSubstValor = icmsSubstValor;
	}

	public void setIcmsSubstPercReducao(BigDecimal icmsSubstPercReducao) {
		this.icmsSubstPercReducao = icmsSubstPercReducao;
	}

	public void setIcmsValor(BigDecimal icmsValor) {
		this.icmsValor = icmsValor;
	}

	public void setIcmsDesonValor(BigDecimal icmsDesonValor) {
		this.icmsDesonValor = icmsDesonValor;
	}

	// Takes the reason enum from the NF-e 4.00 classes of the fincatto library, so values are
	// limited to that enum's constants.
	public void setIcmsMotDes(NFNotaMotivoDesoneracaoICMS icmsMotDes) {
		this.icmsMotDes = icmsMotDes;
	}

	public void setIpiBasecalculo(BigDecimal ipiBasecalculo) {
		this.ipiBasecalculo = ipiBasecalculo;
	}

	public void setIpiDigitacaomanual(Boolean ipiDigitacaomanual) {
		this.ipiDigitacaomanual = ipiDigitacaomanual;
	}

	public void setIpiIsentos(BigDecimal ipiIsentos) {
		this.ipiIsentos = ipiIsentos;
	}

	public void setIpiOutros(BigDecimal ipiOutros) {
		this.ipiOutros = ipiOutros;
	}

	public void setIpiPercentual(BigDecimal ipiPercentual) {
		this.ipiPercentual = ipiPercentual;
	}

	public void setIpiValor(BigDecimal ipiValor) {
		this.ipiValor = ipiValor;
	}

	public void setIrfBasecalculo(BigDecimal irfBasecalculo) {
		this.irfBasecalculo = irfBasecalculo;
	}

	public void setIrfDigitacaomanual(Boolean irfDigitacaomanual) {
		this.irfDigitacaomanual = irfDigitacaomanual;
	}

	public void setIrfIsentos(BigDecimal irfIsentos) {
		this.irfIsentos = irfIsentos;
	}

	public void setIrfOutros(BigDecimal irfOutros) {
		this.irfOutros = irfOutros;
	}

	public void setIrfPerc(BigDecimal irfPerc) {
		this.irfPerc = irfPerc;
	}

	public void setIrfValor(BigDecimal irfValor) {
		this.irfValor = irfValor;
	}

	public void setIssBasecalculo(BigDecimal issBasecalculo) {
		this.issBasecalculo = issBasecalculo;
	}

	public void setIssDigitacaomanual(Boolean issDigitacaomanual) {
		this.issDigitacaomanual = issDigitacaomanual;
	}

	public void setIssIsentos(BigDecimal issIsentos) {
		this.issIsentos = issIsentos;
	}

	public void setIssOutros(BigDecimal issOutros) {
		this.issOutros = issOutros;
	}

	public void setIssPerc(BigDecimal issPerc) {
		this.issPerc = issPerc;
	}

	public void setIssValor(BigDecimal issValor) {
		this.issValor = issValor;
	}

	
	
	
}
