/*
 * Turns one document item plus its document header into the item's product block for an NF-e 4.00
 * invoice. getNFNotaInfoItemProduto checks the CFOP, product code, NCM and sales unit, throwing on
 * bad values, then copies and rounds quantities, prices and charges. It then attaches optional
 * sub-blocks: lot traceability, fuel data with pump readings, vehicle data, and import
 * declarations. The two injected services are used only for the pump-reading saldo and the
 * import-declaration lookup. Each call builds a new object from its arguments, and no field holds
 * per-call state.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFProdutoCompoeValorNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProduto;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoCombustivelEncerrante;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoDeclaracaoImportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoRastreabilidade;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoVeiculo;
import com.fincatto.documentofiscal.validadores.DFStringValidador;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIDI;
import com.zalralia.domain.empresa.FatDoctoILote;
import com.zalralia.domain.empresa.FatProdutoSaldo;
import com.zalralia.repository.empresa.FatProdutoSaldoRepository;
import com.zalralia.service.FatDoctoIDIQueryService;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.Infokaw;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Lazy Spring bean. It is only created, along with its lazily injected dependencies, the first
 * time something uses it.
 */
@Component
@Lazy
public class ProdutoServices {

  /**
   * Read only when a fuel item has a pump number, to get the stock balance used for the start and
   * end readings.
   */
  @Lazy
  @Inject
  private FatProdutoSaldoRepository fatProdutoSaldoRepository;
  /**
   * Used only for items whose CFOP starts with 3, to load their import declaration records.
   */
  @Lazy
  @Inject
  private FatDoctoIDIQueryService fatDoctoIDIQueryService;



  /**
   * Builds one product block. Validation runs in a fixed order, so the first missing value found
   * (CFOP, code, NCM, then sales unit) decides which exception the caller sees. Each error message
   * names the item so it can be found.
   */
  public NFNotaInfoItemProduto getNFNotaInfoItemProduto(FatDoctoC doctoC, FatDoctoI doctoI) {
    NFNotaInfoItemProduto produto = new NFNotaInfoItemProduto();
    // CFOP is checked first; a blank CFOP rejects the item before any other field is set.
    if(StringUtils.isBlank(doctoI.getTabcfopId()))
      throw new IllegalArgumentException("CFOP VAZIO NO ITEM " + doctoI.getId().getFatProduto().getCodigo()
          + " - " + doctoI.getId().getFatProduto().getDescricao());

    produto.setCfop(doctoI.getTabcfopId());

    // Concatenating with "" turns a null code into the text "null", which is not blank. That is
    // why the check below also tests getCodigo() for null directly.
    String codigo = StringUtils.defaultString(doctoI.getId().getFatProduto().getCodigo() + "",
        "");
    String descricao = Infokaw.removeAcentosNormalizer(doctoI.getId().getFatProduto()
        .getDescricao()).trim();

    if (doctoI.getId().getFatProduto().getCodigo() == null || StringUtils.isBlank(codigo))
      throw new IllegalArgumentException("CÓDIGO VAZIO EM PRODUTO [ID:"
          + doctoI.getId().getFatProduto().getId() + " - " + descricao + "] ");
    // Codes shorter than eight characters get zeros on the left, so "123" becomes "00000123".
    // Longer codes are left as they are.
    produto.setCodigo(StringUtils.leftPad(codigo, 8, "0"));
    // In the homologation environment, the item with ordemdigitacao 1 has its description replaced
    // by the no-fiscal-value notice. Other items keep their normalized description.
    produto.setDescricao((doctoC.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo())
        && doctoI.getOrdemdigitacao()==1)
        ? "NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"
        : descricao);
    // A line with a total of exactly zero is flagged as not adding to the invoice total. Any other
    // total, negative ones included, is flagged SIM.
    produto.setCompoeValorNota(doctoI.getValorTotal().compareTo(BigDecimal.ZERO) == 0 ? NFProdutoCompoeValorNota.NAO
        : NFProdutoCompoeValorNota.SIM);

