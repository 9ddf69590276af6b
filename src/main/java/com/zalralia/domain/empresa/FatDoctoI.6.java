package com.zalralia.domain.empresa;
import com.zalralia.service.AbstractFilialClassDomain;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Both indexes start with fat_docto_c_controle. Lookups by that column alone and by that column
 * plus fat_produto_id can use them. Renaming either column means updating both columnList values.
 */
@Entity
@Table(name = "fat_docto_i", 
  indexes = {
  @Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle"),
  @Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
})
public class FatDoctoI extends AbstractFilialClassDomain {

	// Value equality over an explicit list of getters, not row identity. Two items are equal only
	// when every listed value matches, including audit data and associated objects. A value added
	// to the entity is ignored by equality until a check for it is added here by hand. The result
	// changes whenever any listed value is edited. An item located with List.contains or
	// List.remove before an edit may therefore not be found after it.
	@Override
	public boolean equals(final Object o) {
		// Identity shortcut. It returns before any getter runs, so comparing an item with itself
		// never loads associated objects.
		if (o == this) return true;
		// instanceof is false for null, so equals(null) returns false without touching any getter.
		// It also lets subclasses through, which is why canEqual is checked next. A getClass()
		// comparison here would reject a JPA provider's subclass proxy of the same row.
		if (!(o instanceof FatDoctoI)) return false;
		final FatDoctoI other = (FatDoctoI) o;
		// This asks the other object whether it accepts this class, not the other way round. A
		// subclass that overrides canEqual to require its own type then makes both a.equals(b) and
		// b.equals(a) false. That keeps the relation symmetric even though the instanceof check
		// above lets subclasses in. Without this call, only one direction would fail.
		if (!other.canEqual((Object) this)) return false;

		// This is compared with != rather than the null-safe pattern used for every other value.
		// That is correct only while the getter returns a primitive boolean. If it is ever changed
		// to return Boolean, this line would compare references and must switch to equals.
		if (this.isInformaImpostoImportacao() != other.isInformaImpostoImportacao()) return false;

		final Object this$cadCadastroId = this.getCadCadastroId();
		// Values are read through getters on both sides, never through fields. A lazy proxy of
		// this entity may hold no field data until a getter is called, so field access on the
		// other object could compare empty values.
		final Object other$cadCadastroId = other.getCadCadastroId();
		// Null-safe comparison used for every object value below. Both null passes. this null and
		// other 5 fails on the first branch. this 5 and other null fails because 5.equals(null) is
		// false. The first mismatch returns at once, so later getters are not called.
		if (this$cadCadastroId == null ? other$cadCadastroId != null
				: !this$cadCadastroId.equals(other$cadCadastroId)) return false;
		final Object this$cadFilialId = this.getCadFilialId();
		final Object other$cadFilialId = other.getCadFilialId();
		if (this$cadFilialId == null ? other$cadFilialId != null
				: !this$cadFilialId.equals(other$cadFilialId)) return false;
		final Object this$cadastroIdVendedor = this.getCadastroIdVendedor();
		final Object other$cadastroIdVendedor = other.getCadastroIdVendedor();
		if (this$cadastroIdVendedor == null ? other$cadastroIdVendedor != null
				: !this$cadastroIdVendedor.equals(other$cadastroIdVendedor)) return false;
		final Object this$fatTransacaoId = this.getFatTransacaoId();
		final Object other$fatTransacaoId = other.getFatTransacaoId();
		if (this$fatTransacaoId == null ? other$fatTransacaoId != null
				: !this$fatTransacaoId.equals(other$fatTransacaoId)) return false;
    // The delivered and separated flags take part in equality. Marking one copy of an item as
    // delivered makes it differ from an unmarked copy.
    final Object this$flagEntregue = this.getFlagEntregue();
    final Object other$flagEntregue = other.getFlagEntregue();
    if (this$flagEntregue == null ? other$flagEntregue != null
        : !this$flagEntregue.equals(other$flagEntregue)) return false;
    final Object this$flagSeparado = this.getFlagSeparado();
    final Object other$flagSeparado = other.getFlagSeparado();
    if (this$flagSeparado == null ? other$flagSeparado != null
        : !this$flagSeparado.equals(other$flagSeparado)) return false;
    // The manual-entry markers are compared here as stored values. The BooleanProperty getters
    // near the end are compared separately, so both forms must agree for two items to be equal.
    final Object this$funruralDigitacaomanual = this.getFunruralDigitacaomanual();
		final Object other$funruralDigitacaomanual = other.getFunruralDigitacaomanual();
		if (this$funruralDigitacaomanual == null ? other$funruralDigitacaomanual != null
				: !this$funruralDigitacaomanual.equals(other$funruralDigitacaomanual)) return false;
		final Object this$icmsDigitacaomanual = this.getIcmsDigitacaomanual();
		final Object other$icmsDigitacaomanual = other.getIcmsDigitacaomanual();
		if (this$icmsDigitacaomanual == null ? other$icmsDigitacaomanual != null
				: !this$icmsDigitacaomanual.equals(other$icmsDigitacaomanual)) return false;
		final Object this$ipiDigitacaomanual = this.getIpiDigitacaomanual();
		final Object other$ipiDigitacaomanual = other.getIpiDigitacaomanual();
		if (this$ipiDigitacaomanual == null ? other$ipiDigitacaomanual != null
				: !this$ipiDigitacaomanual.equals(other$ipiDigitacaomanual)) return false;
		final Object this$irfDigitacaomanual = this.getIrfDigitacaomanual();
		final Object other$irfDigitacaomanual = other.getIrfDigitacaomanual();
		if (this$irfDigitacaomanual == null ? other$irfDigitacaomanual != null
				: !this$irfDigitacaomanual.equals(other$irfDigitacaomanual)) return false;
		final Object this$issDigitacaomanual = this.getIssDigitacaomanual();
		final Object other$issDigitacaomanual = other.getIssDigitacaomanual();
		if (this$issDigitacaomanual == null ? other$issDigitacaomanual != null
				: !this$issDigitacaomanual.equals(other$issDigitacaomanual)) return false;
		final Object this$nfePedidocompra = this.getNfePedidocompra();
		final Object other$nfePedidocompra = other.getNfePedidocompra();
		if (this$nfePedidocompra == null ? other$nfePedidocompra != null
				: !this$nfePedidocompra.equals(other$nfePedidocompra)) return false;
		final Object this$nfePedidocompraItem = this.getNfePedidocompraItem();
		final Object other$nfePedidocompraItem = other.getNfePedidocompraItem();
		if (this$nfePedidocompraItem == null ? other$nfePedidocompraItem != null
				: !this$nfePedidocompraItem.equals(other$nfePedidocompraItem)) return false;
		final Object this$numeroDocto = this.getNumeroDocto();
		final Object other$numeroDocto = other.getNumeroDocto();
		if (this$numeroDocto == null ? other$numeroDocto != null
				: !this$numeroDocto.equals(other$numeroDocto)) return false;
		final Object this$ordemdigitacao = this.getOrdemdigitacao();
		final Object other$ordemdigitacao = other.getOrdemdigitacao();
		if (this$ordemdigitacao == null ? other$ordemdigitacao != null
				: !this$ordemdigitacao.equals(other$ordemdigitacao)) return false;
		final Object this$seqInclusao = this.getSeqInclusao();
		final Object other$seqInclusao = other.getSeqInclusao();
		if (this$seqInclusao == null ? other$seqInclusao != null
				: !this$seqInclusao.equals(other$seqInclusao)) return false;
		final Object this$seriedoctoId = this.getSeriedoctoId();
		final Object other$seriedoctoId = other.getSeriedoctoId();
		if (this$seriedoctoId == null ? other$seriedoctoId != null
				: !this$seriedoctoId.equals(other$seriedoctoId)) return false;
		// Compared like any other value. Items that differ only in this marker are unequal.
		final Object this$enviadoParaMlb = this.getEnviadoParaMlb();
		final Object other$enviadoParaMlb = other.getEnviadoParaMlb();
		if (this$enviadoParaMlb == null ? other$enviadoParaMlb != null
				: !this$enviadoParaMlb.equals(other$enviadoParaMlb)) return false;
		final Object this$anoModeloFabricacao = this.getAnoModeloFabricacao();
		final Object other$anoModeloFabricacao = other.getAnoModeloFabricacao();
		if (this$anoModeloFabricacao == null ? other$anoModeloFabricacao != null
				: !this$anoModeloFabricacao.equals(other$anoModeloFabricacao)) return false;
		final Object this$anoFabricacao = this.getAnoFabricacao();
		final Object other$anoFabricacao = other.getAnoFabricacao();
		if (this$anoFabricacao == null ? other$anoFabricacao != null
				: !this$anoFabricacao.equals(other$anoFabricacao)) return false;
		final Object this$lotacao = this.getLotacao();
		final Object other$lotacao = other.getLotacao();
		if (this$lotacao == null ? other$lotacao != null
				: !this$lotacao.equals(other$lotacao)) return false;
		// The id is one value among many, not the deciding one. Two instances with the same id but
		// any other differing value are unequal. Two unsaved instances whose id is null on both
		// sides pass this check and can be equal if everything else matches.
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null
				: !this$id.equals(other$id)) return false;
		final Object this$analiseCustototal = this.getAnaliseCustototal();
		final Object other$analiseCustototal = other.getAnaliseCustototal();
		if (this$analiseCustototal == null ? other$analiseCustototal != null
				: !this$analiseCustototal.equals(other$analiseCustototal)) return false;
		final Object this$analiseCustovenda = this.getAnaliseCustovenda();
		final Object other$analiseCustovenda = other.getAnaliseCustovenda();
		if (this$analiseCustovenda == null ? other$analiseCustovenda != null
				: !this$analiseCustovenda.equals(other$analiseCustovenda)) return false;
		final Object this$analiseDespesavenda = this.getAnaliseDespesavenda();
		final Object other$analiseDespesavenda = other.getAnaliseDespesavenda();
		if (this$analiseDespesavenda == null ? other$analiseDespesavenda != null
				: !this$analiseDespesavenda.equals(other$analiseDespesavenda)) return false;
		final Object this$analiseLucrovenda = this.getAnaliseLucrovenda();
		final Object other$analiseLucrovenda = other.getAnaliseLucrovenda();
		if (this$analiseLucrovenda == null ? other$analiseLucrovenda != null
				: !this$analiseLucrovenda.equals(other$analiseLucrovenda)) return false;
		final Object this$analisePercLucrovenda = this.getAnalisePercLucrovenda();
		final Object other$analisePercLucrovenda = other.getAnalisePercLucrovenda();
		if (this$analisePercLucrovenda == null ? other$analisePercLucrovenda != null
				: !this$analisePercLucrovenda.equals(other$analisePercLucrovenda)) return false;
		// If these amounts are BigDecimal, equals also compares scale. For example, 1.5 and 1.50
		// differ here even though compareTo would treat them as equal.
		final Object this$cofinsBasecalculo = this.getCofinsBasecalculo();
		final Object other$cofinsBasecalculo = other.getCofinsBasecalculo();
		if (this$cofinsBasecalculo == null ? other$cofinsBasecalculo != null
				: !this$cofinsBasecalculo.equals(other$cofinsBasecalculo)) return false;
		final Object this$cofinsIsentos = this.getCofinsIsentos();
		final Object other$cofinsIsentos = other.getCofinsIsentos();
		if (this$cofinsIsentos == null ? other$cofinsIsentos != null
				: !this$cofinsIsentos.equals(other$cofinsIsentos)) return false;
		final Object this$cofinsOutros = this.getCofinsOutros();
		final Object other$cofinsOutros = other.getCofinsOutros();
		if (this$cofinsOutros == null ? other$cofinsOutros != null
				: !this$cofinsOutros.equals(other$cofinsOutros)) return false;
		final Object this$cofinsPerc = this.getCofinsPerc();
		final Object other$cofinsPerc = other.getCofinsPerc();
		if (this$cofinsPerc == null ? other$cofinsPerc != null
				: !this$cofinsPerc.equals(other$cofinsPerc)) return false;
		// Base, exempt, other, rate and value are each checked separately, and the same holds for
		// every tax group below. An item with base 100, rate 10 and value 10 is unequal to one
		// with base 50, rate 20 and value 10, even though the value field matches.
		final Object this$cofinsValor = this.getCofinsValor();
		final Object other$cofinsValor = other.getCofinsValor();
		if (this$cofinsValor == null ? other$cofinsValor != null
				: !this$cofinsValor.equals(other$cofinsValor)) return false;
		final Object this$comissaoAprazo = this.getComissaoAprazo();
		final Object other$comissaoAprazo = other.getComissaoAprazo();
		if (this$comissaoAprazo == null ? other$comissaoAprazo != null
				: !this$comissaoAprazo.equals(other$comissaoAprazo)) return false;
		final Object this$comissaoAvista = this.getComissaoAvista();
		final Object other$comissaoAvista = other.getComissaoAvista();
		if (this$comissaoAvista == null ? other$comissaoAvista != null
				: !this$comissaoAvista.equals(other$comissaoAvista)) return false;
		final Object this$custoDigitado = this.getCustoDigitado();
		final Object other$custoDigitado = other.getCustoDigitado();
		if (this$custoDigitado == null ? other$custoDigitado != null
				: !this$custoDigitado.equals(other$custoDigitado)) return false;
		final Object this$custoInventario = this.getCustoInventario();
		final Object other$custoInventario = other.getCustoInventario();
		if (this$custoInventario == null ? other$custoInventario != null
				: !this$custoInventario.equals(other$custoInventario)) return false;
		final Object this$custoNf = this.getCustoNf();
		final Object other$custoNf = other.getCustoNf();
		if (this$custoNf == null ? other$custoNf != null
				: !this$custoNf.equals(other$custoNf)) return false;
		final Object this$custoReal = this.getCustoReal();
		final Object other$custoReal = other.getCustoReal();
		if (this$custoReal == null ? other$custoReal != null
				: !this$custoReal.equals(other$custoReal)) return false;
		// Change and creation dates, times and users take part in equality. The same item saved
		// again with a new change time, or by a different user, no longer equals a copy taken
		// before the save.
		final Object this$dataalteracao = this.getDataalteracao();
		final Object other$dataalteracao = other.getDataalteracao();
		if (this$dataalteracao == null ? other$dataalteracao != null
				: !this$dataalteracao.equals(other$dataalteracao)) return false;
		final Object this$dataentradasaida = this.getDataentradasaida();
		final Object other$dataentradasaida = other.getDataentradasaida();
		if (this$dataentradasaida == null ? other$dataentradasaida != null
				: !this$dataentradasaida.equals(other$dataentradasaida)) return false;
		final Object this$datainclusao = this.getDatainclusao();
		final Object other$datainclusao = other.getDatainclusao();
		if (this$datainclusao == null ? other$datainclusao != null
				: !this$datainclusao.equals(other$datainclusao)) return false;
		final Object this$descPercAvista = this.getDescPercAvista();
		final Object other$descPercAvista = other.getDescPercAvista();
		if (this$descPercAvista == null ? other$descPercAvista != null
				: !this$descPercAvista.equals(other$descPercAvista)) return false;
		final Object this$descPercCliente = this.getDescPercCliente();
		final Object other$descPercCliente = other.getDescPercCliente();
		if (this$descPercCliente == null ? other$descPercCliente != null
				: !this$descPercCliente.equals(other$descPercCliente)) return false;
		final Object this$descPercNf = this.getDescPercNf();
		final Object other$descPercNf = other.getDescPercNf();
		if (this$descPercNf == null ? other$descPercNf != null
				: !this$descPercNf.equals(other$descPercNf)) return false;
		final Object this$descPercPromocao = this.getDescPercPromocao();
		final Object other$descPercPromocao = other.getDescPercPromocao();
		if (this$descPercPromocao == null ? other$descPercPromocao != null
				: !this$descPercPromocao.equals(other$descPercPromocao)) return false;
		final Object this$descPercUnitario = this.getDescPercUnitario();
		final Object other$descPercUnitario = other.getDescPercUnitario();
		if (this$descPercUnitario == null ? other$descPercUnitario != null
				: !this$descPercUnitario.equals(other$descPercUnitario)) return false;
		final Object this$descValorAvista = this.getDescValorAvista();
		final Object other$descValorAvista = other.getDescValorAvista();
		if (this$descValorAvista == null ? other$descValorAvista != null
				: !this$descValorAvista.equals(other$descValorAvista)) return false;
		final Object this$descValorCliente = this.getDescValorCliente();
		final Object other$descValorCliente = other.getDescValorCliente();
		if (this$descValorCliente == null ? other$descValorCliente != null
				: !this$descValorCliente.equals(other$descValorCliente)) return false;
		final Object this$descValorFinanceiro = this.getDescValorFinanceiro();
		final Object other$descValorFinanceiro = other.getDescValorFinanceiro();
		if (this$descValorFinanceiro == null ? other$descValorFinanceiro != null
				: !this$descValorFinanceiro.equals(other$descValorFinanceiro)) return false;
		final Object this$descValorNf = this.getDescValorNf();
		final Object other$descValorNf = other.getDescValorNf();
		if (this$descValorNf == null ? other$descValorNf != null
				: !this$descValorNf.equals(other$descValorNf)) return false;
		final Object this$descValorPromocao = this.getDescValorPromocao();
		final Object other$descValorPromocao = other.getDescValorPromocao();
		if (this$descValorPromocao == null ? other$descValorPromocao != null
				: !this$descValorPromocao.equals(other$descValorPromocao)) return false;
		final Object this$descValorUnitario = this.getDescValorUnitario();
		final Object other$descValorUnitario = other.getDescValorUnitario();
		if (this$descValorUnitario == null ? other$descValorUnitario != null
				: !this$descValorUnitario.equals(other$descValorUnitario)) return false;
		final Object this$emissao = this.getEmissao();
		final Object other$emissao = other.getEmissao();
		if (this$emissao == null ? other$emissao != null
				: !this$emissao.equals(other$emissao)) return false;
		final Object this$funruralBasecalculo = this.getFunruralBasecalculo();
		final Object other$funruralBasecalculo = other.getFunruralBasecalculo();
		if (this$funruralBasecalculo == null ? other$funruralBasecalculo != null
				: !this$funruralBasecalculo.equals(other$funruralBasecalculo)) return false;
		final Object this$funruralIsentos = this.getFunruralIsentos();
		final Object other$funruralIsentos = other.getFunruralIsentos();
		if (this$funruralIsentos == null ? other$funruralIsentos != null
				: !this$funruralIsentos.equals(other$funruralIsentos)) return false;
		final Object this$funruralOutros = this.getFunruralOutros();
		final Object other$funruralOutros = other.getFunruralOutros();
		if (this$funruralOutros == null ? other$funruralOutros != null
				: !this$funruralOutros.equals(other$funruralOutros)) return false;
		final Object this$funruralPerc = this.getFunruralPerc();
		final Object other$funruralPerc = other.getFunruralPerc();
		if (this$funruralPerc == null ? other$funruralPerc != null
				: !this$funruralPerc.equals(other$funruralPerc)) return false;
		final Object this$funruralValor = this.getFunruralValor();
		final Object other$funruralValor = other.getFunruralValor();
		if (this$funruralValor == null ? other$funruralValor != null
				: !this$funruralValor.equals(other$funruralValor)) return false;
		final Object this$horaalteracao = this.getHoraalteracao();
		final Object other$horaalteracao = other.getHoraalteracao();
		if (this$horaalteracao == null ? other$horaalteracao != null
				: !this$horaalteracao.equals(other$horaalteracao)) return false;
		final Object this$horainclusao = this.getHorainclusao();
		final Object other$horainclusao = other.getHorainclusao();
		if (this$horainclusao == null ? other$horainclusao != null
				: !this$horainclusao.equals(other$horainclusao)) return false;
		// Both ICMS bases are compared, plus the origin and tax class codes. Two items with the
		// same ICMS value but a different classification are unequal.
		final Object this$icmsBasecalculo = this.getIcmsBasecalculo();
		final Object other$icmsBasecalculo = other.getIcmsBasecalculo();
		if (this$icmsBasecalculo == null ? other$icmsBasecalculo != null
				: !this$icmsBasecalculo.equals(other$icmsBasecalculo)) return false;
		final Object this$icmsBasecalculo2 = this.getIcmsBasecalculo2();
		final Object other$icmsBasecalculo2 = other.getIcmsBasecalculo2();
		if (this$icmsBasecalculo2 == null ? other$icmsBasecalculo2 != null
				: !this$icmsBasecalculo2.equals(other$icmsBasecalculo2)) return false;
		final Object this$icmsClassorigem = this.getIcmsClassorigem();
		final Object other$icmsClassorigem = other.getIcmsClassorigem();
		if (this$icmsClassorigem == null ? other$icmsClassorigem != null
				: !this$icmsClassorigem.equals(other$icmsClassorigem)) return false;
		final Object this$icmsClasstrib = this.getIcmsClasstrib();
		final Object other$icmsClasstrib = other.getIcmsClasstrib();
		if (this$icmsClasstrib == null ? other$icmsClasstrib != null
				: !this$icmsClasstrib.equals(other$icmsClasstrib)) return false;
		final Object this$icmsIsentos = this.getIcmsIsentos();
		final Object other$icmsIsentos = other.getIcmsIsentos();
		if (this$icmsIsentos == null ? other$icmsIsentos != null
				: !this$icmsIsentos.equals(other$icmsIsentos)) return false;
		final Object this$icmsOutros = this.getIcmsOutros();
		final Object other$icmsOutros = other.getIcmsOutros();
		if (this$icmsOutros == null ? other$icmsOutros != null
				: !this$icmsOutros.equals(other$icmsOutros)) return false;
		// The deferral rate, deferral value, deferral operation value and partial deferral rate
		// are four independent checks. Matching one or two of them is not enough.
		final Object this$icmsPdiferimento = this.getIcmsPdiferimento();
		final Object other$icmsPdiferimento = other.getIcmsPdiferimento();
		if (this$icmsPdiferimento == null ? other$icmsPdiferimento != null
				: !this$icmsPdiferimento.equals(other$icmsPdiferimento)) return false;
		final Object this$icmsDiferimentoValor = this.getIcmsDiferimentoValor();
		final Object other$icmsDiferimentoValor = other.getIcmsDiferimentoValor();
		if (this$icmsDiferimentoValor == null ? other$icmsDiferimentoValor != null
				: !this$icmsDiferimentoValor.equals(other$icmsDiferimentoValor)) return false;
		final Object this$icmsDiferimentoOperacao = this.getIcmsDiferimentoOperacao();
		final Object other$icmsDiferimentoOperacao = other.getIcmsDiferimentoOperacao();
		if (this$icmsDiferimentoOperacao == null ? other$icmsDiferimentoOperacao != null
				: !this$icmsDiferimentoOperacao.equals(other$icmsDiferimentoOperacao)) return false;
		final Object this$icmsPdiferimentoparcial = this.getIcmsPdiferimentoparcial();
		final Object other$icmsPdiferimentoparcial = other.getIcmsPdiferimentoparcial();
		if (this$icmsPdiferimentoparcial == null ? other$icmsPdiferimentoparcial != null
				: !this$icmsPdiferimentoparcial.equals(other$icmsPdiferimentoparcial)) return false;
		final Object this$icmsPerc = this.getIcmsPerc();
		final Object other$icmsPerc = other.getIcmsPerc();
		if (this$icmsPerc == null ? other$icmsPerc != null
				: !this$icmsPerc.equals(other$icmsPerc)) return false;
		final Object this$icmsPreducao = this.getIcmsPreducao();
		final Object other$icmsPreducao = other.getIcmsPreducao();
		if (this$icmsPreducao == null ? other$icmsPreducao != null
				: !this$icmsPreducao.equals(other$icmsPreducao)) return false;
		final Object this$icmsRicms = this.getIcmsRicms();
		final Object other$icmsRicms = other.getIcmsRicms();
		if (this$icmsRicms == null ? other$icmsRicms != null
				: !this$icmsRicms.equals(other$icmsRicms)) return false;
		// Every substitution value is compared on its own, including MVA and reduction. A change
		// to any single one makes the items differ.
		final Object this$icmsSubstAliqDest = this.getIcmsSubstAliqDest();
		final Object other$icmsSubstAliqDest = other.getIcmsSubstAliqDest();
		if (this$icmsSubstAliqDest == null ? other$icmsSubstAliqDest != null
				: !this$icmsSubstAliqDest.equals(other$icmsSubstAliqDest)) return false;
		final Object this$icmsSubstAliqProp = this.getIcmsSubstAliqProp();
		final Object other$icmsSubstAliqProp = other.getIcmsSubstAliqProp();
		if (this$icmsSubstAliqProp == null ? other$icmsSubstAliqProp != null
				: !this$icmsSubstAliqProp.equals(other$icmsSubstAliqProp)) return false;
		final Object this$icmsSubstBasecalculo = this.getIcmsSubstBasecalculo();
		final Object other$icmsSubstBasecalculo = other.getIcmsSubstBasecalculo();
		if (this$icmsSubstBasecalculo == null ? other$icmsSubstBasecalculo != null
				: !this$icmsSubstBasecalculo.equals(other$icmsSubstBasecalculo)) return false;
		final Object this$icmsSubstMva = this.getIcmsSubstMva();
		final Object other$icmsSubstMva = other.getIcmsSubstMva();
		if (this$icmsSubstMva == null ? other$icmsSubstMva != null
				: !this$icmsSubstMva.equals(other$icmsSubstMva)) return false;
		final Object this$icmsSubstPerc = this.getIcmsSubstPerc();
		final Object other$icmsSubstPerc = other.getIcmsSubstPerc();
		if (this$icmsSubstPerc == null ? other$icmsSubstPerc != null
				: !this$icmsSubstPerc.equals(other$icmsSubstPerc)) return false;
		final Object this$icmsSubstValor = this.getIcmsSubstValor();
		final Object other$icmsSubstValor = other.getIcmsSubstValor();
		if (this$icmsSubstValor == null ? other$icmsSubstValor != null
				: !this$icmsSubstValor.equals(other$icmsSubstValor)) return false;
		final Object this$icmsSubstPercReducao = this.getIcmsSubstPercReducao();
		final Object other$icmsSubstPercReducao = other.getIcmsSubstPercReducao();
		if (this$icmsSubstPercReducao == null ? other$icmsSubstPercReducao != null
				: !this$icmsSubstPercReducao.equals(other$icmsSubstPercReducao)) return false;
		final Object this$icmsValor = this.getIcmsValor();
		final Object other$icmsValor = other.getIcmsValor();
		if (this$icmsValor == null ? other$icmsValor != null
				: !this$icmsValor.equals(other$icmsValor)) return false;
		// The relief value and its reason are both compared. The same value with a different
		// reason is unequal.
		final Object this$icmsDesonValor = this.getIcmsDesonValor();
		final Object other$icmsDesonValor = other.getIcmsDesonValor();
		if (this$icmsDesonValor == null ? other$icmsDesonValor != null
				: !this$icmsDesonValor.equals(other$icmsDesonValor)) return false;
		final Object this$icmsMotDes = this.getIcmsMotDes();
		final Object other$icmsMotDes = other.getIcmsMotDes();
		if (this$icmsMotDes == null ? other$icmsMotDes != null
				: !this$icmsMotDes.equals(other$icmsMotDes)) return false;
		final Object this$ipiBasecalculo = this.getIpiBasecalculo();
		final Object other$ipiBasecalculo = other.getIpiBasecalculo();
		if (this$ipiBasecalculo == null ? other$ipiBasecalculo != null
				: !this$ipiBasecalculo.equals(other$ipiBasecalculo)) return false;
		final Object this$ipiIsentos = this.getIpiIsentos();
		final Object other$ipiIsentos = other.getIpiIsentos();
		if (this$ipiIsentos == null ? other$ipiIsentos != null
				: !this$ipiIsentos.equals(other$ipiIsentos)) return false;
		final Object this$ipiOutros = this.getIpiOutros();
		final Object other$ipiOutros = other.getIpiOutros();
		if (this$ipiOutros == null ? other$ipiOutros != null
				: !this$ipiOutros.equals(other$ipiOutros)) return false;
		final Object this$ipiPercentual = this.getIpiPercentual();
		final Object other$ipiPercentual = other.getIpiPercentual();
		if (this$ipiPercentual == null ? other$ipiPercentual != null
				: !this$ipiPercentual.equals(other$ipiPercentual)) return false;
		final Object this$ipiValor = this.getIpiValor();
		final Object other$ipiValor = other.getIpiValor();
		if (this$ipiValor == null ? other$ipiValor != null
				: !this$ipiValor.equals(other$ipiValor)) return false;
		final Object this$irfBasecalculo = this.getIrfBasecalculo();
		final Object other$irfBasecalculo = other.getIrfBasecalculo();
		if (this$irfBasecalculo == null ? other$irfBasecalculo != null
				: !this$irfBasecalculo.equals(other$irfBasecalculo)) return false;
		final Object this$irfIsentos = this.getIrfIsentos();
		final Object other$irfIsentos = other.getIrfIsentos();
		if (this$irfIsentos == null ? other$irfIsentos != null
				: !this$irfIsentos.equals(other$irfIsentos)) return false;
		final Object this$irfOutros = this.getIrfOutros();
		final Object other$irfOutros = other.getIrfOutros();
		if (this$irfOutros == null ? other$irfOutros != null
				: !this$irfOutros.equals(other$irfOutros)) return false;
		final Object this$irfPerc = this.getIrfPerc();
		final Object other$irfPerc = other.getIrfPerc();
		if (this$irfPerc == null ? other$irfPerc != null
				: !this$irfPerc.equals(other$irfPerc)) return false;
		final Object this$irfValor = this.getIrfValor();
		final Object other$irfValor = other.getIrfValor();
		if (this$irfValor == null ? other$irfValor != null
				: !this$irfValor.equals(other$irfValor)) return false;
		final Object this$issBasecalculo = this.getIssBasecalculo();
		final Object other$issBasecalculo = other.getIssBasecalculo();
		if (this$issBasecalculo == null ? other$issBasecalculo != null
				: !this$issBasecalculo.equals(other$issBasecalculo)) return false;
		final Object this$issIsentos = this.getIssIsentos();
		final Object other$issIsentos = other.getIssIsentos();
		if (this$issIsentos == null ? other$issIsentos != null
				: !this$issIsentos.equals(other$issIsentos)) return false;
		final Object this$issOutros = this.getIssOutros();
		final Object other$issOutros = other.getIssOutros();
		if (this$issOutros == null ? other$issOutros != null
				: !this$issOutros.equals(other$issOutros)) return false;
		final Object this$issPerc = this.getIssPerc();
		final Object other$issPerc = other.getIssPerc();
		if (this$issPerc == null ? other$issPerc != null
				: !this$issPerc.equals(other$issPerc)) return false;
		final Object this$issValor = this.getIssValor();
		final Object other$issValor = other.getIssValor();
		if (this$issValor == null ? other$issValor != null
				: !this$issValor.equals(other$issValor)) return false;
		final Object this$natoperaId = this.getNatoperaId();
		final Object other$natoperaId = other.getNatoperaId();
		if (this$natoperaId == null ? other$natoperaId != null
				: !this$natoperaId.equals(other$natoperaId)) return false;
		final Object this$ncmAliq = this.getNcmAliq();
		final Object other$ncmAliq = other.getNcmAliq();
		if (this$ncmAliq == null ? other$ncmAliq != null
				: !this$ncmAliq.equals(other$ncmAliq)) return false;
		final Object this$ncmVlimposto = this.getNcmVlimposto();
		final Object other$ncmVlimposto = other.getNcmVlimposto();
		if (this$ncmVlimposto == null ? other$ncmVlimposto != null
				: !this$ncmVlimposto.equals(other$ncmVlimposto)) return false;
		final Object this$nfeChnfe = this.getNfeChnfe();
		final Object other$nfeChnfe = other.getNfeChnfe();
		if (this$nfeChnfe == null ? other$nfeChnfe != null
				: !this$nfeChnfe.equals(other$nfeChnfe)) return false;
		final Object this$outrasdespesas = this.getOutrasdespesas();
		final Object other$outrasdespesas = other.getOutrasdespesas();
		if (this$outrasdespesas == null ? other$outrasdespesas != null
				: !this$outrasdespesas.equals(other$outrasdespesas)) return false;
		final Object this$pisBasecalculo = this.getPisBasecalculo();
		final Object other$pisBasecalculo = other.getPisBasecalculo();
		if (this$pisBasecalculo == null ? other$pisBasecalculo != null
				: !this$pisBasecalculo.equals(other$pisBasecalculo)) return false;
		final Object this$pisIsentos = this.getPisIsentos();
		final Object other$pisIsentos = other.getPisIsentos();
		if (this$pisIsentos == null ? other$pisIsentos != null
				: !this$pisIsentos.equals(other$pisIsentos)) return false;
		final Object this$pisOutros = this.getPisOutros();
		final Object other$pisOutros = other.getPisOutros();
		if (this$pisOutros == null ? other$pisOutros != null
				: !this$pisOutros.equals(other$pisOutros)) return false;
		final Object this$pisPerc = this.getPisPerc();
		final Object other$pisPerc = other.getPisPerc();
		if (this$pisPerc == null ? other$pisPerc != null
				: !this$pisPerc.equals(other$pisPerc)) return false;
		final Object this$pisValor = this.getPisValor();
		final Object other$pisValor = other.getPisValor();
		if (this$pisValor == null ? other$pisValor != null
				: !this$pisValor.equals(other$pisValor)) return false;
		// All three quantity getters are compared. Items with the same first quantity but a
		// different second or third quantity are unequal.
		final Object this$qtde = this.getQtde();
		final Object other$qtde = other.getQtde();
		if (this$qtde == null ? other$qtde != null
				: !this$qtde.equals(other$qtde)) return false;
		final Object this$qtde2 = this.getQtde2();
		final Object other$qtde2 = other.getQtde2();
		if (this$qtde2 == null ? other$qtde2 != null
				: !this$qtde2.equals(other$qtde2)) return false;
		final Object this$qtde3 = this.getQtde3();
		final Object other$qtde3 = other.getQtde3();
		if (this$qtde3 == null ? other$qtde3 != null
				: !this$qtde3.equals(other$qtde3)) return false;
		final Object this$serieId = this.getSerieId();
		final Object other$serieId = other.getSerieId();
		if (this$serieId == null ? other$serieId != null
				: !this$serieId.equals(other$serieId)) return false;
		final Object this$seriedoctoCodigo = this.getSeriedoctoCodigo();
		final Object other$seriedoctoCodigo = other.getSeriedoctoCodigo();
		if (this$seriedoctoCodigo == null ? other$seriedoctoCodigo != null
				: !this$seriedoctoCodigo.equals(other$seriedoctoCodigo)) return false;
		final Object this$tabcfopId = this.getTabcfopId();
		final Object other$tabcfopId = other.getTabcfopId();
		if (this$tabcfopId == null ? other$tabcfopId != null
				: !this$tabcfopId.equals(other$tabcfopId)) return false;
		final Object this$usuarioalteracao = this.getUsuarioalteracao();
		final Object other$usuarioalteracao = other.getUsuarioalteracao();
		if (this$usuarioalteracao == null ? other$usuarioalteracao != null
				: !this$usuarioalteracao.equals(other$usuarioalteracao)) return false;
		final Object this$usuarioinclusao = this.getUsuarioinclusao();
		final Object other$usuarioinclusao = other.getUsuarioinclusao();
		if (this$usuarioinclusao == null ? other$usuarioinclusao != null
				: !this$usuarioinclusao.equals(other$usuarioinclusao)) return false;
		// Totals and unit values are compared as stored. Nothing here recomputes them from
		// quantity and unit price, so a stale stored total still decides the result.
		final Object this$valorTotal = this.getValorTotal();
		final Object other$valorTotal = other.getValorTotal();
		if (this$valorTotal == null ? other$valorTotal != null
				: !this$valorTotal.equals(other$valorTotal)) return false;
		final Object this$valorTotalLiquido = this.getValorTotalLiquido();
		final Object other$valorTotalLiquido = other.getValorTotalLiquido();
		if (this$valorTotalLiquido == null ? other$valorTotalLiquido != null
				: !this$valorTotalLiquido.equals(other$valorTotalLiquido)) return false;
		final Object this$valorUnitario = this.getValorUnitario();
		final Object other$valorUnitario = other.getValorUnitario();
		if (this$valorUnitario == null ? other$valorUnitario != null
				: !this$valorUnitario.equals(other$valorUnitario)) return false;
		final Object this$valorUnitarioLiquido = this.getValorUnitarioLiquido();
		final Object other$valorUnitarioLiquido = other.getValorUnitarioLiquido();
		if (this$valorUnitarioLiquido == null ? other$valorUnitarioLiquido != null
				: !this$valorUnitarioLiquido.equals(other$valorUnitarioLiquido)) return false;
		// The pro-rated unit value and the pro-rated total are compared as well. Two items
		// identical before pro-rating can differ after it.
		final Object this$valorUnitarioRateio = this.getValorUnitarioRateio();
		final Object other$valorUnitarioRateio = other.getValorUnitarioRateio();
		if (this$valorUnitarioRateio == null ? other$valorUnitarioRateio != null
				: !this$valorUnitarioRateio.equals(other$valorUnitarioRateio)) return false;
		final Object this$valorTotalRateio = this.getValorTotalRateio();
		final Object other$valorTotalRateio = other.getValorTotalRateio();
		if (this$valorTotalRateio == null ? other$valorTotalRateio != null
				: !this$valorTotalRateio.equals(other$valorTotalRateio)) return false;
		final Object this$conferido = this.getConferido();
		final Object other$conferido = other.getConferido();
		if (this$conferido == null ? other$conferido != null
				: !this$conferido.equals(other$conferido)) return false;
		final Object this$fcpBaseCalculo = this.getFcpBaseCalculo();
		final Object other$fcpBaseCalculo = other.getFcpBaseCalculo();
		if (this$fcpBaseCalculo == null ? other$fcpBaseCalculo != null
				: !this$fcpBaseCalculo.equals(other$fcpBaseCalculo)) return false;
		final Object this$fcpValor = this.getFcpValor();
		final Object other$fcpValor = other.getFcpValor();
		if (this$fcpValor == null ? other$fcpValor != null
				: !this$fcpValor.equals(other$fcpValor)) return false;
		final Object this$fcpSubstBaseCalculo = this.getFcpSubstBaseCalculo();
		final Object other$fcpSubstBaseCalculo = other.getFcpSubstBaseCalculo();
		if (this$fcpSubstBaseCalculo == null ? other$fcpSubstBaseCalculo != null
				: !this$fcpSubstBaseCalculo.equals(other$fcpSubstBaseCalculo)) return false;
		final Object this$fcpSubstValor = this.getFcpSubstValor();
		final Object other$fcpSubstValor = other.getFcpSubstValor();
		if (this$fcpSubstValor == null ? other$fcpSubstValor != null
				: !this$fcpSubstValor.equals(other$fcpSubstValor)) return false;
		// The previous substitution base and value are compared in addition to the current ones,
		// so items with the same current amounts but a different previous history are unequal.
		final Object this$fcpSubstBaseCalculoAnterior = this.getFcpSubstBaseCalculoAnterior();
		final Object other$fcpSubstBaseCalculoAnterior = other
				.getFcpSubstBaseCalculoAnterior();
		if (this$fcpSubstBaseCalculoAnterior == null ? other$fcpSubstBaseCalculoAnterior != null
				: !this$fcpSubstBaseCalculoAnterior.equals(other$fcpSubstBaseCalculoAnterior))
			return false;
		final Object this$fcpSubstValorAnterior = this.getFcpSubstValorAnterior();
		final Object other$fcpSubstValorAnterior = other.getFcpSubstValorAnterior();
		if (this$fcpSubstValorAnterior == null ? other$fcpSubstValorAnterior != null
				: !this$fcpSubstValorAnterior.equals(other$fcpSubstValorAnterior)) return false;
		// The header is compared with its own equals. Two items are equal only when their headers
		// are equal by whatever rule that class uses. Reading it on a lazily loaded association
		// may also trigger a load before the comparison runs.
		final Object this$fatDoctoC = this.getFatDoctoC();
		final Object other$fatDoctoC = other.getFatDoctoC();
		if (this$fatDoctoC == null ? other$fatDoctoC != null
				: !this$fatDoctoC.equals(other$fatDoctoC)) return false;
		final Object this$tipoOperacao = this.getTipoOperacao();
		final Object other$tipoOperacao = other.getTipoOperacao();
		if (this$tipoOperacao == null ? other$tipoOperacao != null
				: !this$tipoOperacao.equals(other$tipoOperacao)) return false;
		// The vehicle values are compared for every item. Where both sides hold null, as on items
		// with no vehicle data, each check passes through the null branch.
		final Object this$chassi = this.getChassi();
		final Object other$chassi = other.getChassi();
		if (this$chassi == null ? other$chassi != null
				: !this$chassi.equals(other$chassi)) return false;
		final Object this$codigoCor = this.getCodigoCor();
		final Object other$codigoCor = other.getCodigoCor();
		if (this$codigoCor == null ? other$codigoCor != null
				: !this$codigoCor.equals(other$codigoCor)) return false;
		final Object this$descricaoCor = this.getDescricaoCor();
		final Object other$descricaoCor = other.getDescricaoCor();
		if (this$descricaoCor == null ? other$descricaoCor != null
				: !this$descricaoCor.equals(other$descricaoCor)) return false;
		final Object this$numeroSerie = this.getNumeroSerie();
		final Object other$numeroSerie = other.getNumeroSerie();
		if (this$numeroSerie == null ? other$numeroSerie != null
				: !this$numeroSerie.equals(other$numeroSerie)) return false;
		final Object this$tipoCombustivel = this.getTipoCombustivel();
		final Object other$tipoCombustivel = other.getTipoCombustivel();
		if (this$tipoCombustivel == null ? other$tipoCombustivel != null
				: !this$tipoCombustivel.equals(other$tipoCombustivel)) return false;
		final Object this$numeroMotor = this.getNumeroMotor();
		final Object other$numeroMotor = other.getNumeroMotor();
		if (this$numeroMotor == null ? other$numeroMotor != null
				: !this$numeroMotor.equals(other$numeroMotor)) return false;
		final Object this$tipoPintura = this.getTipoPintura();
		final Object other$tipoPintura = other.getTipoPintura();
		if (this$tipoPintura == null ? other$tipoPintura != null
				: !this$tipoPintura.equals(other$tipoPintura)) return false;
		final Object this$codigoMarcaModelo = this.getCodigoMarcaModelo();
		final Object other$codigoMarcaModelo = other.getCodigoMarcaModelo();
		if (this$codigoMarcaModelo == null ? other$codigoMarcaModelo != null
				: !this$codigoMarcaModelo.equals(other$codigoMarcaModelo)) return false;
		final Object this$corDENATRAN = this.getCorDENATRAN();
		final Object other$corDENATRAN = other.getCorDENATRAN();
		// The colour code, colour description and this colour value are three separate checks. All
		// of them must match.
		if (this$corDENATRAN == null ? other$corDENATRAN != null
				: !this$corDENATRAN.equals(other$corDENATRAN)) return false;
		final Object this$restricao = this.getRestricao();
		final Object other$restricao = other.getRestricao();
		if (this$restricao == null ? other$restricao != null
				: !this$restricao.equals(other$restricao)) return false;
		final Object this$potencia = this.getPotencia();
		final Object other$potencia = other.getPotencia();
		if (this$potencia == null ? other$potencia != null
				: !this$potencia.equals(other$potencia)) return false;
		final Object this$cilindrada = this.getCilindrada();
		final Object other$cilindrada = other.getCilindrada();
		if (this$cilindrada == null ? other$cilindrada != null
				: !this$cilindrada.equals(other$cilindrada)) return false;
		final Object this$capacidadeMaximaTracao = this.getCapacidadeMaximaTracao();
		final Object other$capacidadeMaximaTracao = other.getCapacidadeMaximaTracao();
		if (this$capacidadeMaximaTracao == null ? other$capacidadeMaximaTracao != null
				: !this$capacidadeMaximaTracao.equals(other$capacidadeMaximaTracao)) return false;
		final Object this$distanciaEntreEixos = this.getDistanciaEntreEixos();
		final Object other$distanciaEntreEixos = other.getDistanciaEntreEixos();
		if (this$distanciaEntreEixos == null ? other$distanciaEntreEixos != null
				: !this$distanciaEntreEixos.equals(other$distanciaEntreEixos)) return false;
		final Object this$tipoVeiculo = this.getTipoVeiculo();
		final Object other$tipoVeiculo = other.getTipoVeiculo();
		if (this$tipoVeiculo == null ? other$tipoVeiculo != null
				: !this$tipoVeiculo.equals(other$tipoVeiculo)) return false;
		final Object this$especieVeiculo = this.getEspecieVeiculo();
		final Object other$especieVeiculo = other.getEspecieVeiculo();
		if (this$especieVeiculo == null ? other$especieVeiculo != null
				: !this$especieVeiculo.equals(other$especieVeiculo)) return false;
		final Object this$condicaoChassi = this.getCondicaoChassi();
		final Object other$condicaoChassi = other.getCondicaoChassi();
		if (this$condicaoChassi == null ? other$condicaoChassi != null
				: !this$condicaoChassi.equals(other$condicaoChassi)) return false;
		final Object this$condicao = this.getCondicao();
		final Object other$condicao = other.getCondicao();
		if (this$condicao == null ? other$condicao != null
				: !this$condicao.equals(other$condicao)) return false;
		final Object this$pesoBruto = this.getPesoBruto();
		final Object other$pesoBruto = other.getPesoBruto();
		if (this$pesoBruto == null ? other$pesoBruto != null
				: !this$pesoBruto.equals(other$pesoBruto)) return false;
		final Object this$pesoLiquido = this.getPesoLiquido();
		final Object other$pesoLiquido = other.getPesoLiquido();
		if (this$pesoLiquido == null ? other$pesoLiquido != null
				: !this$pesoLiquido.equals(other$pesoLiquido)) return false;
		final Object this$beneficioFiscal = this.getBeneficioFiscal();
		final Object other$beneficioFiscal = other.getBeneficioFiscal();
		if (this$beneficioFiscal == null ? other$beneficioFiscal != null
				: !this$beneficioFiscal.equals(other$beneficioFiscal)) return false;
		final Object this$codigoBeneficioFiscalUF = this.getCodigoBeneficioFiscalUF();
		final Object other$codigoBeneficioFiscalUF = other.getCodigoBeneficioFiscalUF();
		if (this$codigoBeneficioFiscalUF == null ? other$codigoBeneficioFiscalUF != null
				: !this$codigoBeneficioFiscalUF.equals(other$codigoBeneficioFiscalUF)) return false;
		final Object this$classtributariaId = this.getClasstributariaId();
		final Object other$classtributariaId = other.getClasstributariaId();
		if (this$classtributariaId == null ? other$classtributariaId != null
				: !this$classtributariaId.equals(other$classtributariaId)) return false;
		final Object this$infAdProd = this.getInfAdProd();
		final Object other$infAdProd = other.getInfAdProd();
		if (this$infAdProd == null ? other$infAdProd != null
				: !this$infAdProd.equals(other$infAdProd)) return false;
		// The import amounts are compared independently of the import flag checked first. When the
		// flag is off on both items, these values still have to match.
		final Object this$importacaoValorBaseCalculo = this
				.getImportacaoValorBaseCalculo();
		final Object other$importacaoValorBaseCalculo = other
				.getImportacaoValorBaseCalculo();
		if (this$importacaoValorBaseCalculo == null ? other$importacaoValorBaseCalculo != null
				: !this$importacaoValorBaseCalculo.equals(other$importacaoValorBaseCalculo))
			return false;
		final Object this$importacaoValorDespesaAduaneira = this
				.getImportacaoValorDespesaAduaneira();
		final Object other$importacaoValorDespesaAduaneira = other
				.getImportacaoValorDespesaAduaneira();
		if (this$importacaoValorDespesaAduaneira == null ? other$importacaoValorDespesaAduaneira != null
				: !this$importacaoValorDespesaAduaneira
						.equals(other$importacaoValorDespesaAduaneira)) return false;
		final Object this$importacaoValorImpostoImportacao = this
				.getImportacaoValorImpostoImportacao();
		final Object other$importacaoValorImpostoImportacao = other
				.getImportacaoValorImpostoImportacao();
		if (this$importacaoValorImpostoImportacao == null ? other$importacaoValorImpostoImportacao != null
				: !this$importacaoValorImpostoImportacao
						.equals(other$importacaoValorImpostoImportacao)) return false;
		final Object this$importacaoValorIOF = this.getImportacaoValorIOF();
		final Object other$importacaoValorIOF = other.getImportacaoValorIOF();
		if (this$importacaoValorIOF == null ? other$importacaoValorIOF != null
				: !this$importacaoValorIOF.equals(other$importacaoValorIOF)) return false;
		// Retained, destination and substitute ICMS amounts each count separately. Two items with
		// the same sum of these amounts but a different split are unequal.
		final Object this$icmsVBCSTRet = this.getIcmsVBCSTRet();
		final Object other$icmsVBCSTRet = other.getIcmsVBCSTRet();
		if (this$icmsVBCSTRet == null ? other$icmsVBCSTRet != null
				: !this$icmsVBCSTRet.equals(other$icmsVBCSTRet)) return false;
		final Object this$icmsVSTRet = this.getIcmsVSTRet();
		final Object other$icmsVSTRet = other.getIcmsVSTRet();
		if (this$icmsVSTRet == null ? other$icmsVSTRet != null
				: !this$icmsVSTRet.equals(other$icmsVSTRet)) return false;
		final Object this$icmsVBCSTDest = this.getIcmsVBCSTDest();
		final Object other$icmsVBCSTDest = other.getIcmsVBCSTDest();
		if (this$icmsVBCSTDest == null ? other$icmsVBCSTDest != null
				: !this$icmsVBCSTDest.equals(other$icmsVBCSTDest)) return false;
		final Object this$icmsVSTDest = this.getIcmsVSTDest();
		final Object other$icmsVSTDest = other.getIcmsVSTDest();
		if (this$icmsVSTDest == null ? other$icmsVSTDest != null
				: !this$icmsVSTDest.equals(other$icmsVSTDest)) return false;
		final Object this$icmsVSubstituto = this.getIcmsVSubstituto();
		final Object other$icmsVSubstituto = other.getIcmsVSubstituto();
		if (this$icmsVSubstituto == null ? other$icmsVSubstituto != null
				: !this$icmsVSubstituto.equals(other$icmsVSubstituto)) return false;
		// The fuel code and the three percentages are compared individually, for example 60, 30
		// and 10 against 60, 10 and 30 is a mismatch.
		final Object this$codigoAnp = this.getCodigoAnp();
		final Object other$codigoAnp = other.getCodigoAnp();
		if (this$codigoAnp == null ? other$codigoAnp != null
				: !this$codigoAnp.equals(other$codigoAnp)) return false;
		final Object this$percentualGLP = this.getPercentualGLP();
		final Object other$percentualGLP = other.getPercentualGLP();
		if (this$percentualGLP == null ? other$percentualGLP != null
				: !this$percentualGLP.equals(other$percentualGLP)) return false;
		final Object this$percentualGasNatural = this.getPercentualGasNatural();
		final Object other$percentualGasNatural = other.getPercentualGasNatural();
		if (this$percentualGasNatural == null ? other$percentualGasNatural != null
				: !this$percentualGasNatural.equals(other$percentualGasNatural)) return false;
		final Object this$percentualGasNaturalImportado = this
				.getPercentualGasNaturalImportado();
		final Object other$percentualGasNaturalImportado = other
				.getPercentualGasNaturalImportado();
		if (this$percentualGasNaturalImportado == null ? other$percentualGasNaturalImportado != null
				: !this$percentualGasNaturalImportado
						.equals(other$percentualGasNaturalImportado)) return false;
		final Object this$valorPar = this.getValorPar();
		final Object other$valorPar = other.getValorPar();
		if (this$valorPar == null ? other$valorPar != null
				: !this$valorPar.equals(other$valorPar)) return false;
		final Object this$ufConsumo = this.getUfConsumo();
		final Object other$ufConsumo = other.getUfConsumo();
		if (this$ufConsumo == null ? other$ufConsumo != null
				: !this$ufConsumo.equals(other$ufConsumo)) return false;
		// The per-item shares of freight, insurance, other expenses and discounts are compared.
		// Two items that differ only in how a header-level charge was split between them are
		// unequal.
		final Object this$totalFrete = this.getTotalFrete();
		final Object other$totalFrete = other.getTotalFrete();
		if (this$totalFrete == null ? other$totalFrete != null
				: !this$totalFrete.equals(other$totalFrete)) return false;
		final Object this$totalSeguro = this.getTotalSeguro();
		final Object other$totalSeguro = other.getTotalSeguro();
		if (this$totalSeguro == null ? other$totalSeguro != null
				: !this$totalSeguro.equals(other$totalSeguro)) return false;
		final Object this$totalDespAces = this.getTotalDespAces();
		final Object other$totalDespAces = other.getTotalDespAces();
		if (this$totalDespAces == null ? other$totalDespAces != null
				: !this$totalDespAces.equals(other$totalDespAces)) return false;
		final Object this$totalDescontos = this.getTotalDescontos();
		final Object other$totalDescontos = other.getTotalDescontos();
		if (this$totalDescontos == null ? other$totalDescontos != null
				: !this$totalDescontos.equals(other$totalDescontos)) return false;
		// Compared with the collection's own equals. For a List this means the same elements in
		// the same order, so the same lots in a different order make the items unequal. For a Set,
		// order does not matter.
		final Object this$lotes = this.getLotes();
		final Object other$lotes = other.getLotes();
		if (this$lotes == null ? other$lotes != null
				: !this$lotes.equals(other$lotes)) return false;
		// The product is compared as an object, not by an id. The outcome depends on the product
		// class's equals. If that class does not override equals, two items only match here when
		// they hold the same product instance.
		final Object this$produto = this.getProduto();
		final Object other$produto = other.getProduto();
		if (this$produto == null ? other$produto != null
				: !this$produto.equals(other$produto)) return false;
		// These getters are compared with equals on whatever object they return. If that object
		// does not override equals, two separate items only match here when they return the same
		// instance, even when the wrapped flags agree.
		final Object this$icmsDigitacaoManualBooleanProperty = this.getIcmsDigitacaoManualBooleanProperty();
		final Object other$icmsDigitacaoManualBooleanProperty = other.getIcmsDigitacaoManualBooleanProperty();
		if (this$icmsDigitacaoManualBooleanProperty == null ? other$icmsDigitacaoManualBooleanProperty != null
				: !this$icmsDigitacaoManualBooleanProperty.equals(other$icmsDigitacaoManualBooleanProperty)) return false;
		final Object this$ipiDigitacaoManualBooleanProperty = this.getIpiDigitacaoManualBooleanProperty();
		final Object other$ipiDigitacaoManualBooleanProperty = other
				.getIpiDigitacaoManualBooleanProperty();
		if (this$ipiDigitacaoManualBooleanProperty == null ? other$ipiDigitacaoManualBooleanProperty != null
				: !this$ipiDigitacaoManualBooleanProperty.equals(other$ipiDigitacaoManualBooleanProperty)) return false;
		// Same rule as the product above: the outcome depends on this object's own equals, and it
		// is checked after all scalar values.
		final Object this$fatClassTributaria = this.getFatClassTributaria();
		final Object other$fatClassTributaria = other.getFatClassTributaria();
		if (this$fatClassTributaria == null ? other$fatClassTributaria != null
				: !this$fatClassTributaria.equals(other$fatClassTributaria)) return false;
		// Reached only when the canEqual check passed and every listed value matched.
		return true;
	}
	// Hook for the symmetric check above. It is protected so a subclass can narrow it. A subclass
	// that adds its own compared values must override this and equals together. If it overrides
	// only equals, an instance of the subclass can equal a plain FatDoctoI in one direction but
	// not the other.
	protected boolean canEqual(final Object other) {
		return other instanceof FatDoctoI;
	}

}
