/*
 * Saves and deletes block compositions. When a composition points at a block with id 0, the block
 * is first saved through the block command service. Saving copies the command onto a composition
 * found by uuid or id, or onto a new one, and flushes; the list overload saves each element in
 * order.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.repository.empresa.ComposicaoRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ComposicaoCommandService {

  @Lazy @Inject private ComposicaoRepository composicaoRepository;

  @Lazy @Inject private BlocoCommandService automBlocoCommandService;

  public AutomBlocoComposicao create() {
    return new AutomBlocoComposicao();
  }

  public AutomBlocoComposicao saveOrUpdate(AutomBlocoComposicao command) {
    // A block with id 0 is stored first so the composition refers to a saved block.
    if (command.getBloco().getId() == 0) {
      command.setBloco(automBlocoCommandService.saveOrUpdate(command.getBloco()));
    }

    // A null id becomes 0 here, so the lookup below calls findById(0) when no id was given; orElse
    // evaluates its argument first, so findById runs even when the uuid matched.
    command.setId(command.getId() == null ? 0 : command.getId());
    AutomBlocoComposicao target = new AutomBlocoComposicao();
    target =
        composicaoRepository
            .findByUuid(command.getUuid())
            .orElse(command.getId() == null ? target : composicaoRepository.findById(command.getId()).orElse(target));
    return composicaoRepository.saveAndFlush(target.merge(command));
  }

  public List<AutomBlocoComposicao> saveOrUpdate(List<AutomBlocoComposicao> list) {
    return list.stream()
            .map(blocoComposicao -> saveOrUpdate(blocoComposicao))
            .collect(Collectors.toList());
  }

  public boolean delete(Integer id) {
    try {
      composicaoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