    // PRODUTO
    produto.setCodigoEspecificadorSituacaoTributaria(StringUtils.replace(
        StringUtils.defaultIfEmpty(doctoI.getId().getFatProduto().getCest(), null), ".", ""));
    String ncm = StringUtils.defaultIfEmpty(doctoI.getId().getFatProduto()
        .getClasstipiCodigonbm(), "").trim();
    // valida ncm
    try{
      // If the validator throws, the cause is printed to stdout and rethrown as a
      // RuntimeException. The message names the item by its padded code and its description, which
      // may already be the homologation notice.
      DFStringValidador.ncm(ncm);
    }catch(Exception e){
      String message = "ERRO EM NCM NO ITEM " + produto.getCodigo() + " - " + produto.getDescricao()+"\n"+e.getMessage();
      System.out.println(message);
      throw new RuntimeException(message);
    }
    produto.setNcm(ncm);
    produto.setQuantidadeComercial(FatOperationUtils.round(doctoI.getQtde(), 4, false));
    // An invalid or missing EAN falls back to "SEM GTIN". The same value goes into both the
    // commercial and the taxable barcode fields.
    String codBarras =
        FaturaNFService.isValidBarCodeEAN(ObjectUtils.defaultIfNull(
            doctoI.getId().getFatProduto().getCodigobarra1(), "")) ? doctoI.getId()
            .getFatProduto().getCodigobarra1() : "SEM GTIN";
    produto.setCodigoDeBarras(codBarras.trim());
    produto.setCodigoDeBarrasTributavel(codBarras.trim());

    // pegando unidade padrao de venda, nao 2a unidade
    if (doctoI.getId().getFatProduto().getCadUnidadePadraoVenda() == null
        || StringUtils.isBlank(doctoI.getId().getFatProduto().getCadUnidadePadraoVenda().getId()))
      throw new IllegalArgumentException("ERRO EM UNIDADE PADRAO DE VENDA NO ITEM "
          + produto.getCodigo() + " - " + produto.getDescricao() + "\n UNIDADE NÃO SELECIONADA!");
    // The commercial unit always comes from the default sales unit. The second unit, if there is
    // one, only affects the taxable fields.
    produto.setUnidadeComercial(doctoI.getId().getFatProduto().getCadUnidadePadraoVenda().getId());

    if (doctoI.getId().getFatProduto().getCadUnidade2() != null
        && StringUtils.isNotBlank(doctoI.getId().getFatProduto().getCadUnidade2().getId())) {
      produto.setUnidadeTributavel(doctoI.getId().getFatProduto().getCadUnidade2().getId()
          .trim());
      // A missing or zero conversion factor becomes 1. This keeps the division below from failing
      // with a zero divisor.
      BigDecimal fator =
          ObjectUtils.defaultIfNull(doctoI.getId().getFatProduto()
              .getFatorunidade2(), BigDecimal.ONE);
      if (fator.compareTo(BigDecimal.ZERO) == 0)
        fator = BigDecimal.ONE;

      // The taxable quantity is the sales quantity times the factor, so 10 units with a factor of
      // 12 become 120.0000.
      produto.setQuantidadeTributavel(FatOperationUtils.round(doctoI.getQtde().multiply(fator), 4, false));
      // The quotient is computed to 6 places. So 10.00 / 3 gives 3.333333.
      produto.setValorUnitarioTributavel(FatOperationUtils.round(doctoI.getValorUnitario()
          .divide(fator, 6, RoundingMode.HALF_UP), 6, false));
    } else {
      // With no second unit, the taxable quantity, unit and price simply repeat the commercial
      // ones.
      produto.setQuantidadeTributavel(FatOperationUtils.round(doctoI.getQtde(), 4, false));
      produto.setUnidadeTributavel(doctoI.getId().getFatProduto().getCadUnidadePadraoVenda()
          .getId());
      produto.setValorUnitarioTributavel(FatOperationUtils.round(doctoI.getValorUnitario(), 6, false));
    }
    produto.setValorTotalBruto(FatOperationUtils.round(doctoI.getValorTotal(), 2, false));
    produto.setValorUnitario(FatOperationUtils.round(doctoI.getValorUnitario(), 6, false));

