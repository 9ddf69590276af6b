/*
 * Saves and deletes production block compositions: a save copies the command onto a stored record
 * or onto a new one, then saves and flushes it, and delete reports failure as false.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBlocoProducaoComposicao;
import com.zalralia.repository.empresa.ComposicaoProducaoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ComposicaoProducaoCommandService {

  @Lazy @Inject private ComposicaoProducaoRepository composicaoProducaoRepository;

  public AutomBlocoProducaoComposicao create() {
    return new AutomBlocoProducaoComposicao();
  }

  /**
   * Matching tries uuid first, then id, else a new entity. findById runs only when no uuid
   * match is found and the id is not null.
   */
  public AutomBlocoProducaoComposicao saveOrUpdate(AutomBlocoProducaoComposicao command) {
    AutomBlocoProducaoComposicao target = new AutomBlocoProducaoComposicao();
    // target is reassigned below and so cannot be captured by the lambda; this final reference to
    // the new instance is captured instead.
    final AutomBlocoProducaoComposicao novo = target;
    target =
        composicaoProducaoRepository
            .findByUuid(command.getUuid())
            .orElseGet(
                () ->
                    command.getId() == null
                        ? novo
                        : composicaoProducaoRepository.findById(command.getId()).orElse(novo));
    return composicaoProducaoRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id) {
    // Any exception from deleteById is printed and turned into a false result instead of
    // propagating.
    try {
      composicaoProducaoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
