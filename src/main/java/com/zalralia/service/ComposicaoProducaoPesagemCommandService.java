package com.zalralia.service;

import com.zalralia.domain.empresa.ComposicaoProducaoPesagem;
import com.zalralia.repository.empresa.ComposicaoProducaoPesagemRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ComposicaoProducaoPesagemCommandService {

  @Lazy @Inject private ComposicaoProducaoPesagemRepository composicaoProducaoPesagemRepository;

  public ComposicaoProducaoPesagem create() {
    return new ComposicaoProducaoPesagem();
  }

  /**
   * The stored weighing is found by uuid, otherwise by id, otherwise a new one is used. Both
   * lookups run every time the id is set, because orElse takes an evaluated value.
   */
  public ComposicaoProducaoPesagem saveOrUpdate(ComposicaoProducaoPesagem command) {
    ComposicaoProducaoPesagem target = new ComposicaoProducaoPesagem();
    target =
        composicaoProducaoPesagemRepository
            .findByUuid(command.getUuid())
            .orElse(
                command.getId() == null
                    ? target
                    : composicaoProducaoPesagemRepository.findById(command.getId()).orElse(target));
    return composicaoProducaoPesagemRepository.saveAndFlush(target.merge(command));
  }

  /**
   * Returns false on any failure. The exception is only printed.
   */
  public boolean delete(Integer id) {
    try {
      composicaoProducaoPesagemRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