    // pedidos
    if (ObjectUtils.defaultIfNull(doctoI.getNfePedidocompra(), 0L) > 0)
      produto.setNumeroPedidoCliente(ObjectUtils.defaultIfNull(
          doctoI.getNfePedidocompra(), 0L).toString());
    if (ObjectUtils.defaultIfNull(doctoI.getNfePedidocompraItem(), 0) > 0)
      produto.setNumeroPedidoItemCliente(ObjectUtils.defaultIfNull(
          doctoI.getNfePedidocompraItem(), 0));

    // preenche lote,se houver!!
    produto.setRastros(getNFNotaInfoItemProdutoRastreabilidades(doctoI));

    // preenche valores do produto s combustivel
    if (!StringUtils.isBlank(doctoI.getId().getFatProduto().getCodigoanp())) {
      // A fuel block is created only when the product has an ANP code. Its description is looked
      // up by that code, and the CODIF authorization is fixed at "0".
      produto.setCombustivel(new NFNotaInfoItemProdutoCombustivel());
      produto.getCombustivel().setCodigoProdutoANP(doctoI.getId().getFatProduto().getCodigoanp());
      produto
          .getCombustivel()
          .setDescricaoProdutoANP(
              new CodigoAnpReadService().getByCodigoAnp(
                  produto.getCombustivel().getCodigoProdutoANP()).getProduto());
      produto.getCombustivel().setCodigoAutorizacaoCODIF("0");
      produto.getCombustivel().setQuantidade(FatOperationUtils.round(doctoI.getQtde(), 4, false));
      // The UF defaults to the issuing branch's municipality state. The block below can overwrite
      // it for one specific ANP code.
      produto.getCombustivel().setUf(
          DFUnidadeFederativa.valueOf(doctoC.getFilial().getCadMun().getUf()));
      // ENCERRANTE
      if (doctoI.getId().getFatProduto().getCombNumeroBico() > 0) {
        NFNotaInfoItemProdutoCombustivelEncerrante produtoCombustivelEncerrante =
            new NFNotaInfoItemProdutoCombustivelEncerrante();
        produtoCombustivelEncerrante.setNumeroBico(doctoI.getId().getFatProduto()
            .getCombNumeroBico()
            + "");
        produtoCombustivelEncerrante.setNumeroTanque(doctoI.getId().getFatProduto()
            .getCombNumeroTanque()
            + "");

        // If the product has no saldo record, a fresh FatProdutoSaldo is used instead of failing
        // the lookup.
        FatProdutoSaldo fatProdutoSaldo =
            fatProdutoSaldoRepository.findByFatProdutoId(doctoI.getId().getFatProduto().getId()).orElse(new FatProdutoSaldo());

        // The start reading is the current balance and the end reading is the balance plus this
        // item's quantity, so 1000 plus 50 gives 1050.000.
        produtoCombustivelEncerrante.setValorEncerramentoInicial(FatOperationUtils.round(fatProdutoSaldo.getSaldo(), 3, false));
        produtoCombustivelEncerrante.setValorEncerramentoFinal(FatOperationUtils.round(fatProdutoSaldo.getSaldo()
            .add(doctoI.getQtde()), 3, false));
        produto.getCombustivel().setEncerrante(produtoCombustivelEncerrante);
      }
      // PRODUTO ANP GLP
      if (produto.getCombustivel().getCodigoProdutoANP().equalsIgnoreCase("210203001")) {
        // For this ANP code, the blend percentages and the partida value come from
        // doctoI.getProduto(), not from the fat product, and are rounded to two places.
        produto.getCombustivel().setPercentualGasNaturalImportado(
            FatOperationUtils.round(doctoI.getProduto().getPercentualGasNaturalImportado(), 2, false));
        produto.getCombustivel().setPercentualGasNaturalNacional(
            FatOperationUtils.round(doctoI.getProduto().getPercentualGasNatural(), 2, false));
        produto.getCombustivel().setPercentualGLPDerivadoPetroleo(
            FatOperationUtils.round(doctoI.getProduto().getPercentualGLP(), 2, false));
        produto.getCombustivel().setValorPartida(
            FatOperationUtils.round(doctoI.getProduto().getValorPar(), 2, false));
        // preenche UF
        if (StringUtils.isNotEmpty(doctoI.getProduto().getUFCons()))
          produto.getCombustivel().setUf(
              DFUnidadeFederativa.valueOf(doctoI.getProduto().getUFCons()));
      }
    }

