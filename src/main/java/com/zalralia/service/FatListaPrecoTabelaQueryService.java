/*
 * Reads price-list tables by building a FatListapreTabelaPK from list id and table id. Lookups can
 * also require the row's filial to be filialId or to be in the list from getFilialAccessList. The
 * paged lista and pesquisa methods stay within one list and drop table ids given in toExclude;
 * searches first try the text as a table id. getOrFirst falls back through wider queries so that
 * the caller gets some table whenever one exists. getToSync attaches each table's list uuid.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatListapreTabelaPK;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatListaPrecoRepository;
import com.zalralia.repository.empresa.FatListaPrecoTabelaRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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
public class FatListaPrecoTabelaQueryService {

  @Lazy @Inject  private FatListaPrecoTabelaRepository fatListaPrecoTabelaRepository;
  @Lazy @Inject  private FatListaPrecoRepository fatListaPrecoRepository;

  public Optional<FatListaPrecoTabela> get(Integer filialId, Integer listaId, Integer tabelaId) {
    // Empty unless the pair exists and the row's filial equals filialId.
    return fatListaPrecoTabelaRepository.findByFilialIdAndId(filialId, new FatListapreTabelaPK(listaId, tabelaId));
  }

  public Optional<FatListaPrecoTabela> get(Integer filialId, String filialAccess, Integer listaId, Integer tabelaId) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return fatListaPrecoTabelaRepository.findByFilialIdInAndId(filialAccessList, new FatListapreTabelaPK(listaId, tabelaId));
  }

  public FatListaPrecoTabela get(Integer listaId, Integer tabelaId) {
    // Returns null rather than an empty Optional when the pair is absent.
    return fatListaPrecoTabelaRepository.findById(new FatListapreTabelaPK(listaId, tabelaId)).orElse(null);
  }

  public List<FatListaPrecoTabela> getByLista(Integer listaId) {
    // Unpaged: returns every table of the list, ordered by codigo, then id.
    return fatListaPrecoTabelaRepository.findByIdFatListapre(listaId, Sort.by("codigo", "id"));
  }

  public Optional<FatListaPrecoTabela> findById(Integer listaId, Integer tabelaId) {
    return fatListaPrecoTabelaRepository.findById(new FatListapreTabelaPK(listaId, tabelaId));
  }

  public FatListaPrecoTabela getOrFirst(Integer listaId, Integer tabelaId) {

    // the asked table of the list, else the list's first table, else any table
    Optional<FatListaPrecoTabela> tabelaById =
            fatListaPrecoTabelaRepository.findById(new FatListapreTabelaPK(listaId, tabelaId));
    Page<FatListaPrecoTabela> byIdFatListaPreco =
            fatListaPrecoTabelaRepository.findByIdFatListapre(listaId, PageRequest.of(0,1));
    // orElse takes an already computed value, so both fallback queries run on every call, even
    // when the pair is found. With no tables at all, the result is null.
    return tabelaById.orElse(
            byIdFatListaPreco
                    .getContent().stream()
                    .findFirst()
                    .orElse(
                            fatListaPrecoTabelaRepository.findAll(PageRequest.of(0,1))
                                    .getContent()
                                    .stream()
                                    .findFirst()
                                    .orElse(null)));
  }

  public Page<FatListaPrecoTabela> pesquisa(Integer filialId, Integer listaId, Integer[] toExclude, String search, PageRequest pageRequest) {
    // Nulls are removed so the NotIn filter and the contains check see only real ids. toExclude
    // itself must not be null, since Arrays.asList would throw on it.
    toExclude = Arrays.asList(toExclude).parallelStream().filter(integer -> integer!=null).toArray(Integer[]::new);
    // The id shortcut is skipped for excluded numbers: with search "5" and toExclude [5, 9], table
    // 5 is not returned directly and the description search runs. A number too large for Integer
    // yields null here, which no longer matches once nulls are gone.
    if (StringUtils.isNumeric(search) && !Arrays.asList(toExclude).contains(Try.ofFailable(() -> Integer.valueOf(search)).orElse(null))){
      Optional<FatListaPrecoTabela> fatListaPrecoTabela =
              Try.ofFailable(() -> fatListaPrecoTabelaRepository.findByFilialIdAndId(filialId, new FatListapreTabelaPK(listaId,Integer.valueOf(search)))).orElse(Optional.empty());
      if (fatListaPrecoTabela.isPresent()) {
        return new PageImpl(Arrays.asList(fatListaPrecoTabela.get()));
      }
    }
    // id.tabelaId sorts by the table part of the composite key, then by descricao, and the
    // caller's sort is discarded.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id.tabelaId", "descricao"));
    // The fallback matches only descriptions, so a numeric text that missed the id lookup is
    // treated as description text.
    return fatListaPrecoTabelaRepository.findByFilialIdAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(filialId, toExclude,
            listaId, StringUtils.upperCase(search), pageRequest);
  }

  public Page<FatListaPrecoTabela> pesquisa(Integer filialId, String filialAccess, Integer listaId, Integer[] toExclude, String search, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    toExclude = Arrays.asList(toExclude).parallelStream().filter(integer -> integer!=null).toArray(Integer[]::new);
    // Same exclusion rule as the single-filial search, but the direct lookup accepts a row from
    // any filial in the access list.
    if (StringUtils.isNumeric(search) && !Arrays.asList(toExclude).contains(Try.ofFailable(() -> Integer.valueOf(search)).orElse(null))){
      Optional<FatListaPrecoTabela> fatListaPrecoTabela =
              Try.ofFailable(() -> fatListaPrecoTabelaRepository.findByFilialIdInAndId(filialAccessList, new FatListapreTabelaPK(listaId,Integer.valueOf(search)))).orElse(Optional.empty());
      if (fatListaPrecoTabela.isPresent()) {
        return new PageImpl(Arrays.asList(fatListaPrecoTabela.get()));
      }
    }
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id.tabelaId", "descricao"));
    return fatListaPrecoTabelaRepository.findByFilialIdInAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(filialAccessList, toExclude,
            listaId, StringUtils.upperCase(search), pageRequest);
  }

  public Page<FatListaPrecoTabela> lista(int filialId, Integer listaId, Integer[] toExclude, PageRequest pageRequest) {
    toExclude = Arrays.asList(toExclude).parallelStream().filter(integer -> integer!=null).toArray(Integer[]::new);
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id.tabelaId", "descricao"));
    // Lists the list's tables in this filial whose table id is not in the filtered toExclude.
    return fatListaPrecoTabelaRepository.findByFilialIdAndIdTabelaIdNotInAndIdFatListapre(filialId, toExclude, listaId, pageRequest);
  }

  public Page<FatListaPrecoTabela> lista(int filialId, String filialAccess, Integer listaId, Integer[] toExclude, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    toExclude = Arrays.asList(toExclude).parallelStream().filter(integer -> integer!=null).toArray(Integer[]::new);
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id.tabelaId", "descricao"));
    // Same listing, spread over every filial in the access list.
    return fatListaPrecoTabelaRepository.findByFilialIdInAndIdTabelaIdNotInAndIdFatListapre(filialAccessList, toExclude, listaId, pageRequest);
  }

  public List<FatListaPrecoTabela> getToSync() {
    return fatListaPrecoTabelaRepository.findAll().parallelStream().
            map(fatListaPrecoTabela -> {
              // Each table costs one findById of its list, and get() throws NoSuchElementException
              // when that list id has no row. FatListaPrecoTabelaCommandService.saveOrUpdateSync
              // resolves the listaUuid set here back to a local list id.
              fatListaPrecoTabela.setListaUuid(fatListaPrecoRepository.findById(fatListaPrecoTabela.getId().getFatListapre()).get().getUuid());
              return fatListaPrecoTabela;
            }).collect(Collectors.toList());
  }



}
