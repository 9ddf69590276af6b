/*
 * Writes unit-of-measure records. Each save loads the existing row by id, or by uuid in the
 * branch-scoped variant, falls back to a fresh instance, merges the command into it and saves with
 * an immediate flush. The sync method runs the branch-scoped save for every list element.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FatUnmedidaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatUnmedidaCommandService{

  @Lazy
  @Inject
  private FatUnmedidaRepository fatUnMedidaRepository;
  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public FatUnmedida create() {
    return new FatUnmedida();
  }

  public FatUnmedida saveOrUpdate(FatUnmedida command) {
    FatUnmedida target = new FatUnmedida();
    if (StringUtils.isNotBlank(command.getId())) {
      // A non-blank id with no matching row keeps the fresh instance, so the merge creates a
      // record instead of failing.
      target = fatUnMedidaRepository.findById(command.getId()).orElse(target);
    }
    return fatUnMedidaRepository.saveAndFlush(target.merge(command));
  }
  
  public FatUnmedida saveOrUpdate(Integer filialId, FatUnmedida command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // get() is called without a presence check, so an unknown filialId throws
    // NoSuchElementException before anything is saved.
    FatUnmedida target = new FatUnmedida(cadFilial.get());
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatUnMedidaRepository.findByUuid(command.getUuid()).orElse(target);
      // A record found by uuid must already belong to the requested branch, otherwise the save is
      // rejected.
      if(!target.getFilial().getId().equals(filialId))
        throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return fatUnMedidaRepository.saveAndFlush(target.merge(command));
  }
  
  public boolean delete(String id) {
    try {
      fatUnMedidaRepository.deleteById(id);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
  
  public boolean saveOrUpdateSync(int filialId, List<FatUnmedida> list) {
    try {
      // Elements are saved concurrently in no fixed order; an exception from any element makes the
      // method return false, while other elements may already be written.
      list.parallelStream().forEach(val -> { 
        saveOrUpdate(filialId, val);
      });
    }catch(Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
}