    // desconto
    BigDecimal desconto = FatOperationUtils.round(doctoI.getTotalDescontos(), 2, false);
    // Discount, freight, other expenses and insurance are each set only when their rounded value
    // is above zero. A zero or negative value leaves the field unset.
    if(desconto.compareTo(BigDecimal.ZERO)>0)
    produto.setValorDesconto(desconto);

    // frete
    BigDecimal frete = FatOperationUtils.round(doctoI.getTotalFrete(), 2, false);
    if(frete.compareTo(BigDecimal.ZERO)>0)
    produto.setValorFrete(frete);

    // despesas_acessorias
    BigDecimal outrasDespesasAcessorias = FatOperationUtils.round(doctoI.getTotalDespAces(), 2, false);
    if(outrasDespesasAcessorias.compareTo(BigDecimal.ZERO)>0)
    produto.setValorOutrasDespesasAcessorias(outrasDespesasAcessorias);
    // seguro
    BigDecimal seguro = FatOperationUtils.round(doctoI.getTotalSeguro(), 2, false);
    if(seguro.compareTo(BigDecimal.ZERO)>0)
    produto.setValorSeguro(seguro);

    // Vehicle details are added only when the product type equals "Veiculo", ignoring case.
    if (ObjectUtils.defaultIfNull(doctoI.getId().getFatProduto().getTipo()
        .equalsIgnoreCase("Veiculo"), false))
      produto.setVeiculo(getNFNotaInfoItemProdutoVeiculo(doctoI));

    /*
     * SE ENTRADA, VALIDA CFOP CADASTRADO NA NOTA, VERIFICA CFOP PARA POSSIVELMENTE OBRIGAR
     * INFORMAR A DESAF IMPORTACAO
     */
    String idDest = StringUtils.defaultString(StringUtils.substring(doctoI.getTabcfopId(), 0, 1));
    // Only a CFOP whose first character is "3" triggers the import path. A blank CFOP cannot reach
    // this point because of the check at the top.
    if (idDest.equalsIgnoreCase("3")) {
      List<NFNotaInfoItemProdutoDeclaracaoImportacao> nfNotaInfoItemProdutoDeclaracaoImportacao = getNFNotaInfoItemProdutoDeclaracaoImportacao(doctoI);

      // For such a CFOP, at least one import declaration record is required, or the whole item
      // fails.
      if (nfNotaInfoItemProdutoDeclaracaoImportacao.size() == 0) {
        throw new IllegalArgumentException("CFOP [" + idDest
            + "] DE ENTRADA OU AQUISIÇÃO DE SERVIÇOS DO EXTERIOR \n E DADOS DA DECLARAÇÃO DE IMPORTAÇÃO NO ITEM "
            + produto.getCodigo() + " - " + produto.getDescricao() + "\n NÃO INFORMADO!");
      }
      produto.setDeclaracoesImportacao(nfNotaInfoItemProdutoDeclaracaoImportacao);
    }

