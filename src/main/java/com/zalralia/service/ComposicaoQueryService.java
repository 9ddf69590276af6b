/*
 * Read-only access to block compositions: lookup by id, paged listing, and the compositions of one
 * block, by entity or by id, each passed straight to the repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.repository.empresa.ComposicaoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ComposicaoQueryService {

  @Lazy @Inject private ComposicaoRepository composicaoRepository;

  public Optional<AutomBlocoComposicao> get(Integer id) {
    // A missing id gives an empty Optional, not null.
    return composicaoRepository.findById(id);
  }

  public Page<AutomBlocoComposicao> lista(Pageable pageable) {
    return composicaoRepository.findAll(pageable);
  }

  public List<AutomBlocoComposicao> findByBloco(AutomBloco bloco) {
    // Returns every composition of the block as one unpaged list.
    return composicaoRepository.findByBloco(bloco);
  }

  public List<AutomBlocoComposicao> findByBlocoId(Integer blocoId) {
    return composicaoRepository.findByBlocoId(blocoId);
  }
}
