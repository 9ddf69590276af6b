/*
 * Read-only lookups over the pump repository: by code with or without a production unit, paged or
 * whole listings, and a text search within a unit. The unit-scoped listings and the search impose
 * ascending descricao order, while the unscoped paged listing passes the caller's Pageable through
 * as given.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.repository.padrao.AutomBombaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class AutomBombaQueryService {
  
  
  @Lazy @Inject private AutomBombaRepository automBombaRepository;
  
  public AutomBomba getOne(String codigo) {
    return automBombaRepository.findByCodigo(codigo);
  }
  
  public AutomBomba getOne(String codigo, UnidadeProducao unidadeProducao) {
    return automBombaRepository.findByCodigoAndUnidadeProducao(codigo, unidadeProducao);
  }
  

  public Page<AutomBomba> lista(Pageable pageable) {
    return automBombaRepository.findAll(pageable);
  }
  
  /**
   * Page number and size come from the caller, but its sort is discarded in favour of descricao.
   */
  public Page<AutomBomba> lista(UnidadeProducao unidadeProducao, Pageable pageable) {
    Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
        Sort.by("descricao"));
    return automBombaRepository.findByUnidadeProducao(unidadeProducao, pageRequest);
  }
  
  public List<AutomBomba> findAll() {
    return automBombaRepository.findAll();
  }
  
  public List<AutomBomba> lista(UnidadeProducao unidadeProducao) {
    return automBombaRepository.findByUnidadeProducao(unidadeProducao, Sort.by("descricao"));
  }
  
  /**
   * Runs the same query as lista(UnidadeProducao), including its descricao ordering.
   */
  public List<AutomBomba> findByUnidadeProducao(UnidadeProducao unidadeProducao) {
    return automBombaRepository.findByUnidadeProducao(unidadeProducao, Sort.by("descricao"));
  }
  

  public Page<AutomBomba> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
            pageRequest.getPageSize(), 
            Sort.by("descricao"));

    // The search text goes in twice: upper-cased with null turned into empty, and raw as received,
    // which may still be null or mixed case.
    return automBombaRepository.findBySearch(
            Optional.ofNullable(search).orElse("").toUpperCase(),
            search,
            unidadeProducao,
            pageRequest);
    }
  
}
