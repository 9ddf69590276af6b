/*
 * Read-side operations for blocks: fetching one block with its composition items, listing and
 * searching a production unit's blocks in description order, and checking whether a block's pumps
 * can be matched in another production unit. Every method works through the three injected
 * repositories. The desativado flag is negated into the repository's ativo argument, so null or
 * false selects active rows and true selects inactive ones.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.AutomBlocoRepository;
import com.zalralia.repository.empresa.ComposicaoRepository;
import com.zalralia.repository.padrao.AutomBombaRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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
public class AutomBlocoQueryService {
  
  @Lazy @Inject private AutomBlocoRepository automBlocoRepository;
  @Lazy @Inject private ComposicaoRepository composicaoRepository;
  @Lazy @Inject private AutomBombaRepository automBombaRepository;
  
  /**
   * Returns null when no block has this code in the given unit; otherwise the composition rows are
   * loaded separately and attached through setItems before returning.
   */
  public AutomBloco getOne(Integer codigo, UnidadeProducao unidadeProducao) {
    AutomBloco bloco =
        automBlocoRepository.findByCodigoAndUnidadeProducao(codigo, unidadeProducao);
    if (bloco !=null)
      bloco.setItems(
        composicaoRepository.findByBloco(bloco));
    return bloco;
  }
  
  public Page<AutomBloco> lista(UnidadeProducao unidadeProducao, Pageable pageable,
      Boolean desativado) {
    // Only page number and size are kept from the caller; any sort it carried is replaced by
    // ascending descricao.
    Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
        Sort.by("descricao"));
    return automBlocoRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
        !ObjectUtils.defaultIfNull(desativado, false), pageRequest);
  }
  
  public List<AutomBloco> lista(UnidadeProducao unidadeProducao, Boolean desativado) {
    return automBlocoRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
        !ObjectUtils.defaultIfNull(desativado, false), Sort.by("descricao"));
  }
  

  public Page<AutomBloco> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest, Boolean desativado) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
            pageRequest.getPageSize(), 
            Sort.by("descricao"));

    // The same search feeds two criteria: the upper-cased text, with null taken as empty, and its
    // integer value, which falls back to 0 when Integer.valueOf fails; "12" yields "12" and 12,
    // "abc" yields "ABC" and 0.
    return automBlocoRepository.findBySearch(
            Optional.ofNullable(search).orElse("").toUpperCase(),
            Try.ofFailable(()-> Optional.of(Integer.valueOf(search)).get()).orElse(0),
            unidadeProducao,
            !ObjectUtils.defaultIfNull(desativado, false),
            pageRequest);
    }
  
  
  public boolean podeMudarUnidadeProducao(Integer blocoId, UnidadeProducao unidadeProducaoToChange) {
    AutomBloco bloco = automBlocoRepository.findById(blocoId).orElse(null);
    List<AutomBlocoComposicao> composicaos = composicaoRepository.findByBlocoId(blocoId)
    .stream()
    .filter(blocoComposicao-> blocoComposicao.getBomba() !=null).collect(Collectors.toList());
    
    // For each composition with a pump, the target unit is searched for any pump of the same
    // component type; a hit replaces the pump on the loaded composition object, and a miss drops
    // the entry.
    List<AutomBlocoComposicao> changed = composicaos
    .stream()
    .filter(blocoComposicao-> blocoComposicao.getBomba() !=null)
    .map(blocoComposicao-> {
      Optional<AutomBomba> b = 
          automBombaRepository.findByUnidadeProducaoAndTipoComponente(
        unidadeProducaoToChange, 
          blocoComposicao.getBomba().getTipoComponente()).stream().findAny();
      if (b.isPresent()) {
        blocoComposicao.setBomba(b.get());
        return blocoComposicao;
      }else {
        return null;
      }      
    }).filter(blocoComposicao-> blocoComposicao !=null).collect(Collectors.toList());
  
    // True only when every pump-bearing composition found a counterpart: with 3 such rows and 2
    // matches, 3 > 2 gives false; a block with none gives 0 > 0, so true.
    if (composicaos.size() > changed.size()) {
      return false;
    } else {
      return true;
    }
    
  }
  
}
