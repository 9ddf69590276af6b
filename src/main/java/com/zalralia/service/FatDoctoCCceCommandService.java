/*
 * Saves and deletes FatDoctoCCce rows. The plain saveOrUpdate merges a command into the row with
 * the same non-blank uuid, or into a new one. The filial-aware overload first attaches the
 * document found by controle and the filial loaded by id, then refuses to merge into an existing
 * row of another filial. Both delete methods turn any exception into false.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCCce;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCCceRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoCCceCommandService {

  @Lazy
  @Inject
  private FatDoctoCCceRepository fatDoctoCCceRepository;

  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  @Lazy
  @Inject
  private FatDoctoCRepository fatDoctoCRepository;

  public FatDoctoCCce create() {
    return new FatDoctoCCce();
  }

  public FatDoctoCCce saveOrUpdate(FatDoctoCCce command) {
    FatDoctoCCce target = new FatDoctoCCce();

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatDoctoCCceRepository.findByUuid(command.getUuid()).orElse(target);
    }

    return fatDoctoCCceRepository.saveAndFlush(target.merge(command));
  }

  public FatDoctoCCce saveOrUpdate(Integer filialId, FatDoctoCCce command) {
    // Resets the id so that the lookup below goes only by uuid.
    command.setId(0);

    // A null controle becomes 0L before the document lookup. Whatever findByControle returns is
    // set on the command without a check.
    Long controle = Optional.ofNullable(command.getControle()).orElse(0L);

    FatDoctoC doctoC = fatDoctoCRepository.findByControle(controle);
    command.setFatDoctoC(doctoC);

    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);

    // cadFilial.get() throws NoSuchElementException when filialId is unknown, so nothing is saved
    // in that case.
    FatDoctoCCce target = new FatDoctoCCce(cadFilial.get());

    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
        target = fatDoctoCCceRepository.findByUuid(command.getUuid()).orElse(target);
        // A uuid match whose filial id differs from filialId is rejected, and the row is never
        // merged.
        if( !target.getFilial().getId().equals(filialId) ) {
            throw new IllegalArgumentException("Filial / Empresa  inválida");
        }
    }
    return fatDoctoCCceRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id, Integer filialId) {
    try {
        // By the derived query name, this deletes only when the CCe's document belongs to
        // filialId.
        fatDoctoCCceRepository.deleteByIdAndFatDoctoCFilialId(id, filialId);
      return true;
    }catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean delete(Integer id) {
    try {
      fatDoctoCCceRepository.deleteById(id);
      return true;
    }catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
