package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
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

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok's equals and hashCode compare every field declared in this class, including the key, but
 * none inherited from AbstractFilialClassDomain. Two items differing only in inherited fields are
 * therefore equal and share a hash code.
 */
@Data
@EqualsAndHashCode(callSuper=false)
@Entity
@Table(name = "fat_docto_i"
, indexes = {
	    @Index(name = "fat_docto_i_index_controle_docto_c",  columnList="fat_docto_c_controle", unique = false),
	    @Index(name = "fat_docto_i_index_controle_produto",  columnList="fat_docto_c_controle,fat_produto_id", unique = false),
	})

public class FatDoctoI extends AbstractFilialClassDomain {
	
	// This is a composite key object, so the item's identity is the whole FatDoctoIPK value. It is
	// also part of equals and hashCode, so changing it after the item is placed in a HashSet or
	// used as a HashMap key strands the entry.
	@EmbeddedId
	private FatDoctoIPK id;

	// New items start at zero so that totals can be added without null checks. A setter or a
	// loaded null column can still put null back.
	@Column(name = "analise_custototal")
	private BigDecimal analiseCustototal = BigDecimal.ZERO;
	@Column(name = "analise_custovenda")
	private BigDecimal analiseCustovenda= BigDecimal.ZERO ;
	@Column(name = "analise_despesavenda")
	private BigDecimal analiseDespesavenda= BigDecimal.ZERO ;
	@Column(name = "analise_lucrovenda")
	private BigDecimal analiseLucrovenda= BigDecimal.ZERO ;
	@Column(name = "analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda= BigDecimal.ZERO ;
	// These identifiers are plain Integer columns, not entity relations, so no referential check
	// happens on the Java side.
	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;
	@Column(name = "cad_filial_id")
	private Integer cadFilialId;
	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;
	// These cofins amounts start at zero for the same reason. Base, exempt, other, rate and value
	// are kept as separate columns and are not recomputed from one another here.
	@Column(name = "cofins_basecalculo")
	private BigDecimal cofinsBasecalculo= BigDecimal.ZERO ;
	@Column(name = "cofins_isentos")
	private BigDecimal cofinsIsentos= BigDecimal.ZERO ;
	@Column(name = "cofins_outros")
	private BigDecimal cofinsOutros= BigDecimal.ZERO ;
	@Column(name = "cofins_perc")
	private BigDecimal cofinsPerc= BigDecimal.ZERO ;
	@Column(name = "cofins_valor")
	private BigDecimal cofinsValor= BigDecimal.ZERO ;
	@Column(name = "comissao_aprazo")
	private BigDecimal comissaoAprazo= BigDecimal.ZERO ;
	// Unlike comissaoAprazo, this starts as null, so arithmetic on it needs a null check.
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;
	@Column(name = "custo_digitado")
	private BigDecimal custoDigitado= BigDecimal.ZERO ;
	@Column(name = "custo_inventario")
	private BigDecimal custoInventario= BigDecimal.ZERO ;
	@Column(name = "custo_nf")
	private BigDecimal custoNf= BigDecimal.ZERO ;
	@Column(name = "custo_real")
	private BigDecimal custoReal= BigDecimal.ZERO ;
	// Only the date part is persisted because of TemporalType.DATE, so any time of day is lost
	// after a save and reload. JSON reading goes through CustomDateDeserializer, while writing
	// uses the pattern given here.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;
	// This has the same mapping as dataalteracao: the date is kept, the time is dropped on
	// storage, and JSON input goes through the custom deserializer.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataentradasaida;
	// The default is the moment the Java object is created, trimmed to a date when stored. When
	// JPA loads an item, the stored value replaces it, including a null one.
	@Temporal(TemporalType.DATE)
	private Date datainclusao=new Date();
	// Discounts are held both as percentages and as amounts per source. Nothing in this class
	// keeps each pair consistent, so code that changes one must update the other.
	@Column(name = "desc_perc_avista")
	private BigDecimal descPercAvista= BigDecimal.ZERO ;
	@Column(name = "desc_perc_cliente")
	private BigDecimal descPercCliente= BigDecimal.ZERO ;
	@Column(name = "desc_perc_nf")
	private BigDecimal descPercNf= BigDecimal.ZERO ;
	@Column(name = "desc_perc_promocao")
	private BigDecimal descPercPromocao= BigDecimal.ZERO ;
	@Column(name = "desc_perc_unitario")
	private BigDecimal descPercUnitario= BigDecimal.ZERO ;
	@Column(name = "desc_valor_avista")
	private BigDecimal descValorAvista= BigDecimal.ZERO ;
	@Column(name = "desc_valor_cliente")
	private BigDecimal descValorCliente= BigDecimal.ZERO ;
	@Column(name = "desc_valor_financeiro")
	private BigDecimal descValorFinanceiro= BigDecimal.ZERO ;
	@Column(name = "desc_valor_nf")
	private BigDecimal descValorNf= BigDecimal.ZERO ;
	@Column(name = "desc_valor_promocao")
	private BigDecimal descValorPromocao= BigDecimal.ZERO ;
	@Column(name = "desc_valor_unitario")
	private BigDecimal descValorUnitario= BigDecimal.ZERO ;
	// This has no default, so it stays null until set. It is also stored without a time of day.
	@Temporal(TemporalType.DATE)
	private Date emissao;
	// This is a plain id, nullable, with no relation mapped in this class.
	@Column(name = "fat_transacao_id")
	private Integer fatTransacaoId;
	// This is a Boolean rather than a boolean, so null is a third state distinct from false.
	// Unboxing it directly throws when no value was stored.
	@Column(name = "flag_entregue")
	private Boolean flagEntregue;
	@Column(name = "flag_separado")
	private Boolean flagSeparado;
	// Unlike the other funrural amounts, this base starts as null rather than zero.
	@Column(name = "funrural_basecalculo")
	private BigDecimal funruralBasecalculo;
	// This is nullable as well. Treat null separately from false before unboxing.
	@Column(name = "funrural_digitacaomanual")
	private Boolean funruralDigitacaomanual;
	@Column(name = "funrural_isentos")
	private BigDecimal funruralIsentos= BigDecimal.ZERO ;
	@Column(name = "funrural_outros")
	private BigDecimal funruralOutros= BigDecimal.ZERO ;
	@Column(name = "funrural_perc")
	private BigDecimal funruralPerc= BigDecimal.ZERO ;
	// There is no @Column here, so the column name comes from the persistence provider's naming of
	// the field. java.sql.Time holds only the time of day that goes with dataalteracao.
	private Time horaalteracao;
	// This is nullable and has no default.
	private Integer ordemdigitacao;

	// Builder for an item: build() hands every collected property to the all-arguments constructor.
	public static class FatDoctoIBuilder {

		/**
		 * The arguments are positional and must follow the constructor's parameter order exactly.
		 * Most of them are BigDecimal, Integer or Boolean, so two neighbours swapped still compile
		 * and silently store each value in the other's column. A new property has to be added
		 * here, in the matching constructor position, and in toString.
		 */
		public FatDoctoI build() {
			// The entity's field initializers, such as BigDecimal.ZERO and new Date(), are not
			// consulted here. A property never set on the builder is passed as whatever the
			// builder holds, not as the entity's default.
			return new FatDoctoI(
					 id,
					 analiseCustototal,
					 analiseCustovenda,
					 analiseDespesavenda,
					 analiseLucrovenda,
					 analisePercLucrovenda,
					 cadCadastroId,
					 cadFilialId,
					 cadastroIdVendedor,
					 cofinsBasecalculo,
					 cofinsIsentos,
					 cofinsOutros,
					 cofinsPerc,
					 cofinsValor,
					 comissaoAprazo,
					 comissaoAvista,
					 custoDigitado,
					 custoInventario,
					 custoNf,
					 custoReal,
					 dataalteracao,
					 dataentradasaida,
					 datainclusao,
					 descPercAvista,
					 descPercCliente,
					 descPercNf,
					 descPercPromocao,
					 descPercUnitario,
					 descValorAvista,
					 descValorCliente,
					 descValorFinanceiro,
					 descValorNf,
					 descValorPromocao,
					 descValorUnitario,
					 emissao,
					 fatTransacaoId,
					 flagEntregue,
					 flagSeparado,
					 funruralBasecalculo,
					 funruralDigitacaomanual,
					 funruralIsentos,
					 funruralOutros,
					 funruralPerc,
					 funruralValor,
					 horaalteracao,
					 horainclusao,
					 icmsBasecalculo,
					 icmsBasecalculo2,
					 icmsClassorigem,
					 icmsClasstrib,
					 icmsDigitacaomanual,
					 icmsIsentos,
					 icmsOutros,
					 icmsPdiferimento,
					 icmsDiferimentoValor,
					 icmsDiferimentoOperacao,
					 icmsPdiferimentoparcial,
					 icmsPerc,
					 icmsPreducao,
					 icmsRicms,
					 icmsSubstAliqDest,
					 icmsSubstAliqProp,
					 icmsSubstBasecalculo,
					 icmsSubstMva,
					 icmsSubstPerc,
					 icmsSubstValor,
					 icmsSubstPercReducao,
					 icmsValor,
					 icmsDesonValor,
					 icmsMotDes,
					 ipiBasecalculo,
					 ipiDigitacaomanual,
					 ipiIsentos,
					 ipiOutros,
					 ipiPercentual,
					 ipiValor,
					 irfBasecalculo,
					 irfDigitacaomanual,
					 irfIsentos,
					 irfOutros,
					 irfPerc,
					 irfValor,
					 issBasecalculo,
					 issDigitacaomanual,
					 issIsentos,
					 issOutros,
					 issPerc,
					 issValor,
					 natoperaId,
					 ncmAliq,
					 ncmVlimposto,
					 nfeChnfe,
					 nfePedidocompra,
					 nfePedidocompraItem,
					 numeroDocto,
					 ordemdigitacao,
					 outrasdespesas,
					 pisBasecalculo,
					 pisIsentos,
					 pisOutros,
					 pisPerc,
					 pisValor,
					 qtde,
					 qtde2,
					 qtde3,
					 seqInclusao,
					 serieId,
					 seriedoctoCodigo,
					 seriedoctoId,
					 tabcfopId,
					 usuarioalteracao,
					 usuarioinclusao,
					 valorTotal,
					 valorTotalLiquido,
					 valorUnitario,
					 valorUnitarioLiquido,
					 valorUnitarioRateio,
					 valorTotalRateio,
					 conferido,
					 fcpBaseCalculo,
					 fcpValor,
					 fcpSubstBaseCalculo,
					 fcpSubstValor,
					 fcpSubstBaseCalculoAnterior,
					 fcpSubstValorAnterior,
					 fatDoctoC,
					 enviadoParaMlb,
					 tipoOperacao,
					 chassi,
					 codigoCor,
					 descricaoCor,
					 numeroSerie,
					 tipoCombustivel,
					 numeroMotor,
					 anoModeloFabricacao,
					 anoFabricacao,
					 tipoPintura,
					 codigoMarcaModelo,
					 corDENATRAN,
					 restricao,
					 potencia,
					 cilindrada,
					 capacidadeMaximaTracao,
					 distanciaEntreEixos,
					 tipoVeiculo,
					 especieVeiculo,
					 condicaoChassi,
					 condicao,
					 lotacao,
					 pesoBruto,
					 pesoLiquido,
					 beneficioFiscal,
					 codigoBeneficioFiscalUF,
					 classtributariaId,
					 infAdProd,
					 informaImpostoImportacao,
					 importacaoValorBaseCalculo,
					 importacaoValorDespesaAduaneira,
					 importacaoValorImpostoImportacao,
					 importacaoValorIOF,
					 icmsVBCSTRet,
					 icmsVSTRet,
					 icmsVBCSTDest,
					 icmsVSTDest,
					 icmsVSubstituto,
					 codigoAnp,
					 percentualGLP,
					 percentualGasNatural,
					 percentualGasNaturalImportado,
					 valorPar,
					 ufConsumo,
					 totalFrete,
					 totalSeguro,
					 totalDespAces,
					 totalDescontos,
					 lotes,
					 produto,
					 icmsDigitacaoManualBooleanProperty,
					 ipiDigitacaoManualBooleanProperty,
					 fatClassTributaria
					);
		}

		/**
		 * Every builder property is printed. fatDoctoC, lotes and produto are rendered through
		 * their own toString, so the output's size and cost follow theirs. Unset properties print
		 * as "null".
		 */
		@Override
		public String toString() {
			return "FatDoctoI.FatDoctoIBuilder(id=" + id + ", analiseCustototal=" + analiseCustototal
					+ ", analiseCustovenda=" + analiseCustovenda + ", analiseDespesavenda=" + analiseDespesavenda
					+ ", analiseLucrovenda=" + analiseLucrovenda + ", analisePercLucrovenda=" + analisePercLucrovenda
					+ ", cadCadastroId=" + cadCadastroId + ", cadFilialId=" + cadFilialId + ", cadastroIdVendedor="
					+ cadastroIdVendedor + ", cofinsBasecalculo=" + cofinsBasecalculo + ", cofinsIsentos="
					+ cofinsIsentos + ", cofinsOutros=" + cofinsOutros + ", cofinsPerc=" + cofinsPerc + ", cofinsValor="
					+ cofinsValor + ", comissaoAprazo=" + comissaoAprazo + ", comissaoAvista=" + comissaoAvista
					+ ", custoDigitado=" + custoDigitado + ", custoInventario=" + custoInventario + ", custoNf="
					+ custoNf + ", custoReal=" + custoReal + ", dataalteracao=" + dataalteracao + ", dataentradasaida="
					+ dataentradasaida + ", datainclusao=" + datainclusao + ", descPercAvista=" + descPercAvista
					+ ", descPercCliente=" + descPercCliente + ", descPercNf=" + descPercNf + ", descPercPromocao="
					+ descPercPromocao + ", descPercUnitario=" + descPercUnitario + ", descValorAvista="
					+ descValorAvista + ", descValorCliente=" + descValorCliente + ", descValorFinanceiro="
					+ descValorFinanceiro + ", descValorNf=" + descValorNf + ", descValorPromocao=" + descValorPromocao
					+ ", descValorUnitario=" + descValorUnitario + ", emissao=" + emissao + ", fatTransacaoId="
					+ fatTransacaoId + ", flagEntregue=" + flagEntregue + ", flagSeparado=" + flagSeparado
					+ ", funruralBasecalculo=" + funruralBasecalculo + ", funruralDigitacaomanual="
					+ funruralDigitacaomanual + ", funruralIsentos=" + funruralIsentos + ", funruralOutros="
					+ funruralOutros + ", funruralPerc=" + funruralPerc + ", funruralValor=" + funruralValor
					+ ", horaalteracao=" + horaalteracao + ", horainclusao=" + horainclusao + ", icmsBasecalculo="
					+ icmsBasecalculo + ", icmsBasecalculo2=" + icmsBasecalculo2 + ", icmsClassorigem="
					+ icmsClassorigem + ", icmsClasstrib=" + icmsClasstrib + ", icmsDigitacaomanual="
					+ icmsDigitacaomanual + ", icmsIsentos=" + icmsIsentos + ", icmsOutros=" + icmsOutros
					+ ", icmsPdiferimento=" + icmsPdiferimento + ", icmsDiferimentoValor=" + icmsDiferimentoValor
					+ ", icmsDiferimentoOperacao=" + icmsDiferimentoOperacao + ", icmsPdiferimentoparcial="
					+ icmsPdiferimentoparcial + ", icmsPerc=" + icmsPerc + ", icmsPreducao=" + icmsPreducao
					+ ", icmsRicms=" + icmsRicms + ", icmsSubstAliqDest=" + icmsSubstAliqDest + ", icmsSubstAliqProp="
					+ icmsSubstAliqProp + ", icmsSubstBasecalculo=" + icmsSubstBasecalculo + ", icmsSubstMva="
					+ icmsSubstMva + ", icmsSubstPerc=" + icmsSubstPerc + ", icmsSubstValor=" + icmsSubstValor
					+ ", icmsSubstPercReducao=" + icmsSubstPercReducao + ", icmsValor=" + icmsValor
					+ ", icmsDesonValor=" + icmsDesonValor + ", icmsMotDes=" + icmsMotDes + ", ipiBasecalculo="
					+ ipiBasecalculo + ", ipiDigitacaomanual=" + ipiDigitacaomanual + ", ipiIsentos=" + ipiIsentos
					+ ", ipiOutros=" + ipiOutros + ", ipiPercentual=" + ipiPercentual + ", ipiValor=" + ipiValor
					+ ", irfBasecalculo=" + irfBasecalculo + ", irfDigitacaomanual=" + irfDigitacaomanual
					+ ", irfIsentos=" + irfIsentos + ", irfOutros=" + irfOutros + ", irfPerc=" + irfPerc + ", irfValor="
					+ irfValor + ", issBasecalculo=" + issBasecalculo + ", issDigitacaomanual=" + issDigitacaomanual
					+ ", issIsentos=" + issIsentos + ", issOutros=" + issOutros + ", issPerc=" + issPerc + ", issValor="
					+ issValor + ", natoperaId=" + natoperaId + ", ncmAliq=" + ncmAliq + ", ncmVlimposto="
					+ ncmVlimposto + ", nfeChnfe=" + nfeChnfe + ", nfePedidocompra=" + nfePedidocompra
					+ ", nfePedidocompraItem=" + nfePedidocompraItem + ", numeroDocto=" + numeroDocto
					+ ", ordemdigitacao=" + ordemdigitacao + ", outrasdespesas=" + outrasdespesas + ", pisBasecalculo="
					+ pisBasecalculo + ", pisIsentos=" + pisIsentos + ", pisOutros=" + pisOutros + ", pisPerc="
					+ pisPerc + ", pisValor=" + pisValor + ", qtde=" + qtde + ", qtde2=" + qtde2 + ", qtde3=" + qtde3
					+ ", seqInclusao=" + seqInclusao + ", serieId=" + serieId + ", seriedoctoCodigo=" + seriedoctoCodigo
					+ ", seriedoctoId=" + seriedoctoId + ", tabcfopId=" + tabcfopId + ", usuarioalteracao="
					+ usuarioalteracao + ", usuarioinclusao=" + usuarioinclusao + ", valorTotal=" + valorTotal
					+ ", valorTotalLiquido=" + valorTotalLiquido + ", valorUnitario=" + valorUnitario
					+ ", valorUnitarioLiquido=" + valorUnitarioLiquido + ", valorUnitarioRateio=" + valorUnitarioRateio
					+ ", valorTotalRateio=" + valorTotalRateio + ", conferido=" + conferido + ", fcpBaseCalculo="
					+ fcpBaseCalculo + ", fcpValor=" + fcpValor + ", fcpSubstBaseCalculo=" + fcpSubstBaseCalculo
					+ ", fcpSubstValor=" + fcpSubstValor + ", fcpSubstBaseCalculoAnterior="
					+ fcpSubstBaseCalculoAnterior + ", fcpSubstValorAnterior=" + fcpSubstValorAnterior + ", fatDoctoC="
					+ fatDoctoC + ", enviadoParaMlb=" + enviadoParaMlb + ", tipoOperacao=" + tipoOperacao + ", chassi="
					+ chassi + ", codigoCor=" + codigoCor + ", descricaoCor=" + descricaoCor + ", numeroSerie="
					+ numeroSerie + ", tipoCombustivel=" + tipoCombustivel + ", numeroMotor=" + numeroMotor
					+ ", anoModeloFabricacao=" + anoModeloFabricacao + ", anoFabricacao=" + anoFabricacao
					+ ", tipoPintura=" + tipoPintura + ", codigoMarcaModelo=" + codigoMarcaModelo + ", corDENATRAN="
					+ corDENATRAN + ", restricao=" + restricao + ", potencia=" + potencia + ", cilindrada=" + cilindrada
					+ ", capacidadeMaximaTracao=" + capacidadeMaximaTracao + ", distanciaEntreEixos="
					+ distanciaEntreEixos + ", tipoVeiculo=" + tipoVeiculo + ", especieVeiculo=" + especieVeiculo
					+ ", condicaoChassi=" + condicaoChassi + ", condicao=" + condicao + ", lotacao=" + lotacao
					+ ", pesoBruto=" + pesoBruto + ", pesoLiquido=" + pesoLiquido + ", beneficioFiscal="
					+ beneficioFiscal + ", codigoBeneficioFiscalUF=" + codigoBeneficioFiscalUF + ", classtributariaId="
					+ classtributariaId + ", infAdProd=" + infAdProd + ", informaImpostoImportacao="
					+ informaImpostoImportacao + ", importacaoValorBaseCalculo=" + importacaoValorBaseCalculo
					+ ", importacaoValorDespesaAduaneira=" + importacaoValorDespesaAduaneira
					+ ", importacaoValorImpostoImportacao=" + importacaoValorImpostoImportacao + ", importacaoValorIOF="
					+ importacaoValorIOF + ", icmsVBCSTRet=" + icmsVBCSTRet + ", icmsVSTRet=" + icmsVSTRet
					+ ", icmsVBCSTDest=" + icmsVBCSTDest + ", icmsVSTDest=" + icmsVSTDest + ", icmsVSubstituto="
					+ icmsVSubstituto + ", codigoAnp=" + codigoAnp + ", percentualGLP=" + percentualGLP
					+ ", percentualGasNatural=" + percentualGasNatural + ", percentualGasNaturalImportado="
					+ percentualGasNaturalImportado + ", valorPar=" + valorPar + ", ufConsumo=" + ufConsumo
					+ ", totalFrete=" + totalFrete + ", totalSeguro=" + totalSeguro + ", totalDespAces=" + totalDespAces
					+ ", totalDescontos=" + totalDescontos + ", lotes=" + lotes + ", produto=" + produto
					+ ", icmsDigitacaoManualBooleanProperty=" + icmsDigitacaoManualBooleanProperty
					+ ", ipiDigitacaoManualBooleanProperty=" + ipiDigitacaoManualBooleanProperty
					+ ", fatClassTributaria=" + fatClassTributaria + ")";
		}
	}

}
