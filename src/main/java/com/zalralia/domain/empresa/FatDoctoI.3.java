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
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Line item of a document, stored in fat_docto_i. The single-column index serves lookups of every
 * item under one header control, and the two-column index serves lookups of one product within a
 * header. Both name database columns that are not declared in this part of the class.
 */
@Entity
@Table(name = "fat_docto_i", indexes = {
        @Index(name = "fat_docto_i_index_controle_docto_c",  columnList="fat_docto_c_controle" ),
        @Index(name = "fat_docto_i_index_controle_produto",  columnList="fat_docto_c_controle,fat_produto_id" )
    }
    )
public class FatDoctoI extends AbstractFilialClassDomain {

	// The primary key is composite and held in FatDoctoIPK. It has no initializer, so a freshly
	// built item has a null id until the key is assigned.
	@EmbeddedId
	private FatDoctoIPK id;

	// Related records are referenced by plain integer ids rather than mapped associations.
	// Changing these values never loads, cascades to or checks the referenced row through JPA.
	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;

	@Column(name = "cad_filial_id")
	private Integer cadFilialId;

	@Column(name = "fat_transacao_id")
	private Integer fatTransacaoId;

	@Column(name = "flag_separado")
	private Boolean flagSeparado;

	@Column(name = "flag_entregue")
	private Boolean flagEntregue;

	// Money and percentage fields start at BigDecimal.ZERO so items built in memory can be summed
	// without null checks. Because the mapping uses field access, a row loaded with a NULL column
	// overwrites this default with null, so loaded entities can still return null here.
	@Column(name = "custo_nf")
	private BigDecimal custoNf = BigDecimal.ZERO;

	@Column(name = "custo_inventario")
	private BigDecimal custoInventario = BigDecimal.ZERO;

	@Column(name = "custo_real")
	private BigDecimal custoReal = BigDecimal.ZERO;

	@Column(name = "custo_digitado")
	private BigDecimal custoDigitado = BigDecimal.ZERO;

	@Column(name = "desc_perc_cliente")
	private BigDecimal descPercCliente = BigDecimal.ZERO;

	@Column(name = "desc_perc_promocao")
	private BigDecimal descPercPromocao = BigDecimal.ZERO;

	@Column(name = "desc_perc_nf")
	private BigDecimal descPercNf = BigDecimal.ZERO;

	@Column(name = "desc_perc_avista")
	private BigDecimal descPercAvista = BigDecimal.ZERO;

	@Column(name = "desc_perc_unitario")
	private BigDecimal descPercUnitario = BigDecimal.ZERO;

	@Column(name = "desc_valor_cliente")
	private BigDecimal descValorCliente = BigDecimal.ZERO;

	@Column(name = "desc_valor_promocao")
	private BigDecimal descValorPromocao = BigDecimal.ZERO;

	@Column(name = "desc_valor_nf")
	private BigDecimal descValorNf = BigDecimal.ZERO;

	@Column(name = "desc_valor_avista")
	private BigDecimal descValorAvista = BigDecimal.ZERO;

	@Column(name = "desc_valor_unitario")
	private BigDecimal descValorUnitario = BigDecimal.ZERO;

	@Column(name = "desc_valor_financeiro")
	private BigDecimal descValorFinanceiro = BigDecimal.ZERO;

	// Unlike comissaoAprazo, this field has no default and is null on a new instance until it is
	// set.
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;

	@Column(name = "comissao_aprazo")
	private BigDecimal comissaoAprazo = BigDecimal.ZERO;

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

	@Column(name = "funrural_perc")
	private BigDecimal funruralPerc  = BigDecimal.ZERO;

	// Unlike the other funrural amounts, this base has no default and is null on a new instance.
	@Column(name = "funrural_basecalculo")
	private BigDecimal funruralBasecalculo;

	@Column(name = "funrural_isentos")
	private BigDecimal funruralIsentos = BigDecimal.ZERO;

	@Column(name = "funrural_outros")
	private BigDecimal funruralOutros = BigDecimal.ZERO;

	// This Boolean can hold true, false or null. Callers unboxing it to a primitive must handle
	// the null case.
	@Column(name = "funrural_digitacaomanual")
	private Boolean funruralDigitacaomanual;

	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

	// The default is the moment this Java object is created, not when the row is inserted.
	// TemporalType.DATE keeps only the calendar day when the value is persisted. With no @Column,
	// the column name comes from the field name under the configured naming strategy.
	@Temporal(TemporalType.DATE)
	private Date datainclusao = new Date();

	// JSON output uses the @JsonFormat pattern, while input is parsed by CustomDateDeserializer,
	// so the two directions follow separate code. Whatever time of day the JSON carries is dropped
	// on save because the column is DATE.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	private Date dataalteracao;

