/*
 * Read-only lookups of unit-of-measure records, either across all rows or limited to one branch
 * id. The branch-scoped search first treats an all-digit term as an exact id and answers with a
 * one-element page on a hit. Otherwise it runs a paged description-or-id search sorted by id and
 * then description, dropping any sort the caller passed.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FatUnmedidaRepository;

import java.util.Arrays;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatUnmedidaQueryService implements DefaultQueryService<FatUnmedida, String>{

  @Inject
  @Lazy
  private FatUnmedidaRepository fatUnmedidaRepository;

  public Optional<FatUnmedida> get(Integer filialId, String id){    
    return fatUnmedidaRepository.findByFilialIdAndId(filialId, id);
  }

  public Optional<FatUnmedida> findById(String id) {
    return fatUnmedidaRepository.findById(id);
  }

  public FatUnmedida get(String id) {
    // Returns null rather than an Optional when no row matches; getOne relies on this.
    return fatUnmedidaRepository.findById(id).orElse(null);
  }

  @Override
  public FatUnmedida getOne(String id) {
    return get(id);
  }

  public Page<FatUnmedida> lista(Pageable pageable) {
    return fatUnmedidaRepository.findAll(pageable);
  }

  public Page<FatUnmedida> pesquisa(
      String search,
      PageRequest pageRequest) {
    // The same term is matched as a case-insensitive substring of the description and as an exact
    // id.
    return fatUnmedidaRepository.findByDescricaoContainingIgnoreCaseOrId(
        search, search, pageRequest);
  }
  
  public Page<FatUnmedida> pesquisa(Integer filialId,
      String search,
      PageRequest pageRequest) {

    // isNumeric accepts only digits, so "12" tries an exact id lookup while "12a" goes straight to
    // the text search.
    if (StringUtils.isNumeric(search)) {
      // Any exception from the lookup becomes an empty Optional, so the text search still runs.
      Optional<FatUnmedida> unidade = Try.ofFailable(() -> (fatUnmedidaRepository.findByFilialIdAndId(filialId,
          search)))
          .orElse(Optional.empty());
      if (unidade.isPresent()) {
        // The single-result page is unpaged and ignores the requested page number and size.
        return new PageImpl<>(Arrays.asList(unidade.get()));
      }
    }

    // Only page number and size survive from the request; the order is forced to id, then
    // description.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
        Sort.by("id", "descricao"));

    return fatUnmedidaRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId,
        StringUtils.upperCase(search), search,
        pageRequest);
  }
  
  public Page<FatUnmedida> lista(int filialId, PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
        Sort.by("id", "descricao"));

    return fatUnmedidaRepository.findByFilialId(filialId, pageRequest);
  }
}
