/*
 * Provides read-only queries over production runs. Every list and page query uses the shared
 * orders sort, which replaces any sort carried by the incoming Pageable. The methods without a
 * date parameter take "today" from LocalDate.now() or LocalDateTime.now() in the JVM's default
 * zone. Aggregate lookups turn a null result into 0.
 */
package com.zalralia.service;

import com.jasongoodwin.monads.Try;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.repository.empresa.BlocoProducaoRepository;
import com.zalralia.repository.empresa.ComposicaoProducaoRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BlocoProducaoQueryService {
  @Inject
  private BlocoProducaoRepository blocoProducaoRepository;
  @Inject
  private ComposicaoProducaoRepository composicaoProducaoRepository;

  /**
   * Runs are sorted newest production date first, and within one date by classificacao ascending,
   * then id. For example, runs with classificacao 2 and 1 on the later date come before any run
   * from an earlier date, listed as 1 then 2.
   */
  Sort orders = Sort.by(Sort.Direction.DESC, "dataProducao").and(Sort.by(Sort.Direction.ASC, "classificacao","id"));

  public AutomBlocoProducao getOne(Integer codigo) {

    // Returns null when no run has this id. The items are loaded separately and set only when the
    // run exists.
    AutomBlocoProducao blocoProducao = blocoProducaoRepository.findById(codigo).orElse(null);
    if (blocoProducao != null) {
      blocoProducao.setItems(
          composicaoProducaoRepository.findByBlocoProducao(blocoProducao));
    }
    return blocoProducao;
  }

  public Page<AutomBlocoProducao> lista(Pageable pageable) {
    // Only the page number and size of the caller's Pageable are kept, so its sort is discarded.
    PageRequest pageRequest =
        PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), orders);

    return blocoProducaoRepository.findAll(pageRequest);
  }
  public Page<AutomBlocoProducao> lista(UnidadeProducao unidadeProducao, Pageable pageable) {
    PageRequest pageRequest =
        PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), orders);

    return blocoProducaoRepository.findByUnidadeProducao(unidadeProducao, pageRequest);
  }

  public List<AutomBlocoProducao> listaPorImpressoEtiqueta(boolean impressoEtiqueta) {
    // Limited to runs whose production date is the current day.
    return blocoProducaoRepository.findByEmitidoEtiquetaAndDataProducao(impressoEtiqueta, LocalDate.now(), orders);
  }

  public List<AutomBlocoProducao> listaPorImpressoEtiqueta(boolean impressoEtiqueta, UnidadeProducao unidadeProducao) {
    return blocoProducaoRepository.findByEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(impressoEtiqueta, LocalDate.now(), unidadeProducao, orders);
  }

  public List<AutomBlocoProducao> listaPorBatidoAndImpressoEtiqueta(boolean batido, boolean impressoEtiqueta) {
    return blocoProducaoRepository.findByBatidoAndEmitidoEtiquetaAndDataProducao(batido,impressoEtiqueta, LocalDate.now(), orders);
  }

  public List<AutomBlocoProducao> listaPorBatidoAndImpressoEtiqueta(boolean batido, boolean impressoEtiqueta, UnidadeProducao unidadeProducao) {
    return blocoProducaoRepository.findByBatidoAndEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(batido,impressoEtiqueta, LocalDate.now(), unidadeProducao, orders);
  }

  public Page<AutomBlocoProducao> pesquisa(String search, PageRequest pageRequest) {
    PageRequest pageRequestSorted = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    // A null search becomes "" and the text is upper-cased to match the query. The code is the
    // search parsed as an integer, else 0. For example, "123" gives text "123" and code 123, while
    // "abc" gives "ABC" and 0. A null search also gives 0, because Integer.valueOf(null) throws
    // NumberFormatException.
    return blocoProducaoRepository.findBySearch(Optional.ofNullable(search).orElse("").toUpperCase(),
          Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(0), pageRequestSorted);

  }

  public Page<AutomBlocoProducao> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest) {
    PageRequest pageRequestSorted = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    return blocoProducaoRepository.findBySearchWithUnidadeProducao(Optional.ofNullable(search).orElse("").toUpperCase(),
        Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(0),
        unidadeProducao, pageRequestSorted);
  }

  public Integer getMaxByDate(LocalDate date) {
    // Returns the highest classificacao on that date, or 0 when no run has that date.
    return ObjectUtils.defaultIfNull(blocoProducaoRepository.findMaxClassificacaoByDataProducao(date),0);
  }
  public Integer getMaxByDate(LocalDate date, UnidadeProducao unidadeProducao) {
    return ObjectUtils.defaultIfNull(blocoProducaoRepository.findMaxClassificacaoByDataProducaoAndUnidadeProducao(date, unidadeProducao),0);
  }

  public Long countByRef(String ref) {
    // A null count from the repository becomes 0.
    return ObjectUtils.defaultIfNull(blocoProducaoRepository.countByReferencia2(ref),0L);
  }

  public List<AutomBlocoProducao> findByIniciadoAndTerminado(UnidadeProducao unidadeProducao){
    // Passes the current day's midnight and the next midnight to the repository. At 14:30, for
    // example, these are 00:00 today and 00:00 tomorrow.
    LocalDateTime midnight = LocalDateTime.now().toLocalDate().atStartOfDay();
    LocalDateTime end = midnight.plusDays(1);
    return blocoProducaoRepository.findByIniciadoAndTerminado(midnight, end,unidadeProducao);
  }
}
