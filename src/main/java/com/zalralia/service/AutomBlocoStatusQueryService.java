/*
 * Read-side queries for block statuses: fetch by id, list a unit's statuses paged or whole, and
 * search them. Every listing and the search order by classificacao then descricao, overriding any
 * sort passed in, and negate desativado into the repository's ativo flag, with null treated as
 * false.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoStatus;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.AutomBlocoStatusRepository;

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

@Lazy @Service
public class AutomBlocoStatusQueryService {
  
  @Lazy @Inject private AutomBlocoStatusRepository automBlocoStatusRepository;
  
  public AutomBlocoStatus getOne(Integer codigo, UnidadeProducao unidadeProducao) {
    
    // Returns null when no status has this id.
    return  automBlocoStatusRepository.findById(codigo).orElse(null);
  }
  
  public Page<AutomBlocoStatus> lista(UnidadeProducao unidadeProducao, Pageable pageable,
      Boolean desativado) {
    Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
        Sort.by("classificacao", "descricao"));
    // desativado true asks for rows with ativo false; null or false asks for active rows.
    return automBlocoStatusRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
        !ObjectUtils.defaultIfNull(desativado, false), pageRequest);
  }
  
  public List<AutomBlocoStatus> lista(UnidadeProducao unidadeProducao, Boolean desativado) {
    return automBlocoStatusRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
        !ObjectUtils.defaultIfNull(desativado, false), Sort.by("classificacao", "descricao"));
  }
  

  public Page<AutomBlocoStatus> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest, Boolean desativado) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
            pageRequest.getPageSize(), 
            Sort.by("classificacao", "descricao"));

    // search is sent both upper-cased, with null as empty, and as an integer falling back to 0
    // when Integer.valueOf fails; "7" yields "7" and 7, "ok" yields "OK" and 0.
    return automBlocoStatusRepository.findBySearch(
            Optional.ofNullable(search).orElse("").toUpperCase(),
            Try.ofFailable(()-> Optional.of(Integer.valueOf(search)).get()).orElse(0),
            unidadeProducao,
            !ObjectUtils.defaultIfNull(desativado, false),
            pageRequest);
    }
  

}
