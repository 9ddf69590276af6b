/*
 * Read-only access to production weighings: lookup by id, paged listing, and all weighings of one
 * production block, each passed straight to the repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.ComposicaoProducaoPesagem;
import com.zalralia.repository.empresa.ComposicaoProducaoPesagemRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ComposicaoProducaoPesagemQueryService {

  @Lazy @Inject private ComposicaoProducaoPesagemRepository composicaoProducaoPesagemRepository;

  /**
   * A missing id gives an empty Optional, not null.
   */
  public Optional<ComposicaoProducaoPesagem> get(Integer id) {
    return composicaoProducaoPesagemRepository.findById(id);
  }

  public Page<ComposicaoProducaoPesagem> lista(Pageable pageable) {
    return composicaoProducaoPesagemRepository.findAll(pageable);
  }

  public List<ComposicaoProducaoPesagem> findByBloco(AutomBlocoProducao bloco) {
    // Returns every weighing of the block as one unpaged list.
    return composicaoProducaoPesagemRepository.findByBlocoProducao(bloco);
  }
}
