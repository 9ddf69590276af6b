/*
 * Write-side operations for pumps: preparing an unsaved pump with the next code for a unit, saving
 * by merging a command onto the matching or a fresh entity, and deleting by id.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.repository.padrao.AutomBombaRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class AutomBombaCommandService {
  
  @Lazy @Inject
  private AutomBombaRepository automBombaRepository;

  
  public AutomBomba create(UnidadeProducao unidadeProducao) {
    AutomBomba automBomba = new AutomBomba();
    // The code is the repository's maximum plus one, as text, so a maximum of 41 gives "42"; a
    // null maximum is taken as 1, giving "2".
    automBomba.setCodigo(String.valueOf((ObjectUtils.defaultIfNull(automBombaRepository.maxCodigo(),1)+1)));
    automBomba.setUnidadeProducao(unidadeProducao);
    
    return automBomba;
  }

  
  public AutomBomba saveOrUpdate(AutomBomba command) {
    AutomBomba target = 
        new AutomBomba(); 
    // Lookup order is uuid, then id, with a null id replaced by 0 so findById is never handed
    // null; the fresh instance is used when both miss.
    target = 
        automBombaRepository 
        .findByUuid(command.getUuid()).orElse(
            automBombaRepository 
            .findById(
                Optional.ofNullable(command.getId()).orElse(0)
               ).orElse(target)); 
    return automBombaRepository 
        .saveAndFlush(
            target.merge(command)); 
  }
  
  
  public boolean delete(Integer id) {
    try {
      automBombaRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

 
  
}
