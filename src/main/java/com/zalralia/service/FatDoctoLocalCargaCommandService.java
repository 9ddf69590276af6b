/*
 * Saves and deletes FatDoctoLocalCarga records, which link a header document (by control number)
 * to a CadMun. Two save paths match existing rows by uuid and merge in the incoming values.
 * createOrUpdate instead matches on branch, control number and CadMun id, so that trio maps to a
 * single record. The branch-aware save and delete keep each record within its CadFilial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoLocalCarga;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoLocalCargaRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoLocalCargaCommandService {

  @Lazy
  @Inject
  private FatDoctoLocalCargaRepository fatDoctoLocalCargaRepository;
  
  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;
  
  
  public FatDoctoLocalCarga create() {
    return new FatDoctoLocalCarga();
  }

  public FatDoctoLocalCarga saveOrUpdate(FatDoctoLocalCarga command) {
    FatDoctoLocalCarga target = new FatDoctoLocalCarga();

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatDoctoLocalCargaRepository.findByUuid(command.getUuid()).orElse(target);
    }

    return fatDoctoLocalCargaRepository.saveAndFlush(target.merge(command));
  }
  
  /**
   * Builds the record from references that hold only ids: the header by controle, the CadMun by
   * munId and the branch by filialId, with id 0. If a row with that branch, control number and
   * munId exists, the new values are merged into it; otherwise the new record is saved. Calling
   * twice with the same arguments therefore updates the first row.
   */
  public FatDoctoLocalCarga createOrUpdate(int filialId, Long controle, int munId) {
	  
	  FatDoctoLocalCarga fatDoctoLocalCarga = new FatDoctoLocalCarga
			  (0,
				FatDoctoC.builder().controle(controle).build(), 
				CadMun.builder().id(munId).build(),
				controle);
	  
	  fatDoctoLocalCarga.setFilial(CadFilial.builder().id(filialId).build());
	  
	  Optional<FatDoctoLocalCarga> localCarga = fatDoctoLocalCargaRepository.findByFilialIdAndFatDoctoCControleAndMunicipioCargaId(filialId, controle, munId);
	  
	  
      if (localCarga.isPresent())
		return fatDoctoLocalCargaRepository.saveAndFlush(localCarga.get().merge(fatDoctoLocalCarga));
      else
    	 return fatDoctoLocalCargaRepository.saveAndFlush(fatDoctoLocalCarga);
  }
  
  /**
   * Clears the caller's id and binds the record to the branch; Optional.get throws
   * NoSuchElementException when filialId is unknown. A uuid that matches a row of another branch
   * is rejected with IllegalArgumentException.
   */
  public FatDoctoLocalCarga saveOrUpdate(Integer filialId,FatDoctoLocalCarga command) {
    command.setId(0);
    Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
    FatDoctoLocalCarga target = new FatDoctoLocalCarga(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatDoctoLocalCargaRepository.findByUuid(command.getUuid()).orElse(target);

      if (!target.getFilial().getId().equals(filialId)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatDoctoLocalCargaRepository.saveAndFlush(target.merge(command));
  }
  
  public boolean delete(Integer id) {
    try {
      fatDoctoLocalCargaRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Deletes only when id and branch match together; any exception yields false.
   */
  public boolean delete(Integer id, Integer filialId) {
    try {
      fatDoctoLocalCargaRepository.deleteByIdAndFilialId(id, filialId);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