	// The time of day for the last change is kept here, since dataalteracao is stored as a date
	// only.
	private Time horaalteracao;

	@Temporal(TemporalType.DATE)
	private Date emissao;

	// Same handling as dataalteracao: the JSON carries a time, but only the day is persisted.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	private Date dataentradasaida;

	// The analise_* values start at zero on new items, but like the other amounts they can become
	// null after loading a NULL column.
	@Column(name = "analise_custototal")
	private BigDecimal analiseCustototal  = BigDecimal.ZERO;

	@Column(name = "analise_custovenda")
	private BigDecimal analiseCustovenda  = BigDecimal.ZERO;

	@Column(name = "analise_despesavenda")
	private BigDecimal analiseDespesavenda  = BigDecimal.ZERO;

	@Column(name = "analise_lucrovenda")
	private BigDecimal analiseLucrovenda  = BigDecimal.ZERO;

	@Column(name = "analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda = BigDecimal.ZERO;

	// No @Column is given, so the column name follows the field name. The field itself may be
	// null; the getter below hides this by returning 0.
	private Integer ordemdigitacao;

	// Returns 0 when no typing order has been set
	public Integer getOrdemdigitacao() {
		return (Integer) ObjectUtils.defaultIfNull(ordemdigitacao, 0);
	}

	// Each call returns a new, independent builder.
	public static FatDoctoIBuilder builder() {
        return new FatDoctoIBuilder();
    }

	// Returns null on an instance whose key has not been assigned yet.
	public FatDoctoIPK getId() {
		return id;
	}

	// The getters for BigDecimal fields return the stored reference. BigDecimal is immutable, so
	// callers cannot change the entity through the returned value.
	public BigDecimal getAnaliseCustototal() {
		return analiseCustototal;
	}

	public BigDecimal getAnaliseCustovenda() {
		return analiseCustovenda;
	}

	public BigDecimal getAnaliseDespesavenda() {
		return analiseDespesavenda;
	}

	public BigDecimal getAnaliseLucrovenda() {
		return analiseLucrovenda;
	}

	public BigDecimal getAnalisePercLucrovenda() {
		return analisePercLucrovenda;
	}

	public Integer getCadCadastroId() {
		return cadCadastroId;
	}

	public Integer getCadFilialId() {
		return cadFilialId;
	}

	public Integer getCadastroIdVendedor() {
		return cadastroIdVendedor;
	}

	public BigDecimal getCofinsBasecalculo() {
		return cofinsBasecalculo;
	}

	public BigDecimal getCofinsIsentos() {
		return cofinsIsentos;
	}

	public BigDecimal getCofinsOutros() {
		return cofinsOutros;
	}

	public BigDecimal getCofinsPerc() {
		return cofinsPerc;
	}

	public BigDecimal getCofinsValor() {
		return cofinsValor;
	}

	public BigDecimal getComissaoAprazo() {
		return comissaoAprazo;
	}

	// May return null even on a new instance, because this field has no default.
	public BigDecimal getComissaoAvista() {
		return comissaoAvista;
	}

	public BigDecimal getCustoDigitado() {
		return custoDigitado;
	}

	public BigDecimal getCustoInventario() {
		return custoInventario;
	}

	public BigDecimal getCustoNf() {
		return custoNf;
	}

	public BigDecimal getCustoReal() {
		return custoReal;
	}

	// The Date getters return the date-only values described on the fields. The time of the change
	// comes from getHoraalteracao.
	public Date getDataalteracao() {
		return dataalteracao;
	}

	public Date getDataentradasaida() {
		return dataentradasaida;
	}

	public Date getDatainclusao() {
		return datainclusao;
	}

	public BigDecimal getDescPercAvista() {
		return descPercAvista;
	}

	public BigDecimal getDescPercCliente() {
		return descPercCliente;
	}

	public BigDecimal getDescPercNf() {
		return descPercNf;
	}

	public BigDecimal getDescPercPromocao() {
		return descPercPromocao;
	}

	public BigDecimal getDescPercUnitario() {
		return descPercUnitario;
	}

	public BigDecimal getDescValorAvista() {
		return descValorAvista;
	}

	public BigDecimal getDescValorCliente() {
		return descValorCliente;
	}

	public BigDecimal getDescValorFinanceiro() {
		return descValorFinanceiro;
	}

	public BigDecimal getDescValorNf() {
		return descValorNf;
	}

	public BigDecimal getDescValorPromocao() {
		return descValorPromocao;
	}

	public BigDecimal getDescValorUnitario() {
		return descValorUnitario;
	}

	public Date getEmissao() {
		return emissao;
	}

	public Integer getFatTransacaoId() {
		return fatTransacaoId;
	}

	public Boolean getFlagEntregue() {
		return flagEntregue;
	}

	public Boolean getFlagSeparado() {
		return flagSeparado;
	}

	// May return null even on a new instance, because this field has no default.
	public BigDecimal getFunruralBasecalculo() {
		return funruralBasecalculo;
	}

	public Boolean getFunruralDigitacaomanual() {
		return funruralDigitacaomanual;
	}

	public BigDecimal getFunruralIsentos() {
		return funruralIsentos;
	}

	public BigDecimal getFunruralOutros() {
		return funruralOutros;
	}

	public BigDecimal getFunruralPerc() {
		return funruralPerc;
	}

	public BigDecimal getFunruralValor() {
		return funruralValor;
	}

	public Time getHoraalteracao() {
		return horaalteracao;
	}

	public Time getHorainclusao() {
		return horainclusao;
	}

	public BigDecimal getIcmsBasecalculo() {
		return icmsBasecalculo;
	}

	public BigDecimal getIcmsBasecalculo2() {
		return icmsBasecalculo2;
	}

	public String getIcmsClassorigem() {
		return icmsClassorigem;
	}

	public String getIcmsClasstrib() {
		return icmsClasstrib;
	}

	public Boolean getIcmsDigitacaomanual() {
		return icmsDigitacaomanual;
	}

	public BigDecimal getIcmsIsentos() {
		return icmsIsentos;
	}

	public BigDecimal getIcmsOutros() {
		return icmsOutros;
	}

	public BigDecimal getIcmsPdiferimento() {
		return icmsPdiferimento;
	}

	public BigDecimal getIcmsDiferimentoValor() {
		return icmsDiferimentoValor;
	}

	public BigDecimal getIcmsDiferimentoOperacao() {
		return icmsDiferimentoOperacao;
	}

	public BigDecimal getIcmsPdiferimentoparcial() {
		return icmsPdiferimentoparcial;
	}

	public BigDecimal getIcmsPerc() {
		return icmsPerc;
	}

	public BigDecimal getIcmsPreducao() {
		return icmsPreducao;
	}

	public String getIcmsRicms() {
		return icmsRicms;
	}

	public BigDecimal getIcmsSubstAliqDest() {
		return icmsSubstAliqDest;
	}

	public BigDecimal getIcmsSubstAliqProp() {
		return icmsSubstAliqProp;
	}

	public BigDecimal getIcmsSubstBasecalculo() {
		return icmsSubstBasecalculo;
	}

	public BigDecimal getIcmsSubstMva() {
		return icmsSubstMva;
	}

	public BigDecimal getIcmsSubstPerc() {
		return icmsSubstPerc;
	}

	public BigDecimal getIcmsSubstValor() {
		return icmsSubstValor;
	}

	public BigDecimal getIcmsSubstPercReducao() {
		return icmsSubstPercReducao;
	}

	public BigDecimal getIcmsValor() {
		return icmsValor;
	}

	public BigDecimal getIcmsDesonValor() {
		return icmsDesonValor;
	}

	public NFNotaMotivoDesoneracaoICMS getIcmsMotDes() {
		return icmsMotDes;
	}

	public BigDecimal getIpiBasecalculo() {
		return ipiBasecalculo;
	}

	public Boolean getIpiDigitacaomanual() {
		return ipiDigitacaomanual;
	}

	public BigDecimal getIpiIsentos() {
		return ipiIsentos;
	}

	public BigDecimal getIpiOutros() {
		return ipiOutros;
	}

	public BigDecimal getIpiPercentual() {
		return ipiPercentual;
	}

	public BigDecimal getIpiValor() {
		return ipiValor;
	}

	public BigDecimal getIrfBasecalculo() {
		return irfBasecalculo;
	}

	public Boolean getIrfDigitacaomanual() {
		return irfDigitacaomanual;
	}

	public BigDecimal getIrfIsentos() {
		return irfIsentos;
	}

	public BigDecimal getIrfOutros() {
		return irfOutros;
	}

	public BigDecimal getIrfPerc() {
		return irfPerc;
	}

	public BigDecimal getIrfValor() {
		return irfValor;
	}

	public BigDecimal getIssBasecalculo() {
		return issBasecalculo;
	}

	public Boolean getIssDigitacaomanual() {
		return issDigitacaomanual;
	}

	public BigDecimal getIssIsentos() {
		return issIsentos;
	}

	public BigDecimal getIssOutros() {
		return issOutros;
	}

	public BigDecimal getIssPerc() {
		return issPerc;
	}

	public BigDecimal getIssValor() {
		return issValor;
	}

	public String getNatoperaId() {
		return natoperaId;
	}

	public BigDecimal getNcmAliq() {
		return ncmAliq;
	}

	public BigDecimal getNcmVlimposto() {
		return ncmVlimposto;
	}

	public String getNfeChnfe() {
		return nfeChnfe;
	}

	public Long getNfePedidocompra() {
		return nfePedidocompra;
	}

	public Integer getNfePedidocompraItem() {
		return nfePedidocompraItem;
	}

	public Long getNumeroDocto() {
		return numeroDocto;
	}

	public BigDecimal getOutrasdespesas() {
		return outrasdespesas;
	}

	public BigDecimal getPisBasecalculo() {
		return pisBasecalculo;
	}

	public BigDecimal getPisIsentos() {
		return pisIsentos;
	}

	public BigDecimal getPisOutros() {
		return pisOutros;
	}

	public BigDecimal getPisPerc() {
		return pisPerc;
	}

	public BigDecimal getPisValor() {
		return pisValor;
	}

	public BigDecimal getQtde() {
		return qtde;
	}

	public BigDecimal getQtde2() {
		return qtde2;
	}

	public BigDecimal getQtde3() {
		return qtde3;
	}

	public Long getSeqInclusao() {
		return seqInclusao;
	}

	public String getSerieId() {
		return serieId;
	}

	public String getSeriedoctoCodigo() {
		return seriedoctoCodigo;
	}

	public Integer getSeriedoctoId() {
		return seriedoctoId;
	}

	public String getTabcfopId() {
		return tabcfopId;
	}

	public String getUsuarioalteracao() {
		return usuarioalteracao;
	}

	public String getUsuarioinclusao() {
		return usuarioinclusao;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public BigDecimal getValorTotalLiquido() {
		return valorTotalLiquido;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public BigDecimal getValorUnitarioLiquido() {
		return valorUnitarioLiquido;
	}

	public BigDecimal getValorUnitarioRateio() {
		return valorUnitarioRateio;
	}

	public BigDecimal getValorTotalRateio() {
		return valorTotalRateio;
	}

	public BigDecimal getConferido() {
		return conferido;
	}

	public BigDecimal getFcpBaseCalculo() {
		return fcpBaseCalculo;
	}

	public BigDecimal getFcpValor() {
		return fcpValor;
	}

	public BigDecimal getFcpSubstBaseCalculo() {
		return fcpSubstBaseCalculo;
	}

	public BigDecimal getFcpSubstValor() {
		return fcpSubstValor;
	}

	public BigDecimal getFcpSubstBaseCalculoAnterior() {
		return fcpSubstBaseCalculoAnterior;
	}

	public BigDecimal getFcpSubstValorAnterior() {
		return fcpSubstValorAnterior;
	}

	public FatDoctoC getFatDoctoC() {
		return fatDoctoC;
	}

	public Boolean getEnviadoParaMlb() {
		return enviadoParaMlb;
	}

	public NFNotaInfoItemProdutoVeiculoTipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}

	public String getChassi() {
		return chassi;
	}

	public String getCodigoCor() {
		return codigoCor;
	}

	public String getDescricaoCor() {
		return descricaoCor;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public NFNotaInfoCombustivelTipo getTipoCombustivel() {
		return tipoCombustivel;
	}

	public String getNumeroMotor() {
		return numeroMotor;
	}

	public Integer getAnoModeloFabricacao() {
		return anoModeloFabricacao;
	}

	public Integer getAnoFabricacao() {
		return anoFabricacao;
	}

	public String getTipoPintura() {
		return tipoPintura;
	}

	public String getCodigoMarcaModelo() {
		return codigoMarcaModelo;
	}

	public NFNotaInfoVeiculoCor getCorDENATRAN() {
		return corDENATRAN;
	}

	public NFNotaInfoItemProdutoVeiculoRestricao getRestricao() {
		return restricao;
	}

	public String getPotencia() {
		return potencia;
	}

	public String getCilindrada() {
		return cilindrada;
	}

	public BigDecimal getCapacidadeMaximaTracao() {
		return capacidadeMaximaTracao;
	}

	public String getDistanciaEntreEixos() {
		return distanciaEntreEixos;
	}

	public NFNotaInfoTipoVeiculo getTipoVeiculo() {
		return tipoVeiculo;
	}

	public NFNotaInfoEspecieVeiculo getEspecieVeiculo() {
		return especieVeiculo;
	}

	public NFNotaInfoItemProdutoVeiculoCondicaoChassi getCondicaoChassi() {
		return condicaoChassi;
	}

	public NFNotaInfoItemProdutoVeiculoCondicao getCondicao() {
		return condicao;
	}

	public Integer getLotacao() {
		return lotacao;
	}

	public BigDecimal getPesoBruto() {
		return pesoBruto;
	}

	public BigDecimal getPesoLiquido() {
		return pesoLiquido;
	}

	public TipoBeneficioFiscal getBeneficioFiscal() {
		return beneficioFiscal;
	}

	public String getCodigoBeneficioFiscalUF() {
		return codigoBeneficioFiscalUF;
	}

	public String getClasstributariaId() {
		return classtributariaId;
	}
}
