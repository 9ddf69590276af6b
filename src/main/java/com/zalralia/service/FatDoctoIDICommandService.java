/*
 * Saves and deletes FatDoctoIDI records, matching an existing row by uuid and merging the incoming
 * values into it. The branch-aware save ties the record to the given CadFilial and rejects updates
 * to a row owned by another branch. The branch-aware delete removes a row only within that branch.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoIDI;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoIDIRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoIDICommandService {

  @Lazy
  @Inject
  private FatDoctoIDIRepository fatDoctoIDIRepository;
  
  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;
  
  
  public FatDoctoIDI create() {
    return new FatDoctoIDI();
  }

  /**
   * A blank uuid always creates a new record, and a uuid with no stored match also falls back to
   * the new one.
   */
  public FatDoctoIDI saveOrUpdate(FatDoctoIDI command) {
    FatDoctoIDI target = new FatDoctoIDI();

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatDoctoIDIRepository.findByUuid(command.getUuid()).orElse(target);
    }

    return fatDoctoIDIRepository.saveAndFlush(target.merge(command));
  }
  
  public FatDoctoIDI saveOrUpdate(Integer filialId,FatDoctoIDI command) {
    // Clears any id the caller sent. Optional.get on the branch lookup throws
    // NoSuchElementException when filialId is unknown.
    command.setId(0);
    Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
    FatDoctoIDI target = new FatDoctoIDI(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatDoctoIDIRepository.findByUuid(command.getUuid()).orElse(target);

      // Only reached when a uuid is given; an unmatched uuid keeps the new target built with this
      // branch, so it passes the check.
      if (!target.getFilial().getId().equals(filialId)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatDoctoIDIRepository.saveAndFlush(target.merge(command));
  }
  
  public boolean delete(Integer id) {
    try {
      fatDoctoIDIRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Deletes only when id and branch match together, and returns false instead of throwing on any
   * failure.
   */
  public boolean delete(Integer id, Integer filialId) {
    try {
      fatDoctoIDIRepository.deleteByIdAndFilialId(id, filialId);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
