/*
 * Read-only access to production block compositions: lookup by id, paged listing, and the
 * compositions of one production block, found either from the block entity or from its id alone.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.AutomBlocoProducaoComposicao;
import com.zalralia.repository.empresa.ComposicaoProducaoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ComposicaoProducaoQueryService {

  @Lazy @Inject private ComposicaoProducaoRepository composicaoProducaoRepository;

  /**
   * A missing id gives an empty Optional, not null.
   */
  public Optional<AutomBlocoProducaoComposicao> get(Integer id) {
    return composicaoProducaoRepository.findById(id);
  }

  public Page<AutomBlocoProducaoComposicao> lista(Pageable pageable) {
    return composicaoProducaoRepository.findAll(pageable);
  }

  public List<AutomBlocoProducaoComposicao> findByBloco(AutomBlocoProducao bloco) {
    return composicaoProducaoRepository.findByBlocoProducao(bloco);
  }

  public List<AutomBlocoProducaoComposicao> findByBlocoId(Integer blocoId) {
    // Matches on the block id only, so the caller does not need the block entity loaded; the
    // result is unpaged.
    return composicaoProducaoRepository.findByBlocoProducaoId(blocoId);
  }
}
