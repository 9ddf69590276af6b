/*
 * Gives read access to FinancRpTransm records and turns bank return files into LerRetorno entries
 * matched against stored FinancRp rows. The paged listings stretch the date range to whole days
 * and map the order name to a FinancRpTransmOrder. They then pass through getPageRequestOrder,
 * which swaps the sort of the requested page. lerRetorno copies the uploaded stream to a temporary
 * file and picks a parser for the selected bank. It matches each transaction to a FinancRp, flags
 * zero-value or already-settled entries and returns them sorted by a padded cadastro label. The
 * temporary file is deleted in a finally block.
 */
package com.zalralia.service;

import com.zalralia.def.FinancRpTransmOrder;
import com.zalralia.domain.adapter.FinancRpProjection;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpRepository;
import com.zalralia.repository.empresa.FinancRpTransmRepository;
import com.zalralia.service.financ.boleto.LerRetorno;
import com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400.NaturezaRecebimento;
import com.zalralia.service.financ.boleto.retorno.retorno.sicoob.LeArquivoRetornoSicoob;
import com.zalralia.service.financ.boleto.retorno.retorno.sicredi.TipoOcorrencia;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jrimum.bopepo.BancosSuportados;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FinancRpTransmQueryService implements DefaultQueryService<FinancRpTransm, Integer> {

  @Inject
  @Lazy
  private FinancRpTransmRepository financRpTransmRepository;

  /**
   * Used by findList and, inside lerRetorno, to resolve each return-file transaction to its
   * FinancRp, by id for BANCOOB and by fatura and parcela for the other banks.
   */
  @Inject
  private FinancRpRepository financRpRepository;

  /**
   * Queried in lerRetorno only to check whether a matched FinancRp already has FinancRpBaixa rows;
   * a non-empty result marks the entry as blocked.
   */
  @Inject
  private FinancRpBaixaRepository financRpBaixaRepository;

  /**
   * Unlike the findById overloads, an absent id yields null rather than an empty Optional.
   */
  @Override
  public FinancRpTransm getOne(Integer id) {
    return financRpTransmRepository.findById(id).orElse(null);
  }

  public Optional<FinancRpTransm> findById(Integer id) {
    return financRpTransmRepository.findById(id);
  }

  /**
   * Scopes the lookup to one filial, so an id that exists under another filial comes back empty.
   */
  public Optional<FinancRpTransm> findById(Integer filialId, Integer id) {
    return financRpTransmRepository.findByFilialIdAndId(filialId, id);
  }

  /**
   * Throws a RuntimeException when the transmission is not found in the given filial, so callers
   * never get an empty list for an unknown id.
   */
  public List<FinancRpProjection> findList(Integer filialId, Integer id) {

    FinancRpTransm financRpTransm =
        findById(filialId, id)
            .orElseThrow(() -> new RuntimeException("Registro não encontrado"));

    // The rps array stored on the transmission is used directly as the id list; the projections
    // come back in whatever order the repository returns them.
    return financRpRepository.findByIdIn(Arrays.asList(financRpTransm.getRps()));
  }

  /**
   * page and size are unboxed for PageRequest.of, so null values fail before the query runs;
   * dataInicial and dataFinal must also be non-null.
   */
  public Page<FinancRpTransm> lista(
      int filialId,
      LocalDateTime dataInicial,
      LocalDateTime dataFinal,
      String direction,
      String order,
      Integer page,
      Integer size) {

    // Widens the range to whole days: a start at 14:30 becomes 00:00:00.000000000 of that day and
    // an end at 09:15 becomes 23:59:59.999999999, so every record on both boundary days is
    // included.
    dataInicial = dataInicial.withHour(0).withMinute(0).withSecond(0).withNano(0);
    dataFinal = dataFinal.withHour(23).withMinute(59).withSecond(59).withNano(999999999);

    // Matches the order text case-insensitively against the enum names; an unknown or null value
    // falls back to NENHUM, so getPageRequestOrder never receives null from here.
    FinancRpTransmOrder financRpTransmOrder =
        Arrays.asList(FinancRpTransmOrder.values()).stream()
            .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
            .findAny()
            .orElse(FinancRpTransmOrder.NENHUM);

    return financRpTransmRepository.findByFilialIdAndDataTransmBetween(
        filialId,
        dataInicial,
        dataFinal,
        getPageRequestOrder(direction, financRpTransmOrder, PageRequest.of(page, size)));
  }

  /**
   * Same day-range normalization and order resolution as lista, with an extra filter on fileName
   * containing the search text.
   */
  public Page<FinancRpTransm> search(
      int filialId,
      String search,
      LocalDateTime dataInicial,
      LocalDateTime dataFinal,
      String direction,
      String order,
      Integer page,
      Integer size) {

    dataInicial = dataInicial.withHour(0).withMinute(0).withSecond(0).withNano(0);
    dataFinal = dataFinal.withHour(23).withMinute(59).withSecond(59).withNano(999999999);

    FinancRpTransmOrder financRpTransmOrder =
        Arrays.asList(FinancRpTransmOrder.values()).stream()
            .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
            .findAny()
            .orElse(FinancRpTransmOrder.NENHUM);

    // The search text is upper-cased before the call; StringUtils.upperCase leaves null as null,
    // and the repository method compares ignoring case.
    return financRpTransmRepository.findByFilialIdAndDataTransmBetweenAndFileNameContainingIgnoringCase(
        filialId,
        dataInicial,
        dataFinal,
        StringUtils.upperCase(search),
        getPageRequestOrder(direction, financRpTransmOrder, PageRequest.of(page, size)));
  }

  /**
   * Returns all transmissions across filiais, using the request's own sort unchanged.
   */
  public Page<FinancRpTransm> lista(PageRequest pageRequest) {
    return financRpTransmRepository.findAll(pageRequest);
  }

  /**
   * Filial-filtered page that keeps the caller's sort as is, unlike the date-range lista, which
   * rebuilds it.
   */
  public Page<FinancRpTransm> lista(int filialId, PageRequest pageRequest) {
    return financRpTransmRepository.findByFilialId(filialId, pageRequest);
  }

  /**
   * Returns the matched entries sorted by label, throws for a missing bank, missing file or
   * unsupported bank, and returns null when parsing or matching inside a bank branch throws.
   */
  public Collection<LerRetorno> lerRetorno(InputStream inputFromRetorno, BancosSuportados selectedItem) {

    File arquivo = null;

    try {
      // A random UUID prefix keeps concurrent uploads from colliding; the file is needed because
      // the parsers read from a File or a list of lines, not from the stream.
      arquivo = File.createTempFile(UUID.randomUUID().toString(), ".RET");
      FileUtils.copyInputStreamToFile(inputFromRetorno, arquivo);
    } catch (Exception e) {
      e.printStackTrace();
      // On a failed copy the partial file is removed and arquivo is set to null, which makes the
      // check below report "Selecione um arquivo".
      FileUtils.deleteQuietly(arquivo);
      arquivo = null;
    }

    try {
    // The bank is checked before the file, so a null bank is reported even when the copy also
    // failed.
    if (selectedItem == null) {
      throw new RuntimeException("Selecione um banco");
    }
    if (arquivo == null || !arquivo.isFile()) {
      throw new RuntimeException("Selecione um arquivo");
    }
    // Each supported bank has its own parser and key layout; any other BancosSuportados value
    // reaches the final else and throws.
    if (selectedItem.equals(BancosSuportados.BANCOOB)) {

      LeArquivoRetornoSicoob retornoSicoob = new LeArquivoRetornoSicoob();

      try {
        // Keeps only segments whose identificadorTituloEmpresa starts with a positive number
        // before the first slash. "457/2" passes with 457, while a non-numeric prefix fails inside
        // Try, becomes 0 and is dropped.
        Collection<LerRetorno> lerRetornos =
            retornoSicoob.leArquivoRetorno(arquivo).parallelStream()
                .filter(
                    detalheLoteSegmentoT ->
                        Try.ofFailable(
                                    () ->
                                        Integer.valueOf(
                                            (detalheLoteSegmentoT.getIdentificadorTituloEmpresa()
                                                .split("/")[0])))
                                .orElse(0)
                            > 0)
                .map(
                    detalheLoteSegmentoT -> {
                      // Built inside a parallel stream, so each entry does its own repository
                      // calls; the result order is fixed only by the later sort.
                      LerRetorno lerRetorno = new LerRetorno();
                      lerRetorno.setBancoSelecionado(BancosSuportados.BANCOOB);
                      // Marks the entry as zero-valued when the liquid credited amount is 0 or
                      // negative.
                      lerRetorno
                          .getZerado()
                          .setValue(
                              detalheLoteSegmentoT.getSegmentoU().getValorLiquidoCreditado()
                                  <= 0L);

                      // Re-parses the same prefix the filter checked: for "457/2" this loads
                      // FinancRp id 457, or null when no row exists.
                      FinancRp financRp =
                          financRpRepository
                              .findById(
                                  Integer.valueOf(
                                      detalheLoteSegmentoT
                                          .getIdentificadorTituloEmpresa()
                                          .split("/")[0]))
                              .orElse(null);

                      lerRetorno.setFinancRp(financRp);

                      // Transactions without a matching FinancRp return null here and are removed
                      // by the nonNull filter, so they never reach the caller.
                      if (financRp != null) {

                        List<FinancRpBaixa> byFinancRp =
                            financRpBaixaRepository.findByFinancRp(financRp);

                        // An existing FinancRpBaixa for this FinancRp does not drop the entry; it
                        // is kept, logged to standard output and flagged as blocked.
                        if (byFinancRp.size() > 0) {
                          System.out.println(
                              "Já foi encontrado uma baixa para o recebimento ID:"
                                  + financRp.getId()
                                  + " - DOCTO:"
                                  + financRp.getDocto()
                                  + " - FATURA: "
                                  + financRp.getFatura()
                                  + " TOTAL: "
                                  + financRp.getValorTotal());
                          lerRetorno.getBlocked().setValue(true);
                        }

                        // The label is the cadastro id left-padded to five digits plus the trimmed
                        // sacador name. Cadastro id 42 gives "00042 - NAME", and a missing
                        // cadastro gives "00000 - NAME" through the Try fallback.
                        lerRetorno.setNomeSacadorAvalista(
                            StringUtils.leftPad(
                                    (Try.ofFailable(() -> financRp.getCadastro().getId())
                                            .orElse(0))
                                        + "",
                                    5,
                                    "0")
                                + " - "
                                + detalheLoteSegmentoT.getNomeSacadorAvalista().trim());

                        lerRetorno.setDetalheLoteSegmentoT(detalheLoteSegmentoT);
                        return lerRetorno;
                      }
                      return null;
                    })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // Sorting by the padded label groups entries by cadastro id; ids of up to five digits
        // therefore order numerically.
        return lerRetornos.stream()
            .sorted(Comparator.comparing(LerRetorno::getNomeSacadorAvalista))
            .collect(Collectors.toList());
      } catch (Exception e) {
        // Any exception in this branch, including a failed parse or lookup, discards all entries
        // and returns null instead of a partial list.
        e.printStackTrace();
        return null;
      }

    } else if (selectedItem.equals(BancosSuportados.BANCO_SICREDI)) {

      try {
        // For this bank only occurrences of type TIPO_OCORRENCIA_06 are kept. The positive-prefix
        // check runs on seuNumero, but the lookup below slices it by position.
        Collection<LerRetorno> lerRetornos =
            com.zalralia.service.financ.boleto.retorno.retorno.sicredi.ArquivoRetorno
                .newInstance(FileUtils.readLines(arquivo, "UTF8"))
                .getTransacoes()
                .parallelStream()
                .filter(
                    titulo ->
                        titulo
                            .getTipoOcorrencia()
                            .equals(TipoOcorrencia.TIPO_OCORRENCIA_06))
                .filter(
                    titulo ->
                        Try.ofFailable(
                                    () ->
                                        Integer.valueOf(
                                            (titulo.getSeuNumero().split("/")[0])))
                                .orElse(0)
                            > 0)
                .map(
                    transacaoDeTitulo -> {
                      LerRetorno lerRetorno = new LerRetorno();
                      lerRetorno.setBancoSelecionado(BancosSuportados.BANCO_SICREDI);
                      lerRetorno
                          .getZerado()
                          .setValue(
                              transacaoDeTitulo
                                      .getValorPago()
                                      .compareTo(BigDecimal.ZERO)
                                  <= 0);
                      // The first eight characters are the fatura and the next two the parcela.
                      // "0000012301" gives fatura 123 and parcela 1; a value shorter than ten
                      // characters throws and sends the branch to the catch.
                      FinancRp financRp =
                          financRpRepository.findByFaturaAndParcela(
                              Long.valueOf(transacaoDeTitulo.getSeuNumero().substring(0, 8)),
                              Integer.valueOf(
                                  transacaoDeTitulo.getSeuNumero().substring(8, 10)));
                      lerRetorno.setFinancRp(financRp);
                      if (financRp != null) {
                        List<FinancRpBaixa> byFinancRp =
                            financRpBaixaRepository.findByFinancRp(financRp);
                        if (byFinancRp.size() > 0) {
                          System.out.println(
                              "Já foi encontrado uma baixa para o recebimento ID:"
                                  + financRp.getId()
                                  + " - DOCTO:"
                                  + financRp.getDocto()
                                  + " - FATURA: "
                                  + financRp.getFatura()
                                  + " TOTAL: "
                                  + financRp.getValorTotal());
                          lerRetorno.getBlocked().setValue(true);
                        }
                        // Unlike the BANCOOB branch, the name comes from the FinancRp's cadastro
                        // nomeFantasia, falling back to an empty string when the cadastro or its
                        // name is missing.
                        lerRetorno.setNomeSacadorAvalista(
                            StringUtils.leftPad(
                                    (Try.ofFailable(() -> financRp.getCadastro().getId())
                                            .orElse(0))
                                        + "",
                                    5,
                                    "0")
                                + " - "
                                + Try.ofFailable(
                                        () -> financRp.getCadastro().getNomeFantasia().trim())
                                    .orElse(""));
                        lerRetorno.setTransacaoDeTitulo(transacaoDeTitulo);
                        return lerRetorno;
                      }
                      return null;
                    })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        return lerRetornos.stream()
            .sorted(Comparator.comparing(LerRetorno::getNomeSacadorAvalista))
            .collect(Collectors.toList());

      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }

    } else if (selectedItem.equals(BancosSuportados.BANCO_DO_BRASIL)) {

      try {

        // Keeps only transactions whose natureza de recebimento is LIQUIDACAO_01; there is no
        // numeric pre-filter, so a malformed numeroTituloDadoPeloCedente throws in the lookup and
        // ends the branch with null.
        Collection<LerRetorno> lerRetornos =
            com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400.ArquivoRetorno
                .newInstance(FileUtils.readLines(arquivo, "UTF8"))
                .getTransacoes()
                .parallelStream()
                .filter(
                    titulo ->
                        NaturezaRecebimento.LIQUIDACAO_01.equals(
                            titulo.getNaturezaRecebimentoAsEnum()))
                .map(
                    transacaoDeTitulo -> {
                      LerRetorno lerRetorno = new LerRetorno();
                      lerRetorno.setBancoSelecionado(BancosSuportados.BANCO_DO_BRASIL);
                      lerRetorno
                          .getZerado()
                          .setValue(
                              transacaoDeTitulo
                                      .getValorRecebido()
                                      .compareTo(BigDecimal.ZERO)
                                  <= 0);
                      // Same fatura/parcela slicing as the Sicredi branch, applied to
                      // numeroTituloDadoPeloCedente.
                      FinancRp financRp =
                          financRpRepository.findByFaturaAndParcela(
                              Long.valueOf(
                                  transacaoDeTitulo
                                      .getNumeroTituloDadoPeloCedente()
                                      .substring(0, 8)),
                              Integer.valueOf(
                                  transacaoDeTitulo
                                      .getNumeroTituloDadoPeloCedente()
                                      .substring(8, 10)));
                      lerRetorno.setFinancRp(financRp);
                      if (financRp != null) {
                        List<FinancRpBaixa> byFinancRp =
                            financRpBaixaRepository.findByFinancRp(financRp);
                        if (byFinancRp.size() > 0) {
                          System.out.println(
                              "Já foi encontrado uma baixa para o recebimento ID:"
                                  + financRp.getId()
                                  + " - DOCTO:"
                                  + financRp.getDocto()
                                  + " - FATURA: "
                                  + financRp.getFatura()
                                  + " TOTAL: "
                                  + financRp.getValorTotal());
                          lerRetorno.getBlocked().setValue(true);
                        }
                        lerRetorno.setNomeSacadorAvalista(
                            StringUtils.leftPad(
                                    (Try.ofFailable(() -> financRp.getCadastro().getId())
                                            .orElse(0))
                                        + "",
                                    5,
                                    "0")
                                + " - "
                                + Try.ofFailable(
                                        () -> financRp.getCadastro().getNomeFantasia().trim())
                                    .orElse(""));
                        lerRetorno.setTransacaoDeTituloBB(transacaoDeTitulo);
                        return lerRetorno;
                      }
                      return null;
                    })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        return lerRetornos.stream()
            .sorted(Comparator.comparing(LerRetorno::getNomeSacadorAvalista))
            .collect(Collectors.toList());

      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    } else if (selectedItem.equals(BancosSuportados.BANCO_ITAU)) {

      try {

        // Only transactions whose numeroDocto resolves to an existing FinancRp pass. Parse
        // failures and missing rows both yield null through Try and are dropped, so one bad line
        // does not end the branch.
        Collection<LerRetorno> lerRetornos =
            com.zalralia.service.financ.boleto.retorno.retorno.itau.ArquivoRetorno
                .newInstance(FileUtils.readLines(arquivo, "UTF8"))
                .getTransacoes()
                .parallelStream()
                .filter(
                    t ->
                        Try.ofFailable(
                                () ->
                                    financRpRepository.findByFaturaAndParcela(
                                        Long.valueOf(t.getNumeroDocto().substring(0, 8)),
                                        Integer.valueOf(
                                            t.getNumeroDocto().substring(8, 10)))).orElse(null)
                            != null)
                .map(
                    transacaoDeTitulo -> {
                      LerRetorno lerRetorno = new LerRetorno();
                      lerRetorno.setBancoSelecionado(BancosSuportados.BANCO_ITAU);
                      lerRetorno
                          .getZerado()
                          .setValue(
                              transacaoDeTitulo
                                      .getValorPago()
                                      .compareTo(BigDecimal.ZERO)
                                  <= 0);
                      // Repeats the lookup done in the filter, so each kept transaction costs two
                      // repository queries; the null check below still guards the map result.
                      FinancRp financRp =
                          financRpRepository.findByFaturaAndParcela(
                              Long.valueOf(
                                  transacaoDeTitulo.getNumeroDocto().substring(0, 8)),
                              Integer.valueOf(
                                  transacaoDeTitulo.getNumeroDocto().substring(8, 10)));
                      lerRetorno.setFinancRp(financRp);
                      if (financRp != null) {
                        List<FinancRpBaixa> byFinancRp =
                            financRpBaixaRepository.findByFinancRp(financRp);
                        if (byFinancRp.size() > 0) {
                          System.out.println(
                              "Já foi encontrado uma baixa para o recebimento ID:"
                                  + financRp.getId()
                                  + " - DOCTO:"
                                  + financRp.getDocto()
                                  + " - FATURA: "
                                  + financRp.getFatura()
                                  + " TOTAL: "
                                  + financRp.getValorTotal());
                          lerRetorno.getBlocked().setValue(true);
                        }
                        lerRetorno.setNomeSacadorAvalista(
                            StringUtils.leftPad(
                                    (Try.ofFailable(() -> financRp.getCadastro().getId())
                                            .orElse(0))
                                        + "",
                                    5,
                                    "0")
                                + " - "
                                + Try.ofFailable(
                                        () -> financRp.getCadastro().getNomeFantasia().trim())
                                    .orElse(""));
                        lerRetorno.setTransacaoDeTituloItau(transacaoDeTitulo);
                        return lerRetorno;
                      }
                      return null;
                    })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        return lerRetornos.stream()
            .sorted(Comparator.comparing(LerRetorno::getNomeSacadorAvalista))
            .collect(Collectors.toList());

      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }

    } else {
      // Thrown inside the outer try, so the finally block still removes the temporary file.
      throw new RuntimeException("Banco não suportado");
    }
    } finally {
      // Runs on every exit from the outer try, including the returns and throws of each bank
      // branch; deleteQuietly accepts null when the copy had failed.
      FileUtils.deleteQuietly(arquivo);
    }
  }

  /**
   * Builds a new PageRequest with the same page number and size as pageRequest and a
   * single-property sort chosen from order. A null order is not handled by the switch, but lista
   * and search always pass a resolved value.
   */
  public PageRequest getPageRequestOrder(
      String direction, FinancRpTransmOrder order, PageRequest pageRequest) {

    // Only "ASC", in any letter case, sorts ascending; null, empty or any other text sorts
    // descending.
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;

    // Starts from id so that NENHUM, through the default case, still sorts by id in the chosen
    // direction.
    Sort orders = Sort.by(dir, "id");
    switch (order) {
      case ID:
        orders = Sort.by(dir, "id");
        break;
      case NOME:
        orders = Sort.by(dir, "fileName");
        break;
      case TAMANHO:
        orders = Sort.by(dir, "rps");
        break;
      case DATA:
        orders = Sort.by(dir, "dataTransm");
        break;
      default:
        break;
    }
    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
}