    return produto;
  }



  // identificacao DI importacao
  private List<NFNotaInfoItemProdutoDeclaracaoImportacao> getNFNotaInfoItemProdutoDeclaracaoImportacao(
      FatDoctoI doctoI) {

    // Each stored declaration record becomes one declaration entry, in the order the query service
    // returns them.
    List<FatDoctoIDI> fatDoctoIDIs = fatDoctoIDIQueryService.findByFatDoctoI(doctoI);
    return fatDoctoIDIs.stream().map(fatDoctoIDI -> {
      NFNotaInfoItemProdutoDeclaracaoImportacao declaracaoImportacao =
          new NFNotaInfoItemProdutoDeclaracaoImportacao();

      declaracaoImportacao.setNumeroRegistro(fatDoctoIDI.getNumeroRegistro());
      declaracaoImportacao.setDataRegistro(fatDoctoIDI.getDataRegistro());
      declaracaoImportacao.setLocalDesembaraco(fatDoctoIDI.getLocalDesembaraco());
      declaracaoImportacao.setUfDesembaraco(fatDoctoIDI.getUfDesembaraco());
      declaracaoImportacao.setDataDesembaraco(fatDoctoIDI.getDataDesembaraco());
      declaracaoImportacao.setTransporteInternacional(fatDoctoIDI.getTransporteInternacional());
      // A null AFRMM value is sent as 0.00. Other values are rounded half-up to two places, so
      // 12.345 becomes 12.35.
      declaracaoImportacao.setValorAFRMM(ObjectUtils.defaultIfNull(
          fatDoctoIDI.getValorAFRMM(), BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP));
      declaracaoImportacao.setFormaImportacaoIntermediacao(fatDoctoIDI
          .getFormaImportacaoIntermediacao());
      declaracaoImportacao.setCnpj(fatDoctoIDI.getCnpj());
      declaracaoImportacao.setUfTerceiro(fatDoctoIDI.getUfTerceiro());
      declaracaoImportacao.setCodigoExportador(fatDoctoIDI.getCodigoExportador());
      // Each declaration carries at most one addition, built from the same record.
      declaracaoImportacao.setAdicoes(getAdicoes(fatDoctoIDI));
      return declaracaoImportacao;
    }).collect(Collectors.toList());
  }

  /**
   * Returns null when the record's addition number is null or -1. Otherwise it returns a list with
   * exactly one addition.
   */
  private List<NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao> getAdicoes(FatDoctoIDI fatDoctoIDI) {
    if (fatDoctoIDI.getNumero() == null || fatDoctoIDI.getNumero() == -1)
      return null;
    NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao importacaoAdicao =
        new NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao();
    importacaoAdicao.setNumero(fatDoctoIDI.getNumero());
    importacaoAdicao.setSequencial(fatDoctoIDI.getSequencial());
    importacaoAdicao.setCodigoFabricante(fatDoctoIDI.getCodigoFabricante());
    //desconto acima de zero
    if (ObjectUtils.defaultIfNull(fatDoctoIDI.getDesconto(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0) {
      importacaoAdicao.setDesconto(fatDoctoIDI.getDesconto().setScale(2, RoundingMode.HALF_UP));
    }

    // The drawback act number is sent only when it is present and greater than zero.
    if (ObjectUtils.defaultIfNull(
        fatDoctoIDI.getNumeroAtoConcessorioDrawback(), BigInteger.ZERO).compareTo(BigInteger.ZERO) > 0) {
      importacaoAdicao.setNumeroAtoConcessorioDrawback(
          fatDoctoIDI.getNumeroAtoConcessorioDrawback());
    }

    return Arrays.asList(importacaoAdicao);
  }

  /**
   * Maps each of the item's lots to a traceability entry holding the aggregation code, dates, lot
   * number and quantity.
   */
  private List<NFNotaInfoItemProdutoRastreabilidade> getNFNotaInfoItemProdutoRastreabilidades(
      FatDoctoI doctoI) {
    List<FatDoctoILote> lotes = doctoI.getLotes();
    return lotes
        .stream()
        .map(
            fatDoctoILote -> {
              NFNotaInfoItemProdutoRastreabilidade rastreabilidade =
                  new NFNotaInfoItemProdutoRastreabilidade();
              // A blank aggregation code is sent as null, so the field is left out instead of
              // being sent empty.
              rastreabilidade.setCodigoAgregacao(StringUtils.defaultIfBlank(fatDoctoILote.getLote()
                  .getCodigoAgregacao(), null));
              // The stored timestamp is copied into a plain java.util.Date and read in the JVM's
              // default zone. The resulting LocalDate is therefore the calendar day as seen by
              // this server.
              rastreabilidade.setDataFabricacao(LocalDate.from(new Date(fatDoctoILote.getLote()
                  .getDataFabricacao().getTime()).toInstant().atZone(ZoneId
                  .systemDefault())));
              rastreabilidade.setDataValidade(LocalDate.from(new Date(fatDoctoILote.getLote()
                  .getDataValidade().getTime()).toInstant().atZone(ZoneId.systemDefault())));
              rastreabilidade.setNumeroLote(fatDoctoILote.getLote().getLote());
              // The lot quantity is rounded to three places, while the item quantity uses four.
              rastreabilidade.setQuantidadeLote(FatOperationUtils.round(fatDoctoILote.getQtde(), 3, false));
              return rastreabilidade;
            }).collect(Collectors.toList());
  }

  // leitura produto veiculo
  private NFNotaInfoItemProdutoVeiculo getNFNotaInfoItemProdutoVeiculo(FatDoctoI doctoI) {
    NFNotaInfoItemProdutoVeiculo nfNotaInfoItemProdutoVeiculo =
        new NFNotaInfoItemProdutoVeiculo();
    nfNotaInfoItemProdutoVeiculo.setTipoOperacao(doctoI.getTipoOperacao());
    nfNotaInfoItemProdutoVeiculo.setChassi(doctoI.getChassi());
    // Zeros are padded on the left to fixed widths. The colour code becomes four characters (for
    // example "7" becomes "0007"), the brand/model code six, and power and displacement four each.
    nfNotaInfoItemProdutoVeiculo.setCodigoCor(StringUtils.leftPad(doctoI.getCodigoCor(), 4, "0"));
    nfNotaInfoItemProdutoVeiculo.setDescricaoCor(doctoI.getDescricaoCor());
    nfNotaInfoItemProdutoVeiculo.setNumeroSerie(doctoI.getNumeroSerie());
    nfNotaInfoItemProdutoVeiculo.setTipoCombustivel(doctoI.getTipoCombustivel());
    nfNotaInfoItemProdutoVeiculo.setNumeroMotor(doctoI.getNumeroMotor());
    nfNotaInfoItemProdutoVeiculo.setAnoModeloFabricacao(doctoI.getAnoModeloFabricacao());
    nfNotaInfoItemProdutoVeiculo.setAnoFabricacao(doctoI.getAnoFabricacao());
    nfNotaInfoItemProdutoVeiculo.setTipoPintura(doctoI.getTipoPintura());
    nfNotaInfoItemProdutoVeiculo.setCodigoMarcaModelo(StringUtils.leftPad(
        doctoI.getCodigoMarcaModelo(), 6, "0"));
    nfNotaInfoItemProdutoVeiculo.setRestricao(doctoI.getRestricao());
    nfNotaInfoItemProdutoVeiculo.setCodigoCorDENATRAN(doctoI.getCorDENATRAN());
    nfNotaInfoItemProdutoVeiculo.setPotencia(StringUtils.leftPad(doctoI.getId().getFatProduto()
        .getPotencia(), 4, "0"));
    nfNotaInfoItemProdutoVeiculo.setCilindrada(StringUtils.leftPad(doctoI.getId().getFatProduto()
        .getCilindrada(), 4, "0"));
    nfNotaInfoItemProdutoVeiculo.setCapacidadeMaximaTracao(doctoI.getId().getFatProduto()
        .getCapacidadeMaximaTracao());
    nfNotaInfoItemProdutoVeiculo
    .setDistanciaEntreEixos(doctoI.getId().getFatProduto().getDistanciaEntreEixos());
    nfNotaInfoItemProdutoVeiculo.setTipoVeiculo(doctoI.getId().getFatProduto().getTipoVeiculo());
    nfNotaInfoItemProdutoVeiculo.setEspecieVeiculo(doctoI.getId().getFatProduto()
        .getEspecieVeiculo());
    nfNotaInfoItemProdutoVeiculo.setCondicaoChassi(doctoI.getId().getFatProduto()
        .getCondicaoChassi());
    nfNotaInfoItemProdutoVeiculo.setCondicao(doctoI.getId().getFatProduto().getCondicao());
    nfNotaInfoItemProdutoVeiculo.setLotacao(doctoI.getId().getFatProduto().getLotacao());
    // Gross and net weight are rounded to four places with the true flag, while the other amounts
    // in this file pass false.
    nfNotaInfoItemProdutoVeiculo.setPesoBruto(FatOperationUtils.round(doctoI.getId()
        .getFatProduto().getPesobruto(), 4, true));
    nfNotaInfoItemProdutoVeiculo.setPesoLiquido(FatOperationUtils.round(doctoI.getId()
        .getFatProduto().getPesoliquido(), 4, true));
    return nfNotaInfoItemProdutoVeiculo;
  }


}
