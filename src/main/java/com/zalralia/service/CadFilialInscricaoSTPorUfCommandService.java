/*
 * Writes per-state ST registration records that belong to a branch. Records are matched by uuid; a
 * blank uuid always produces a new row. The branch-scoped saveOrUpdate pins the record to the
 * given branch and rejects a uuid owned by another branch. saveOrUpdateSync feeds a list through
 * that method in parallel.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;
import com.zalralia.repository.empresa.CadFilialInscricaoSTPorUfRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadFilialInscricaoSTPorUfCommandService {

  @Lazy
  @Inject
  private CadFilialInscricaoSTPorUfRepository cadFilialInscricaoSTPorUfRepository;
  
  
  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public CadFilialInscricaoSTPorUf create() {
    return new CadFilialInscricaoSTPorUf();
  }

  /**
   * With a blank or null uuid no lookup is made, so the merge always targets a new entity.
   */
  public CadFilialInscricaoSTPorUf saveOrUpdate(CadFilialInscricaoSTPorUf command) {
    CadFilialInscricaoSTPorUf target = new CadFilialInscricaoSTPorUf();
    if (StringUtils.isNotBlank(command.getUuid()))
      target = cadFilialInscricaoSTPorUfRepository.findByUuid(command.getUuid()).orElse(target);
    return cadFilialInscricaoSTPorUfRepository.saveAndFlush(target.merge(command));
  }
  
  public CadFilialInscricaoSTPorUf saveOrUpdate(Integer filialId, CadFilialInscricaoSTPorUf command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    
    // Optional.get throws NoSuchElementException when no branch has filialId, before anything is
    // saved.
    CadFilialInscricaoSTPorUf target = new CadFilialInscricaoSTPorUf(cadFilial.get());
    // The incoming command is forced onto the path's branch, whatever branch it carried.
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadFilialInscricaoSTPorUfRepository.findByUuid(command.getUuid()).orElse(target);
      // A uuid found under a different branch is refused, so one branch cannot overwrite another
      // branch's record by reusing its uuid.
      if(!target.getFilial().getId().equals(filialId)) 
          throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return cadFilialInscricaoSTPorUfRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id) {
    try {
      cadFilialInscricaoSTPorUfRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean saveOrUpdateSync(int filialId, List<CadFilialInscricaoSTPorUf> cadFilialInscricaoSTPorUfs) {
    try {
      cadFilialInscricaoSTPorUfs.parallelStream().forEach(cadFilialInscricaoSTPorUf -> {
        // Incoming ids are dropped so only the uuid lookup in saveOrUpdate chooses which row gets
        // updated.
        cadFilialInscricaoSTPorUf.setId(null);
        saveOrUpdate(filialId, cadFilialInscricaoSTPorUf);
      });
      return true;
    } catch (Exception e) {
      // Any item failing in the parallel forEach surfaces here and turns the result into false;
      // items already processed stay saved.
      e.printStackTrace();
    }
    return false;
  }

}
