package com.zalralia.domain.empresa;
import com.zalralia.service.AbstractFilialClassDomain;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Entity mapped to table fat_docto_i, one row per item, tied to a header row through column
 * fat_docto_c_controle. The first index serves lookups of every item of one header by that column.
 * The second, on the pair (fat_docto_c_controle, fat_produto_id), covers queries that filter by
 * header and product together. Since the header column leads that pair, such queries also narrow
 * by header first. Renaming either mapped column means updating the columnList strings here,
 * because they are plain text and are not checked against the field mappings.
 */
@Entity
@Table(name = "fat_docto_i", indexes = {
    @Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle"),
    @Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
})
public class FatDoctoI extends AbstractFilialClassDomain {

	// Hash built from every value read below, combined in a fixed order. Two items that equals
	// treats as equal must give the same result here. So any field added to or dropped from equals
	// has to be added or dropped here too, and the reverse. Only these getters contribute;
	// super.hashCode() is not mixed in.
	@Override
    public int hashCode() {
        // Each step multiplies the running total by 59 before adding the next part, so a field's
        // position shapes the result. Swapping two lines changes the value for the same data. The
        // value is therefore only comparable between instances of this same class in one run, and
        // must not be stored or sent anywhere.
        final int PRIME = 59;
        // Seed of 1 rather than 0, so the first multiplication still carries weight. Example: with
        // the flag true and cadCadastroId null, the first two steps give 1*59+79 = 138, then
        // 138*59+43 = 8185.
        int result = 1;
        // A primitive boolean cannot be null, so it needs no null check. True adds 79 and false
        // adds 97: two different primes, so the flag still changes the result even when every
        // other field is null.
        result = result * PRIME + (this.isInformaImpostoImportacao() ? 79 : 97);
        // Every object-valued field is read through its getter, not the field itself. A subclass
        // that overrides a getter therefore also changes the hash. A null value adds the constant
        // 43, so a null and a non-null value almost never give the same part, and null never
        // throws here.
        final Object $cadCadastroId = this.getCadCadastroId();
        // Arithmetic is plain int and wraps silently on overflow, which is expected here. With
        // well over a hundred steps, the total overflows for almost any data, and only consistency
        // between equal objects matters.
        result = result * PRIME + ($cadCadastroId == null ? 43 : $cadCadastroId.hashCode());
        final Object $cadFilialId = this.getCadFilialId();
        result = result * PRIME + ($cadFilialId == null ? 43 : $cadFilialId.hashCode());
        final Object $cadastroIdVendedor = this.getCadastroIdVendedor();
        result = result * PRIME + ($cadastroIdVendedor == null ? 43 : $cadastroIdVendedor.hashCode());
        final Object $fatTransacaoId = this.getFatTransacaoId();
        result = result * PRIME + ($fatTransacaoId == null ? 43 : $fatTransacaoId.hashCode());
        final Object $flagEntregue = this.getFlagEntregue();
        result = result * PRIME + ($flagEntregue == null ? 43 : $flagEntregue.hashCode());
        final Object $flagSeparado = this.getFlagSeparado();
        result = result * PRIME + ($flagSeparado == null ? 43 : $flagSeparado.hashCode());
        final Object $funruralDigitacaomanual = this.getFunruralDigitacaomanual();
        result = result * PRIME + ($funruralDigitacaomanual == null ? 43 : $funruralDigitacaomanual.hashCode());
        final Object $icmsDigitacaomanual = this.getIcmsDigitacaomanual();
        result = result * PRIME + ($icmsDigitacaomanual == null ? 43 : $icmsDigitacaomanual.hashCode());
        final Object $ipiDigitacaomanual = this.getIpiDigitacaomanual();
        result = result * PRIME + ($ipiDigitacaomanual == null ? 43 : $ipiDigitacaomanual.hashCode());
        final Object $irfDigitacaomanual = this.getIrfDigitacaomanual();
        result = result * PRIME + ($irfDigitacaomanual == null ? 43 : $irfDigitacaomanual.hashCode());
        final Object $issDigitacaomanual = this.getIssDigitacaomanual();
        result = result * PRIME + ($issDigitacaomanual == null ? 43 : $issDigitacaomanual.hashCode());
        final Object $nfePedidocompra = this.getNfePedidocompra();
        result = result * PRIME + ($nfePedidocompra == null ? 43 : $nfePedidocompra.hashCode());
        final Object $nfePedidocompraItem = this.getNfePedidocompraItem();
        result = result * PRIME + ($nfePedidocompraItem == null ? 43 : $nfePedidocompraItem.hashCode());
        final Object $numeroDocto = this.getNumeroDocto();
        result = result * PRIME + ($numeroDocto == null ? 43 : $numeroDocto.hashCode());
        final Object $ordemdigitacao = this.getOrdemdigitacao();
        result = result * PRIME + ($ordemdigitacao == null ? 43 : $ordemdigitacao.hashCode());
        final Object $seqInclusao = this.getSeqInclusao();
        result = result * PRIME + ($seqInclusao == null ? 43 : $seqInclusao.hashCode());
        final Object $seriedoctoId = this.getSeriedoctoId();
        result = result * PRIME + ($seriedoctoId == null ? 43 : $seriedoctoId.hashCode());
        final Object $enviadoParaMlb = this.getEnviadoParaMlb();
        result = result * PRIME + ($enviadoParaMlb == null ? 43 : $enviadoParaMlb.hashCode());
        final Object $anoModeloFabricacao = this.getAnoModeloFabricacao();
        result = result * PRIME + ($anoModeloFabricacao == null ? 43 : $anoModeloFabricacao.hashCode());
        final Object $anoFabricacao = this.getAnoFabricacao();
        result = result * PRIME + ($anoFabricacao == null ? 43 : $anoFabricacao.hashCode());
        final Object $lotacao = this.getLotacao();
        result = result * PRIME + ($lotacao == null ? 43 : $lotacao.hashCode());
        // The id is hashed like any other field. If it is assigned when the row is first saved,
        // the hash changes at that moment, as it does whenever any field below is edited. An
        // instance held in a HashSet or as a HashMap key and then saved or changed will no longer
        // be found under its new hash.
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $analiseCustototal = this.getAnaliseCustototal();
        result = result * PRIME + ($analiseCustototal == null ? 43 : $analiseCustototal.hashCode());
        final Object $analiseCustovenda = this.getAnaliseCustovenda();
        result = result * PRIME + ($analiseCustovenda == null ? 43 : $analiseCustovenda.hashCode());
        final Object $analiseDespesavenda = this.getAnaliseDespesavenda();
        result = result * PRIME + ($analiseDespesavenda == null ? 43 : $analiseDespesavenda.hashCode());
        final Object $analiseLucrovenda = this.getAnaliseLucrovenda();
        result = result * PRIME + ($analiseLucrovenda == null ? 43 : $analiseLucrovenda.hashCode());
        final Object $analisePercLucrovenda = this.getAnalisePercLucrovenda();
        result = result * PRIME + ($analisePercLucrovenda == null ? 43 : $analisePercLucrovenda.hashCode());
        final Object $cofinsBasecalculo = this.getCofinsBasecalculo();
        result = result * PRIME + ($cofinsBasecalculo == null ? 43 : $cofinsBasecalculo.hashCode());
        final Object $cofinsIsentos = this.getCofinsIsentos();
        result = result * PRIME + ($cofinsIsentos == null ? 43 : $cofinsIsentos.hashCode());
        final Object $cofinsOutros = this.getCofinsOutros();
        result = result * PRIME + ($cofinsOutros == null ? 43 : $cofinsOutros.hashCode());
        final Object $cofinsPerc = this.getCofinsPerc();
        result = result * PRIME + ($cofinsPerc == null ? 43 : $cofinsPerc.hashCode());
        final Object $cofinsValor = this.getCofinsValor();
        result = result * PRIME + ($cofinsValor == null ? 43 : $cofinsValor.hashCode());
        final Object $comissaoAprazo = this.getComissaoAprazo();
        result = result * PRIME + ($comissaoAprazo == null ? 43 : $comissaoAprazo.hashCode());
        final Object $comissaoAvista = this.getComissaoAvista();
        result = result * PRIME + ($comissaoAvista == null ? 43 : $comissaoAvista.hashCode());
        final Object $custoDigitado = this.getCustoDigitado();
        result = result * PRIME + ($custoDigitado == null ? 43 : $custoDigitado.hashCode());
        final Object $custoInventario = this.getCustoInventario();
        result = result * PRIME + ($custoInventario == null ? 43 : $custoInventario.hashCode());
        final Object $custoNf = this.getCustoNf();
        result = result * PRIME + ($custoNf == null ? 43 : $custoNf.hashCode());
        final Object $custoReal = this.getCustoReal();
        result = result * PRIME + ($custoReal == null ? 43 : $custoReal.hashCode());
        // Date and time values contribute through their own hashCode. Two values that print alike
        // but differ in a part the type keeps, such as sub-second precision, give different parts
        // here.
        final Object $dataalteracao = this.getDataalteracao();
        result = result * PRIME + ($dataalteracao == null ? 43 : $dataalteracao.hashCode());
        final Object $dataentradasaida = this.getDataentradasaida();
        result = result * PRIME + ($dataentradasaida == null ? 43 : $dataentradasaida.hashCode());
        final Object $datainclusao = this.getDatainclusao();
        result = result * PRIME + ($datainclusao == null ? 43 : $datainclusao.hashCode());
        final Object $descPercAvista = this.getDescPercAvista();
        result = result * PRIME + ($descPercAvista == null ? 43 : $descPercAvista.hashCode());
        final Object $descPercCliente = this.getDescPercCliente();
        result = result * PRIME + ($descPercCliente == null ? 43 : $descPercCliente.hashCode());
        final Object $descPercNf = this.getDescPercNf();
        result = result * PRIME + ($descPercNf == null ? 43 : $descPercNf.hashCode());
        final Object $descPercPromocao = this.getDescPercPromocao();
        result = result * PRIME + ($descPercPromocao == null ? 43 : $descPercPromocao.hashCode());
        final Object $descPercUnitario = this.getDescPercUnitario();
        result = result * PRIME + ($descPercUnitario == null ? 43 : $descPercUnitario.hashCode());
        final Object $descValorAvista = this.getDescValorAvista();
        result = result * PRIME + ($descValorAvista == null ? 43 : $descValorAvista.hashCode());
        final Object $descValorCliente = this.getDescValorCliente();
        result = result * PRIME + ($descValorCliente == null ? 43 : $descValorCliente.hashCode());
        final Object $descValorFinanceiro = this.getDescValorFinanceiro();
        result = result * PRIME + ($descValorFinanceiro == null ? 43 : $descValorFinanceiro.hashCode());
        final Object $descValorNf = this.getDescValorNf();
        result = result * PRIME + ($descValorNf == null ? 43 : $descValorNf.hashCode());
        final Object $descValorPromocao = this.getDescValorPromocao();
        result = result * PRIME + ($descValorPromocao == null ? 43 : $descValorPromocao.hashCode());
        final Object $descValorUnitario = this.getDescValorUnitario();
        result = result * PRIME + ($descValorUnitario == null ? 43 : $descValorUnitario.hashCode());
        final Object $emissao = this.getEmissao();
        result = result * PRIME + ($emissao == null ? 43 : $emissao.hashCode());
        final Object $funruralBasecalculo = this.getFunruralBasecalculo();
        result = result * PRIME + ($funruralBasecalculo == null ? 43 : $funruralBasecalculo.hashCode());
        final Object $funruralIsentos = this.getFunruralIsentos();
        result = result * PRIME + ($funruralIsentos == null ? 43 : $funruralIsentos.hashCode());
        final Object $funruralOutros = this.getFunruralOutros();
        result = result * PRIME + ($funruralOutros == null ? 43 : $funruralOutros.hashCode());
        final Object $funruralPerc = this.getFunruralPerc();
        result = result * PRIME + ($funruralPerc == null ? 43 : $funruralPerc.hashCode());
        final Object $funruralValor = this.getFunruralValor();
        result = result * PRIME + ($funruralValor == null ? 43 : $funruralValor.hashCode());
        final Object $horaalteracao = this.getHoraalteracao();
        result = result * PRIME + ($horaalteracao == null ? 43 : $horaalteracao.hashCode());
        final Object $horainclusao = this.getHorainclusao();
        result = result * PRIME + ($horainclusao == null ? 43 : $horainclusao.hashCode());
        final Object $icmsBasecalculo = this.getIcmsBasecalculo();
        result = result * PRIME + ($icmsBasecalculo == null ? 43 : $icmsBasecalculo.hashCode());
        final Object $icmsBasecalculo2 = this.getIcmsBasecalculo2();
        result = result * PRIME + ($icmsBasecalculo2 == null ? 43 : $icmsBasecalculo2.hashCode());
        final Object $icmsClassorigem = this.getIcmsClassorigem();
        result = result * PRIME + ($icmsClassorigem == null ? 43 : $icmsClassorigem.hashCode());
        final Object $icmsClasstrib = this.getIcmsClasstrib();
        result = result * PRIME + ($icmsClasstrib == null ? 43 : $icmsClasstrib.hashCode());
        final Object $icmsIsentos = this.getIcmsIsentos();
        result = result * PRIME + ($icmsIsentos == null ? 43 : $icmsIsentos.hashCode());
        final Object $icmsOutros = this.getIcmsOutros();
        result = result * PRIME + ($icmsOutros == null ? 43 : $icmsOutros.hashCode());
        final Object $icmsPdiferimento = this.getIcmsPdiferimento();
        result = result * PRIME + ($icmsPdiferimento == null ? 43 : $icmsPdiferimento.hashCode());
        final Object $icmsDiferimentoValor = this.getIcmsDiferimentoValor();
        result = result * PRIME + ($icmsDiferimentoValor == null ? 43 : $icmsDiferimentoValor.hashCode());
        final Object $icmsDiferimentoOperacao = this.getIcmsDiferimentoOperacao();
        result = result * PRIME + ($icmsDiferimentoOperacao == null ? 43 : $icmsDiferimentoOperacao.hashCode());
        final Object $icmsPdiferimentoparcial = this.getIcmsPdiferimentoparcial();
        result = result * PRIME + ($icmsPdiferimentoparcial == null ? 43 : $icmsPdiferimentoparcial.hashCode());
        final Object $icmsPerc = this.getIcmsPerc();
        result = result * PRIME + ($icmsPerc == null ? 43 : $icmsPerc.hashCode());
        final Object $icmsPreducao = this.getIcmsPreducao();
        result = result * PRIME + ($icmsPreducao == null ? 43 : $icmsPreducao.hashCode());
        final Object $icmsRicms = this.getIcmsRicms();
        result = result * PRIME + ($icmsRicms == null ? 43 : $icmsRicms.hashCode());
        final Object $icmsSubstAliqDest = this.getIcmsSubstAliqDest();
        result = result * PRIME + ($icmsSubstAliqDest == null ? 43 : $icmsSubstAliqDest.hashCode());
        final Object $icmsSubstAliqProp = this.getIcmsSubstAliqProp();
        result = result * PRIME + ($icmsSubstAliqProp == null ? 43 : $icmsSubstAliqProp.hashCode());
        final Object $icmsSubstBasecalculo = this.getIcmsSubstBasecalculo();
        result = result * PRIME + ($icmsSubstBasecalculo == null ? 43 : $icmsSubstBasecalculo.hashCode());
        final Object $icmsSubstMva = this.getIcmsSubstMva();
        result = result * PRIME + ($icmsSubstMva == null ? 43 : $icmsSubstMva.hashCode());
        final Object $icmsSubstPerc = this.getIcmsSubstPerc();
        result = result * PRIME + ($icmsSubstPerc == null ? 43 : $icmsSubstPerc.hashCode());
        final Object $icmsSubstValor = this.getIcmsSubstValor();
        result = result * PRIME + ($icmsSubstValor == null ? 43 : $icmsSubstValor.hashCode());
        final Object $icmsSubstPercReducao = this.getIcmsSubstPercReducao();
        result = result * PRIME + ($icmsSubstPercReducao == null ? 43 : $icmsSubstPercReducao.hashCode());
        final Object $icmsValor = this.getIcmsValor();
        result = result * PRIME + ($icmsValor == null ? 43 : $icmsValor.hashCode());
        final Object $icmsDesonValor = this.getIcmsDesonValor();
        result = result * PRIME + ($icmsDesonValor == null ? 43 : $icmsDesonValor.hashCode());
        final Object $icmsMotDes = this.getIcmsMotDes();
        result = result * PRIME + ($icmsMotDes == null ? 43 : $icmsMotDes.hashCode());
        final Object $ipiBasecalculo = this.getIpiBasecalculo();
        result = result * PRIME + ($ipiBasecalculo == null ? 43 : $ipiBasecalculo.hashCode());
        final Object $ipiIsentos = this.getIpiIsentos();
        result = result * PRIME + ($ipiIsentos == null ? 43 : $ipiIsentos.hashCode());
        final Object $ipiOutros = this.getIpiOutros();
        result = result * PRIME + ($ipiOutros == null ? 43 : $ipiOutros.hashCode());
        final Object $ipiPercentual = this.getIpiPercentual();
        result = result * PRIME + ($ipiPercentual == null ? 43 : $ipiPercentual.hashCode());
        final Object $ipiValor = this.getIpiValor();
        result = result * PRIME + ($ipiValor == null ? 43 : $ipiValor.hashCode());
        final Object $irfBasecalculo = this.getIrfBasecalculo();
        result = result * PRIME + ($irfBasecalculo == null ? 43 : $irfBasecalculo.hashCode());
        final Object $irfIsentos = this.getIrfIsentos();
        result = result * PRIME + ($irfIsentos == null ? 43 : $irfIsentos.hashCode());
        final Object $irfOutros = this.getIrfOutros();
        result = result * PRIME + ($irfOutros == null ? 43 : $irfOutros.hashCode());
        final Object $irfPerc = this.getIrfPerc();
        result = result * PRIME + ($irfPerc == null ? 43 : $irfPerc.hashCode());
        final Object $irfValor = this.getIrfValor();
        result = result * PRIME + ($irfValor == null ? 43 : $irfValor.hashCode());
        final Object $issBasecalculo = this.getIssBasecalculo();
        result = result * PRIME + ($issBasecalculo == null ? 43 : $issBasecalculo.hashCode());
        final Object $issIsentos = this.getIssIsentos();
        result = result * PRIME + ($issIsentos == null ? 43 : $issIsentos.hashCode());
        final Object $issOutros = this.getIssOutros();
        result = result * PRIME + ($issOutros == null ? 43 : $issOutros.hashCode());
        final Object $issPerc = this.getIssPerc();
        result = result * PRIME + ($issPerc == null ? 43 : $issPerc.hashCode());
        final Object $issValor = this.getIssValor();
        result = result * PRIME + ($issValor == null ? 43 : $issValor.hashCode());
        final Object $natoperaId = this.getNatoperaId();
        result = result * PRIME + ($natoperaId == null ? 43 : $natoperaId.hashCode());
        final Object $ncmAliq = this.getNcmAliq();
        result = result * PRIME + ($ncmAliq == null ? 43 : $ncmAliq.hashCode());
        final Object $ncmVlimposto = this.getNcmVlimposto();
        result = result * PRIME + ($ncmVlimposto == null ? 43 : $ncmVlimposto.hashCode());
        final Object $nfeChnfe = this.getNfeChnfe();
        result = result * PRIME + ($nfeChnfe == null ? 43 : $nfeChnfe.hashCode());
        final Object $outrasdespesas = this.getOutrasdespesas();
        result = result * PRIME + ($outrasdespesas == null ? 43 : $outrasdespesas.hashCode());
        final Object $pisBasecalculo = this.getPisBasecalculo();
        result = result * PRIME + ($pisBasecalculo == null ? 43 : $pisBasecalculo.hashCode());
        final Object $pisIsentos = this.getPisIsentos();
        result = result * PRIME + ($pisIsentos == null ? 43 : $pisIsentos.hashCode());
        final Object $pisOutros = this.getPisOutros();
        result = result * PRIME + ($pisOutros == null ? 43 : $pisOutros.hashCode());
        final Object $pisPerc = this.getPisPerc();
        result = result * PRIME + ($pisPerc == null ? 43 : $pisPerc.hashCode());
        final Object $pisValor = this.getPisValor();
        result = result * PRIME + ($pisValor == null ? 43 : $pisValor.hashCode());
        // The three quantities are hashed separately and in this order. Moving a value from qtde
        // to qtde2 yields a different hash even when the total is the same.
        final Object $qtde = this.getQtde();
        result = result * PRIME + ($qtde == null ? 43 : $qtde.hashCode());
        final Object $qtde2 = this.getQtde2();
        result = result * PRIME + ($qtde2 == null ? 43 : $qtde2.hashCode());
        final Object $qtde3 = this.getQtde3();
        result = result * PRIME + ($qtde3 == null ? 43 : $qtde3.hashCode());
        final Object $serieId = this.getSerieId();
        result = result * PRIME + ($serieId == null ? 43 : $serieId.hashCode());
        final Object $seriedoctoCodigo = this.getSeriedoctoCodigo();
        result = result * PRIME + ($seriedoctoCodigo == null ? 43 : $seriedoctoCodigo.hashCode());
        final Object $tabcfopId = this.getTabcfopId();
        result = result * PRIME + ($tabcfopId == null ? 43 : $tabcfopId.hashCode());
        final Object $usuarioalteracao = this.getUsuarioalteracao();
        result = result * PRIME + ($usuarioalteracao == null ? 43 : $usuarioalteracao.hashCode());
        final Object $usuarioinclusao = this.getUsuarioinclusao();
        result = result * PRIME + ($usuarioinclusao == null ? 43 : $usuarioinclusao.hashCode());
        final Object $valorTotal = this.getValorTotal();
        result = result * PRIME + ($valorTotal == null ? 43 : $valorTotal.hashCode());
        final Object $valorTotalLiquido = this.getValorTotalLiquido();
        result = result * PRIME + ($valorTotalLiquido == null ? 43 : $valorTotalLiquido.hashCode());
        final Object $valorUnitario = this.getValorUnitario();
        result = result * PRIME + ($valorUnitario == null ? 43 : $valorUnitario.hashCode());
        final Object $valorUnitarioLiquido = this.getValorUnitarioLiquido();
        result = result * PRIME + ($valorUnitarioLiquido == null ? 43 : $valorUnitarioLiquido.hashCode());
        final Object $valorUnitarioRateio = this.getValorUnitarioRateio();
        result = result * PRIME + ($valorUnitarioRateio == null ? 43 : $valorUnitarioRateio.hashCode());
        final Object $valorTotalRateio = this.getValorTotalRateio();
        result = result * PRIME + ($valorTotalRateio == null ? 43 : $valorTotalRateio.hashCode());
        final Object $conferido = this.getConferido();
        result = result * PRIME + ($conferido == null ? 43 : $conferido.hashCode());
        final Object $fcpBaseCalculo = this.getFcpBaseCalculo();
        result = result * PRIME + ($fcpBaseCalculo == null ? 43 : $fcpBaseCalculo.hashCode());
        final Object $fcpValor = this.getFcpValor();
        result = result * PRIME + ($fcpValor == null ? 43 : $fcpValor.hashCode());
        final Object $fcpSubstBaseCalculo = this.getFcpSubstBaseCalculo();
        result = result * PRIME + ($fcpSubstBaseCalculo == null ? 43 : $fcpSubstBaseCalculo.hashCode());
        final Object $fcpSubstValor = this.getFcpSubstValor();
        result = result * PRIME + ($fcpSubstValor == null ? 43 : $fcpSubstValor.hashCode());
        final Object $fcpSubstBaseCalculoAnterior = this.getFcpSubstBaseCalculoAnterior();
        result = result * PRIME + ($fcpSubstBaseCalculoAnterior == null ? 43 : $fcpSubstBaseCalculoAnterior.hashCode());
        final Object $fcpSubstValorAnterior = this.getFcpSubstValorAnterior();
        result = result * PRIME + ($fcpSubstValorAnterior == null ? 43 : $fcpSubstValorAnterior.hashCode());
        // The header object contributes its own hashCode, so this item's hash also depends on how
        // that class hashes and on every value it reads. A change on the header can move this
        // item's hash even when no column of this item changed.
        final Object $fatDoctoC = this.getFatDoctoC();
        result = result * PRIME + ($fatDoctoC == null ? 43 : $fatDoctoC.hashCode());
        final Object $tipoOperacao = this.getTipoOperacao();
        result = result * PRIME + ($tipoOperacao == null ? 43 : $tipoOperacao.hashCode());
        final Object $chassi = this.getChassi();
        result = result * PRIME + ($chassi == null ? 43 : $chassi.hashCode());
        final Object $codigoCor = this.getCodigoCor();
        result = result * PRIME + ($codigoCor == null ? 43 : $codigoCor.hashCode());
        final Object $descricaoCor = this.getDescricaoCor();
        result = result * PRIME + ($descricaoCor == null ? 43 : $descricaoCor.hashCode());
        final Object $numeroSerie = this.getNumeroSerie();
        result = result * PRIME + ($numeroSerie == null ? 43 : $numeroSerie.hashCode());
        final Object $tipoCombustivel = this.getTipoCombustivel();
        result = result * PRIME + ($tipoCombustivel == null ? 43 : $tipoCombustivel.hashCode());
        final Object $numeroMotor = this.getNumeroMotor();
        result = result * PRIME + ($numeroMotor == null ? 43 : $numeroMotor.hashCode());
        final Object $tipoPintura = this.getTipoPintura();
        result = result * PRIME + ($tipoPintura == null ? 43 : $tipoPintura.hashCode());
        final Object $codigoMarcaModelo = this.getCodigoMarcaModelo();
        result = result * PRIME + ($codigoMarcaModelo == null ? 43 : $codigoMarcaModelo.hashCode());
        final Object $corDENATRAN = this.getCorDENATRAN();
        result = result * PRIME + ($corDENATRAN == null ? 43 : $corDENATRAN.hashCode());
        final Object $restricao = this.getRestricao();
        result = result * PRIME + ($restricao == null ? 43 : $restricao.hashCode());
        final Object $potencia = this.getPotencia();
        result = result * PRIME + ($potencia == null ? 43 : $potencia.hashCode());
        final Object $cilindrada = this.getCilindrada();
        result = result * PRIME + ($cilindrada == null ? 43 : $cilindrada.hashCode());
        final Object $capacidadeMaximaTracao = this.getCapacidadeMaximaTracao();
        result = result * PRIME + ($capacidadeMaximaTracao == null ? 43 : $capacidadeMaximaTracao.hashCode());
        final Object $distanciaEntreEixos = this.getDistanciaEntreEixos();
        result = result * PRIME + ($distanciaEntreEixos == null ? 43 : $distanciaEntreEixos.hashCode());
        final Object $tipoVeiculo = this.getTipoVeiculo();
        result = result * PRIME + ($tipoVeiculo == null ? 43 : $tipoVeiculo.hashCode());
        final Object $especieVeiculo = this.getEspecieVeiculo();
        result = result * PRIME + ($especieVeiculo == null ? 43 : $especieVeiculo.hashCode());
        final Object $condicaoChassi = this.getCondicaoChassi();
        result = result * PRIME + ($condicaoChassi == null ? 43 : $condicaoChassi.hashCode());
        final Object $condicao = this.getCondicao();
        result = result * PRIME + ($condicao == null ? 43 : $condicao.hashCode());
        final Object $pesoBruto = this.getPesoBruto();
        result = result * PRIME + ($pesoBruto == null ? 43 : $pesoBruto.hashCode());
        final Object $pesoLiquido = this.getPesoLiquido();
        result = result * PRIME + ($pesoLiquido == null ? 43 : $pesoLiquido.hashCode());
        final Object $beneficioFiscal = this.getBeneficioFiscal();
        result = result * PRIME + ($beneficioFiscal == null ? 43 : $beneficioFiscal.hashCode());
        final Object $codigoBeneficioFiscalUF = this.getCodigoBeneficioFiscalUF();
        result = result * PRIME + ($codigoBeneficioFiscalUF == null ? 43 : $codigoBeneficioFiscalUF.hashCode());
        final Object $classtributariaId = this.getClasstributariaId();
        result = result * PRIME + ($classtributariaId == null ? 43 : $classtributariaId.hashCode());
        final Object $infAdProd = this.getInfAdProd();
        result = result * PRIME + ($infAdProd == null ? 43 : $infAdProd.hashCode());
        final Object $importacaoValorBaseCalculo = this.getImportacaoValorBaseCalculo();
        result = result * PRIME + ($importacaoValorBaseCalculo == null ? 43 : $importacaoValorBaseCalculo.hashCode());
        final Object $importacaoValorDespesaAduaneira = this.getImportacaoValorDespesaAduaneira();
        result = result * PRIME + ($importacaoValorDespesaAduaneira == null ? 43 : $importacaoValorDespesaAduaneira.hashCode());
        final Object $importacaoValorImpostoImportacao = this.getImportacaoValorImpostoImportacao();
        result = result * PRIME + ($importacaoValorImpostoImportacao == null ? 43 : $importacaoValorImpostoImportacao.hashCode());
        final Object $importacaoValorIOF = this.getImportacaoValorIOF();
        result = result * PRIME + ($importacaoValorIOF == null ? 43 : $importacaoValorIOF.hashCode());
        final Object $icmsVBCSTRet = this.getIcmsVBCSTRet();
        result = result * PRIME + ($icmsVBCSTRet == null ? 43 : $icmsVBCSTRet.hashCode());
        final Object $icmsVSTRet = this.getIcmsVSTRet();
        result = result * PRIME + ($icmsVSTRet == null ? 43 : $icmsVSTRet.hashCode());
        final Object $icmsVBCSTDest = this.getIcmsVBCSTDest();
        result = result * PRIME + ($icmsVBCSTDest == null ? 43 : $icmsVBCSTDest.hashCode());
        final Object $icmsVSTDest = this.getIcmsVSTDest();
        result = result * PRIME + ($icmsVSTDest == null ? 43 : $icmsVSTDest.hashCode());
        final Object $icmsVSubstituto = this.getIcmsVSubstituto();
        result = result * PRIME + ($icmsVSubstituto == null ? 43 : $icmsVSubstituto.hashCode());
        final Object $codigoAnp = this.getCodigoAnp();
        result = result * PRIME + ($codigoAnp == null ? 43 : $codigoAnp.hashCode());
        final Object $percentualGLP = this.getPercentualGLP();
        result = result * PRIME + ($percentualGLP == null ? 43 : $percentualGLP.hashCode());
        final Object $percentualGasNatural = this.getPercentualGasNatural();
        result = result * PRIME + ($percentualGasNatural == null ? 43 : $percentualGasNatural.hashCode());
        final Object $percentualGasNaturalImportado = this.getPercentualGasNaturalImportado();
        result = result * PRIME + ($percentualGasNaturalImportado == null ? 43 : $percentualGasNaturalImportado.hashCode());
        final Object $valorPar = this.getValorPar();
        result = result * PRIME + ($valorPar == null ? 43 : $valorPar.hashCode());
        final Object $ufConsumo = this.getUfConsumo();
        result = result * PRIME + ($ufConsumo == null ? 43 : $ufConsumo.hashCode());
        final Object $totalFrete = this.getTotalFrete();
        result = result * PRIME + ($totalFrete == null ? 43 : $totalFrete.hashCode());
        final Object $totalSeguro = this.getTotalSeguro();
        result = result * PRIME + ($totalSeguro == null ? 43 : $totalSeguro.hashCode());
        final Object $totalDespAces = this.getTotalDespAces();
        result = result * PRIME + ($totalDespAces == null ? 43 : $totalDespAces.hashCode());
        final Object $totalDescontos = this.getTotalDescontos();
        result = result * PRIME + ($totalDescontos == null ? 43 : $totalDescontos.hashCode());
        // The lot collection adds the collection's own hashCode, which for standard List and Set
        // types is computed from every element. Cost grows with the number of lots, and adding or
        // removing a lot changes this item's hash.
        final Object $lotes = this.getLotes();
        result = result * PRIME + ($lotes == null ? 43 : $lotes.hashCode());
        // The product object contributes through its own hashCode, with the same dependence on
        // that class as the header above.
        final Object $produto = this.getProduto();
        result = result * PRIME + ($produto == null ? 43 : $produto.hashCode());
        // This step adds the property object's own hashCode, not the boolean it holds. Whether the
        // result follows the held value depends on the property's class. The matching plain field
        // icmsDigitacaomanual is hashed separately above, so both take part.
        final Object $icmsDigitacaoManualBooleanProperty = this.getIcmsDigitacaoManualBooleanProperty();
        result = result * PRIME + ($icmsDigitacaoManualBooleanProperty == null ? 43 : $icmsDigitacaoManualBooleanProperty.hashCode());
        // Same as the ICMS property above: the property object is hashed, alongside the plain
        // ipiDigitacaomanual value hashed earlier.
        final Object $ipiDigitacaoManualBooleanProperty = this.getIpiDigitacaoManualBooleanProperty();
        result = result * PRIME + ($ipiDigitacaoManualBooleanProperty == null ? 43 : $ipiDigitacaoManualBooleanProperty.hashCode());
        // The tax classification object is hashed in addition to classtributariaId above. When
        // both are set, a change to either one changes the result.
        final Object $fatClassTributaria = this.getFatClassTributaria();
        result = result * PRIME + ($fatClassTributaria == null ? 43 : $fatClassTributaria.hashCode());
        // The result may be negative or any other int value. Callers must not treat it as an index
        // without masking or taking a modulus first.
        return result;
    }
}
