/*
 * Saves CadCadastroVendedor records, updating the row whose uuid matches and inserting a new one
 * when the uuid is blank or unknown. It also deletes by id, reporting any failure as false.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastroVendedor;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadCadastroVendedorRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroVendedorCommandService {

  @Lazy
  @Inject
  private CadCadastroVendedorRepository cadCadastroVendedorRepository;

  @Lazy
  @Inject
  private CadCadastroRepository cadCadastroRepository;

  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public CadCadastroVendedor create() {
    return new CadCadastroVendedor();
  }

  public CadCadastroVendedor saveOrUpdate(CadCadastroVendedor command) {
    CadCadastroVendedor target = new CadCadastroVendedor(); 
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadCadastroVendedorRepository.findByUuid(command.getUuid()).orElse(target);
    }

    // saveAndFlush writes the merged entity at once and returns the saved instance instead of the
    // command passed in.
    return cadCadastroVendedorRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id) {
    try {
      cadCadastroVendedorRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      // The exception's stack trace is printed and swallowed, so callers see only false.
      e.printStackTrace();
      return false;
    }
  }


}
