/*
 * Creates, updates, bulk-imports and deletes CadCadastroGrupo records. An existing row is matched
 * by uuid, so a write with a known uuid updates that row and any other write inserts a new one.
 * The filial-aware overloads load the CadFilial first, attach it to both the fresh target and the
 * incoming command, and refuse to update a row held by another filial. Both delete methods report
 * failure as false rather than throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastroGrupo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadCadastroGrupoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroGrupoCommandService {

  @Lazy
  @Inject
  private CadCadastroGrupoRepository cadCadastroGrupoRepository;

  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public CadCadastroGrupo create() {
    return new CadCadastroGrupo();
  }

  public CadCadastroGrupo saveOrUpdate(CadCadastroGrupo command) {
    CadCadastroGrupo target = new CadCadastroGrupo(); 
    if (StringUtils.isNotBlank(command.getUuid())) {
      // A uuid with no stored match falls back to the fresh entity, so the call inserts instead of
      // failing.
      target = cadCadastroGrupoRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return cadCadastroGrupoRepository.saveAndFlush(target.merge(command));
  }

  public CadCadastroGrupo saveOrUpdate(Integer filial, CadCadastroGrupo command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
    // An unknown filial id leaves the Optional empty, and get() then throws NoSuchElementException
    // before anything is saved.
    CadCadastroGrupo target = new CadCadastroGrupo(cadFilial.get()); 
	command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadCadastroGrupoRepository.findByUuid(command.getUuid()).orElse(target);
      // Only a stored row can carry a different filial here; for example, a uuid stored under
      // filial 3 and sent with filial 5 throws.
      if (!target.getFilial().getId().equals(filial)){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return cadCadastroGrupoRepository.saveAndFlush(target.merge(command));
  }

  public boolean saveOrUpdateSync(int filialId, List<CadCadastroGrupo> cadastroGrupos) {
    try {
      // Items are saved in parallel with no set order; if one throws, rows already saved stay
      // saved and the method returns false.
      cadastroGrupos.parallelStream()
          .forEach(cadastroGrupo -> {
            // Clearing the id leaves the uuid as the only key used to match an existing row.
            cadastroGrupo.setId(null);
            this.saveOrUpdate(filialId, cadastroGrupo);
          });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean delete(Integer id) {
    try {
      cadCadastroGrupoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean delete(Integer filial, Integer id) {
    Optional<CadCadastroGrupo> cadCadastroGrupo = cadCadastroGrupoRepository.findByFilialIdAndId(filial, id);
    // Returning false here keeps a caller from deleting a row that belongs to another filial.
    if (!cadCadastroGrupo.isPresent()) {
      return false;
    }
    try {
      cadCadastroGrupoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
