/*
 * Creates, saves and deletes vehicle records through the vehicle repository, with branch-scoped
 * variants that check ownership against a branch loaded from the branch repository. Saves copy the
 * incoming command onto either a stored vehicle or a fresh one via merge, then save and flush at
 * once. The bulk sync sends every element through the branch-scoped save.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadVeiculo;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.CadVeiculoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadVeiculoCommandService {

  @Lazy @Inject private CadVeiculoRepository cadVeiculoRepository;

  @Lazy @Inject private CadFilialRepository cadFilialRepository;

  public CadVeiculo create() {
    return new CadVeiculo();
  }

  public CadVeiculo saveOrUpdate(CadVeiculo command) {
    CadVeiculo target = new CadVeiculo();
    // Ids that are null, zero or negative skip the lookup and produce a new vehicle; an id with no
    // stored row also falls back to the new one.
    if (command.getId() != null && command.getId() > 0) {
      target = cadVeiculoRepository.findById(command.getId()).orElse(target);
    }

    return cadVeiculoRepository.saveAndFlush(target.merge(command));
  }

  public CadVeiculo saveOrUpdate(Integer filial, CadVeiculo command) {

    // Optional.get throws NoSuchElementException when no branch has this id, before anything is
    // saved.
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
    CadVeiculo target = new CadVeiculo(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadVeiculoRepository.findByUuid(command.getUuid()).orElse(target);
      // Only a vehicle found by uuid can belong to another branch; rejecting it stops one branch's
      // request from overwriting another branch's record.
      if (!target.getFilial().getId().equals(filial)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }

    return cadVeiculoRepository.saveAndFlush(target.merge(command));
  }

  public boolean saveOrUpdateSync(int filialId, List<CadVeiculo> veiculos) {
    try {
      veiculos
          .parallelStream()
          .forEach(
              veiculo -> {
                // Ids are cleared so each vehicle is matched only by uuid inside the branch; an
                // exception from any element makes the whole call return false.
                veiculo.setId(null);
                saveOrUpdate(filialId, veiculo);
              });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean delete(Integer id) {

    try {
      cadVeiculoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean delete(Integer filial, Integer id) {

    // The delete goes ahead only when the vehicle belongs to the given branch; otherwise false is
    // returned and the repository delete is not called.
    Optional<CadVeiculo> cadVeiculo = cadVeiculoRepository.findByFilialIdAndId(filial, id);

    if (!cadVeiculo.isPresent()) {
      return false;
    }

    try {
      cadVeiculoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
