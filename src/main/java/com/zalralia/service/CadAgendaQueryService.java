package com.zalralia.service;

import com.zalralia.def.CadAgendaOrder;
import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadAgendaRepository;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaQueryService
    implements DefaultQueryService<CadAgenda, Long> {

  protected static final Logger logger = LoggerFactory.getLogger(CadAgendaQueryService.class);

  @Lazy @Inject private CadAgendaRepository cadAgendaRepository;

  @Override
  public CadAgenda getOne(Long controle) {
    try {
      // The anonymous subclass's getEnclosingMethod() yields the Method of getOne itself, so the
      // log names this method. Any exception from logging is only printed, and the lookup below
      // still runs.
      LogAction.printLog(
          LogActionEnum.ALL,
          this.getClass(),
          new Object() {
          }.getClass().getEnclosingMethod(),
          Thread.currentThread().getName());

    } catch (Exception e) {

      e.printStackTrace();
    }

    return cadAgendaRepository.findByControle(
            controle);
  }

  /**
   * Keeps only page number and size from the caller; the sort is always controle then obs,
   * descending.
   */
  public Page<CadAgenda> findByDataEmissao(
      Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest) {
    return cadAgendaRepository.findByFilialIdAndEmissaoBetween(
            filialId,
            dataInicial,
            dataFinal,
            PageRequest.of(
                pageRequest.getPageNumber(),
                pageRequest.getPageSize(),
                Sort.by("controle", "obs").descending()));
  }

  public Page<CadAgenda> findByDataEmissao(
      Integer filialId, String direction, String order, String tipo, List<Integer> tags, LocalDateTime dataInicial, LocalDateTime dataFinal, int page, int size) {
    PageRequest pageRequestOrder = getPageRequestOrder(direction,Arrays.asList(CadAgendaOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(CadAgendaOrder.NENHUM), PageRequest.of(page, size));
    CadAgendaOrder tipoPesquisa = Arrays.asList(CadAgendaOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),tipo)).findAny().orElse(CadAgendaOrder.TODOS);
    switch (tipoPesquisa){
      case NENHUM:
      case TODOS:
        return cadAgendaRepository
            .findByFilialId(
                filialId,
                pageRequestOrder);
      case ENTRADA:
        return cadAgendaRepository
            .findByFilialIdAndIssueDateBetween(
                filialId,
                dataInicial,
                dataFinal,
                pageRequestOrder);
      case DATA_LIMITE:
        return cadAgendaRepository
            .findByFilialIdAndDataLimiteBetween(
                filialId,
                dataInicial,
                dataFinal,
                pageRequestOrder);
      case TAG:
        // TAG with a null or empty tag list breaks out of the switch and gets the emissao range
        // query at the end.
        if (!ListUtils.emptyIfNull(tags).isEmpty()) {
          // The dataLimite range applies only when both bounds are given; with either one null,
          // only the tag ids filter.
          if (dataInicial != null && dataFinal != null)
            return cadAgendaRepository.findByFilialIdAndDataLimiteBetweenAndCadAgendaTagIdIn(filialId, dataInicial, dataFinal, tags, pageRequestOrder);
          else
            return cadAgendaRepository.findByFilialIdAndCadAgendaTagIdIn(filialId, tags, pageRequestOrder);
        }
        break;
      // These types get no query of their own and break out to the emissao range query below.
      case FAT_DOCTO_C:
      case CADASTRO:
      case GRUPO:
      case EMISSAO:
        break;
      // Remaining constants such as CONTROLE run the same emissao range query as the code after
      // the switch.
      default:
        {
          return cadAgendaRepository.findByFilialIdAndEmissaoBetween(
                  filialId,
                  dataInicial,
                  dataFinal,
                  pageRequestOrder);
        }
    }

    return cadAgendaRepository.findByFilialIdAndEmissaoBetween( filialId, dataInicial, dataFinal, pageRequestOrder);
  }

  /**
   * Same query shape as the single-filial version, but over every filial in the access list.
   */
  public Page<CadAgenda> findByDataEmissaoV2(
      Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest) {

    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

    return cadAgendaRepository.findByFilialIdInAndEmissaoBetween(
            filialAccessList,
            dataInicial,
            dataFinal,
            PageRequest.of(
                pageRequest.getPageNumber(),
                pageRequest.getPageSize(),
                Sort.by("controle", "obs").descending()));
  }

  /**
   * Runs the same filial-list emissao query with the same sort as findByDataEmissaoV2.
   */
  public Page<CadAgenda> findByDataEmissaoAndStatusV2(
      Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest) {

    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return cadAgendaRepository.findByFilialIdInAndEmissaoBetween(
            filialAccessList,
            dataInicial,
            dataFinal,
            PageRequest.of(
                pageRequest.getPageNumber(),
                pageRequest.getPageSize(),
                Sort.by("controle", "obs").descending()));
  }

  public Page<CadAgenda> lista(PageRequest pageRequest) {
    return cadAgendaRepository.findAll(pageRequest);
  }

  public Page<CadAgenda> lista(LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest) {
    // Not limited to any filial, and the caller's PageRequest, sort included, is passed through
    // unchanged.
    return cadAgendaRepository.findByEmissaoBetween(dataInicial, dataFinal,pageRequest);
  }

  /**
   * A numeric search first looks up controle with no filial or date filter. A hit becomes a
   * one-element page.
   */
  public Page<CadAgenda> pesquisa(LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest) {
    if (StringUtils.isNumeric(search)) {
      // When Long.valueOf overflows or the lookup throws, Try yields null and the text search
      // below runs.
      CadAgenda cadAgenda = Try.ofFailable(()->cadAgendaRepository.findByControle(Long.valueOf(search))).orElse(null);
      if (cadAgenda != null)
        return new PageImpl(Arrays.asList(cadAgenda));
    }

    pageRequest =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("controle", "obs").descending());
    // For a non-numeric search, 0L is passed as the controle alternative of the OR condition.
    return cadAgendaRepository.findByFatDoctoCNomeContainingIgnoreCaseAndEmissaoBetweenOrControle(
        StringUtils.upperCase(search),dataInicial, dataFinal,
        Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
        pageRequest);
  }

  public Optional<CadAgenda> get(Integer filialId, Long id) {
    try {
      LogAction.printLog(
          LogActionEnum.ALL,
          this.getClass(),
          new Object() {
          }.getClass().getEnclosingMethod(),
          Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return cadAgendaRepository.findByFilialIdAndControle(filialId, id);
  }

  /**
   * Same logging as get, with the uuid appended to the log entry.
   */
  public Optional<CadAgenda> getByUuid(Integer filialId, String uuid) {
    try {
      LogAction.printLog(
              LogActionEnum.ALL,
              this.getClass(),
              new Object() {
              }
                      .getClass()
                      .getEnclosingMethod(),
              Thread.currentThread().getName(),
              "UUID["+uuid+"]");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return cadAgendaRepository.findByFilialIdAndUuid(filialId, uuid);
  }

  public Page<CadAgenda> lista(Pageable pageable) {
    return cadAgendaRepository.findAll(pageable);
  }

  /**
   * getCadAgenda returns null unless the numeric search exactly matches a controle in this filial;
   * only then is the paged text search skipped.
   */
  public Page<CadAgenda> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
    PageImpl<CadAgenda> cadAgenda = getCadAgenda(filialId, search);
    if (cadAgenda != null) return cadAgenda;

    pageRequest =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("controle", "obs").descending());
    return cadAgendaRepository
        .findByFilialIdAndNomeContainingIgnoreCaseOrControle(
                filialId,
                StringUtils.upperCase(search),
                Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
                pageRequest);
  }

  /**
   * Like the dated variant, tipo selects the repository query and order selects the sort. Search
   * text is uppercased, and numeric alternatives fall back to 0 or 0L when parsing fails.
   */
  public Page<CadAgenda> pesquisa(Integer filialId, String direction, String order, String tipo, String search, int page, int size){
    PageRequest pageRequestOrder = getPageRequestOrder(direction,
            Arrays.asList(CadAgendaOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(CadAgendaOrder.NENHUM),
            PageRequest.of(page, size));

    CadAgendaOrder tipoPesquisa = Arrays.asList(CadAgendaOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),tipo)).findAny().orElse(CadAgendaOrder.TODOS);

    switch (tipoPesquisa){
      case NENHUM:
      case TODOS:
            return cadAgendaRepository
            .findByFilialIdAndNomeContainingIgnoreCaseOrControle(
                filialId,
                StringUtils.upperCase(search),
                Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
                pageRequestOrder);
      // The single filial is wrapped in a list because this repository query takes a collection of
      // filiais.
      case CADASTRO:
        return cadAgendaRepository
            .findByFilialIdInAndCadCadastro(
                Arrays.asList(filialId),
                StringUtils.upperCase(search),
                Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
                pageRequestOrder);
      case TAG:
        return cadAgendaRepository
            .findByFilialIdInAndTag(
                Arrays.asList(filialId),
                StringUtils.upperCase(search),
                Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
                pageRequestOrder);

      case CONTROLE:
        PageImpl<CadAgenda> cadAgenda = getCadAgenda(filialId, search);
        if (cadAgenda != null) return cadAgenda;
        // not found by controle: falls through to the FAT_DOCTO_C search
      case FAT_DOCTO_C:
        // Matches on the FAT_DOCTO_C document, passing the search text and its Long value, or 0L.
        return cadAgendaRepository
                  .findByFilialIdAndFatDoctoC(
                          filialId,
                          StringUtils.upperCase(search),
                          Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
                          pageRequestOrder);
      // GRUPO, EMISSAO and any other type behave like the three-argument pesquisa: exact controle
      // first, then name or controle. The difference is that the requested sort is kept.
      case GRUPO:
      case EMISSAO:
      default:
      PageImpl<CadAgenda> cadAgenda2 = getCadAgenda(filialId, search);
        if (cadAgenda2 != null) return cadAgenda2;
      return cadAgendaRepository
                  .findByFilialIdAndNomeContainingIgnoreCaseOrControle(
                          filialId,
                          StringUtils.upperCase(search),
                          Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
                          pageRequestOrder);
    }
  }

  /**
   * Returns null rather than an empty page when the search is non-numeric or nothing matches.
   * Leading zeros are accepted: "00123" looks up controle 123, while a value too large for a long
   * ends as Optional.empty through Try.
   */
  private PageImpl<CadAgenda> getCadAgenda(Integer filialId, String search) {
    if (StringUtils.isNumeric(search)) {
      Optional<CadAgenda> cadAgenda =
          Try.ofFailable(()->cadAgendaRepository.findByFilialIdAndControle(filialId, Long.valueOf(search))).orElse(Optional.empty());
      if (cadAgenda.isPresent()) return new PageImpl(Arrays.asList(cadAgenda.get()));
    }
    return null;
  }

  /**
   * The exact controle check is limited to the filiais in the access list, not only filialId.
   */
  public Page<CadAgenda> pesquisaV2(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {

    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    if (StringUtils.isNumeric(search)) {
      Optional<CadAgenda> cadAgenda =
          Try.ofFailable(()->cadAgendaRepository.findByFilialIdInAndControle(filialAccessList, Long.valueOf(search))).orElse(Optional.empty());
      if (cadAgenda.isPresent()) return new PageImpl(Arrays.asList(cadAgenda.get()));
    }

    pageRequest =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("controle", "obs").descending());
    return cadAgendaRepository
        .findByFilialIdInAndNomeContainingIgnoreCaseOrControle(
                filialAccessList,
            StringUtils.upperCase(search),
                Try.ofFailable(()->Long.valueOf(search)).orElse(0L),
            pageRequest);
  }

  /**
   * Keeps page number and size but always sorts by controle then obs, descending.
   */
  public Page<CadAgenda> lista(int filialId, PageRequest pageRequest) {
    pageRequest =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("controle", "obs").descending());
    return cadAgendaRepository.findByFilialId(filialId, pageRequest);
  }

  public Page<CadAgenda> listaV2(int filialId, String filialAccess, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

    pageRequest =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("controle", "obs").descending());
    return cadAgendaRepository.findByFilialIdIn(filialAccessList, pageRequest);
  }

  /**
   * A missing controle and a wrong code both throw IllegalAccessException. The message names the
   * controle in the first case and both values in the second.
   */
  public CadAgenda verifyAccess(Long controle, String accessCode) throws IllegalAccessException {
    Optional<CadAgenda> byControle = cadAgendaRepository.findById(controle);
    if (!byControle.isPresent()){
      throw new IllegalAccessException("AGENDA ["+controle+"] Não Encontrada");
    }


    // StringUtils.equals is null-safe and case-sensitive, so the stored code must match exactly.
    if (!StringUtils.equals(byControle.get().getAccessCode(),accessCode))
      throw new IllegalAccessException("Código de acesso["+accessCode+"] p/ AGENDA ["+controle+"] não corresponde! ");

     return byControle.get();
  }


  public static  PageRequest getPageRequestOrder(String direction, CadAgendaOrder order, PageRequest pageRequest){
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC")
            ? Sort.Direction.ASC
            : Sort.Direction.DESC;

    Sort orders = Sort.by(dir, "controle");

    switch (order) {
      case ENTRADA:
        orders = Sort.by(dir, "issueDate");
        break;
        case DATA_LIMITE:
          orders = Sort.by(dir, "dataLimite");
        break;
      case TAG:
        orders = Sort.by(dir, "cadAgendaTag.id");
        break;
      case FAT_DOCTO_C:
        orders = Sort.by(dir, "fatDoctoC.controle");
        break;
      case CADASTRO:
        orders = Sort.by(dir, "cadCadastro.id");
        break;
      case GRUPO:
        orders = Sort.by(dir, "cadAgendaGrupo.id");
        break;
      case EMISSAO:
        orders = Sort.by(dir, "emissao");
        break;
      default:
        break;
    }
    return PageRequest.of(pageRequest.getPageNumber(),pageRequest.getPageSize(), orders);
  }

  /**
   * Raw map with the entry count under "numero_lcto" as a long. The first and last emissao dates
   * are added only when the count is above zero, so a cadastro with no entries never reaches those
   * two lookups.
   */
  public Map getDetailsByCadastro(int cadastroId) {
    Map map = new HashMap<>();
    long value = cadAgendaRepository.countByCadCadastroId(cadastroId);
    map.put("numero_lcto", value);
    if (value>0){
      map.put("data_primeiro_lcto", cadAgendaRepository.findFirstByCadCadastroIdOrderByEmissaoAsc(cadastroId).getEmissao());
      map.put("data_ultimo_lcto", cadAgendaRepository.findTopByCadCadastroIdOrderByEmissaoDesc(cadastroId).getEmissao());
    }

    return map;
  }

  public Optional<String> findUuidByControle(Long controle){
    return cadAgendaRepository.findUuidByControle(controle);
  }

  public void verifyAgendaFilialAccess(int filialId, String filialAccess, Long controle) throws IllegalAccessException {

    // The controle's filial is held as a boxed Integer. List.contains compares it by equals, so
    // access is checked by value.
    Integer flFound = cadAgendaRepository.findFilialIdByControle(controle);
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    if (!filialAccessList.contains(flFound)){
      throw new IllegalAccessException(String.format("Usuário não tem acesso à Agenda = [%s]!", controle));
    }
  }
}
