/*
 * Write-side operations for block statuses: building an unsaved status for a unit, saving by
 * merging a command onto an existing or new entity, deleting by id, and duplicating a status.
 * copyAndSave passes the copy through saveOrUpdate, so copies are persisted by the same lookup
 * path.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoStatus;
import com.zalralia.repository.empresa.AutomBlocoStatusRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class AutomBlocoStatusCommandService {
  
  @Lazy @Inject
  private AutomBlocoStatusRepository automBlocoStatusRepository;

  
  public AutomBlocoStatus create(UnidadeProducao unidadeProducao) {
    AutomBlocoStatus automBlocoStatus = new AutomBlocoStatus();
    automBlocoStatus.setUnidadeProducao(unidadeProducao);
    return automBlocoStatus;
  }

  
  public AutomBlocoStatus saveOrUpdate(AutomBlocoStatus command) {
    AutomBlocoStatus target = 
        new AutomBlocoStatus(); 
    // The target is the row with the command's uuid, else the row with its id when the id is
    // non-null, else the fresh instance; the id lookup runs eagerly as the orElse argument even
    // when the uuid matches.
    target = 
        automBlocoStatusRepository 
        .findByUuid(command.getUuid()).orElse(
            command.getId() == null ? target :
            automBlocoStatusRepository 
            .findById(
                command.getId()
               ).orElse(target)); 
    return automBlocoStatusRepository 
        .saveAndFlush(
            target.merge(command)); 
  }
  
  
  public boolean delete(Integer id) {
    try {
      automBlocoStatusRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  
  public AutomBlocoStatus copyBlocoStatus(AutomBlocoStatus automBlocoStatus) {
    AutomBlocoStatus target = 
        new AutomBlocoStatus();
    target.setAtivo(automBlocoStatus.getAtivo());
    // Only ativo, descricao and unidadeProducao are copied and the id stays unset; a description
    // "Turno" becomes "Turno(Cópia)" with no space.
    target.setDescricao(automBlocoStatus.getDescricao()+"(Cópia)");
    target.setUnidadeProducao(automBlocoStatus.getUnidadeProducao());
    
    return target;
  }
  
  
  public AutomBlocoStatus copyAndSave(AutomBlocoStatus automBlocoStatus) {
    return this.saveOrUpdate(copyBlocoStatus(automBlocoStatus));
  }
 
  
}
