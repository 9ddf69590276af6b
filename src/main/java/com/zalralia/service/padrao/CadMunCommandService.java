/*
 * Creates and updates municipality records: saveOrUpdate merges the incoming command onto either a
 * new CadMun or the stored record with the same id, then saves with an immediate flush.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.repository.padrao.CadMunRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadMunCommandService {

  @Lazy @Inject private CadMunRepository cadMunRepository;

  @Lazy @Inject private CadEstadoRepository cadEstadoRepository;

  @Lazy @Inject private CadFilialRepository cadFilialRepository;

  public CadMun create() {
    return new CadMun();
  }

  public CadMun saveOrUpdate(CadMun command) {
    CadMun target = new CadMun();
    // Only ids above zero are looked up. A null or non-positive id, or an id that is not found,
    // merges onto a new CadMun, and the state is filled from the UF only for positive ids.
    if (ObjectUtils.defaultIfNull(command.getId(), 0) > 0) {
      if (command.getCadEstado() == null) {
        command.setCadEstado(cadEstadoRepository.findByUf(command.getUf()));
      }
      target = cadMunRepository.findById(command.getId()).orElse(target);
    }
    return cadMunRepository.saveAndFlush(target.merge(command));
  }

  /**
   * Any failure is printed and reported as false instead of propagating.
   */
  public boolean delete(Integer id) {
    try {
      cadMunRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
