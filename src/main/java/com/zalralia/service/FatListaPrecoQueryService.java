/*
 * Reads price lists: lookups by id, paged listings and free-text searches. Each comes unscoped,
 * limited to a single filial, or limited to the filial ids that
 * CadCadastroQueryService.getFilialAccessList returns. Searches first try the text as an id and
 * return a one-row page on a hit. Otherwise they run a description search with the sort forced to
 * id, then descricao. getOne lets DefaultQueryService callers use the nullable get.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatListaPrecoRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatListaPrecoQueryService implements DefaultQueryService<FatListaPreco, Integer>{

  @Lazy @Inject  private FatListaPrecoRepository fatListaPrecoRepository;

  public Optional<FatListaPreco> get(Integer filialId, Integer id) {
    return fatListaPrecoRepository.findByFilialIdAndId(filialId, id);
  }

  public Optional<FatListaPreco> get(Integer filialId, String filialAccess, Integer id) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    // The row is returned only when its filial is in the access list, so the same id in an
    // unlisted filial gives an empty result.
    return fatListaPrecoRepository.findByIdAndFilialIdIn(id, filialAccessList);
  }

  public FatListaPreco get(Integer id) {
    // Returns null rather than an empty Optional when the id is absent; findById gives the
    // Optional form.
    return fatListaPrecoRepository.findById(id).orElse(null);
  }

  public Optional<FatListaPreco> findById(Integer id) {
    return fatListaPrecoRepository.findById(id);
  }

  @Override
  public FatListaPreco getOne(Integer id) {
    return get(id);
  }

  public Page<FatListaPreco> pesquisa(String search, PageRequest pageRequest) {
        // The text is also tried as an id: "17" matches descriptions containing "17" or id 17,
        // while "abc" cannot be parsed and passes 0 as the id.
        return fatListaPrecoRepository.findByDescricaoContainingIgnoreCaseOrId(search, Try.ofFailable(() ->
                Integer.parseInt(search)).orElse(0), pageRequest);
  }

  public Page<FatListaPreco> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
    // A numeric text such as "42" that finds id 42 in this filial returns a one-row PageImpl,
    // ignoring page number and size. A miss, or a number too large for Integer whose parse failure
    // Try turns into empty, falls through to the description search.
    if (StringUtils.isNumeric(search)){
      Optional<FatListaPreco> fatListaPreco =
              Try.ofFailable(() -> fatListaPrecoRepository.findByFilialIdAndId(filialId, Integer.valueOf(search))).orElse(Optional.empty());
      if (fatListaPreco.isPresent()) {
        return new PageImpl(Arrays.asList(fatListaPreco.get()));
      }
    }
        // Keeps the requested page number and size but replaces any caller sort with id, then
        // descricao.
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
        // An id hit inside this filial was already returned above, so the id alternative is left at 0.
        return fatListaPrecoRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search),
                0, pageRequest);
  }

  public Page<FatListaPreco> pesquisa(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    if (StringUtils.isNumeric(search)){
      Optional<FatListaPreco> fatListaPreco =
              Try.ofFailable(() -> fatListaPrecoRepository.findByIdAndFilialIdIn(Integer.valueOf(search), filialAccessList)).orElse(Optional.empty());
      if (fatListaPreco.isPresent()) {
        return new PageImpl(Arrays.asList(fatListaPreco.get()));
      }
    }
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
    // When the text is not a number, the parse fails and 0 is passed as the id.
    return fatListaPrecoRepository.findByDescricaoContainingIgnoreCaseOrIdAndFilialIdIn(StringUtils.upperCase(search),
            Try.ofFailable(() -> Integer.parseInt(search)).orElse(0), filialAccessList, pageRequest);
  }


  public Page<FatListaPreco> lista(int filialId, PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
    // Lists every price list of one filial, discarding the caller's sort as the searches do.
    return fatListaPrecoRepository.findByFilialId(filialId, pageRequest);
  }

  public Page<FatListaPreco> lista(int filialId, String filialAccess, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
    // Lists across every filial in the access list rather than only filialId.
    return fatListaPrecoRepository.findByFilialIdIn(filialAccessList, pageRequest);
  }

  public List<FatListaPreco> getToSync() {
    // Loads every row of every filial with no filter, the same as lista().
    return fatListaPrecoRepository.findAll();
  }

  public List<FatListaPreco> lista() {
    return fatListaPrecoRepository.findAll();
  }

}
