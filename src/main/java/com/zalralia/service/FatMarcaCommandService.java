/*
 * Stores brands (FatMarca) using the same uuid-keyed pattern as the price lists. It finds the
 * stored row by uuid, or else starts from a blank entity, then calls saveAndFlush on
 * target.merge(command). The filial variant binds the command to a CadFilial and refuses a uuid
 * match from another filial, and saveOrUpdateSync sends a batch through it.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FatMarcaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatMarcaCommandService {

  @Lazy @Inject  private FatMarcaRepository fatMarcaRepository;
  @Lazy @Inject  private CadFilialRepository cadFilialRepository;

  public FatMarca create(){
    return new FatMarca();
  }

  public FatMarca saveOrUpdate(FatMarca command) {
    FatMarca target = new FatMarca();
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatMarcaRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return fatMarcaRepository.saveAndFlush(target.merge(command));
  }

  public FatMarca saveOrUpdate(Integer filialId, FatMarca command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // cadFilial.get() throws NoSuchElementException when filialId has no row.
    FatMarca  target = new FatMarca(cadFilial.get());
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())){
      target = fatMarcaRepository.findByUuid(command.getUuid()).orElse(target);
      // Only a stored brand in another filial fails here; an unknown uuid saves a new brand in
      // filialId.
      if (!target.getFilial().getId().equals(filialId)){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatMarcaRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id) {
    try {
      // Any exception from the repository is printed and reported as false.
      fatMarcaRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean saveOrUpdateSync(int filialId, List<FatMarca> marcas) {
    try {
      marcas.parallelStream().forEach(fatMarca -> {
        // Clearing the sender's id leaves the uuid as the only link to a stored brand. Any
        // exception ends the batch with false, though brands already saved in parallel stay saved.
        fatMarca.setId(null);
        this.saveOrUpdate(filialId, fatMarca);
      });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
