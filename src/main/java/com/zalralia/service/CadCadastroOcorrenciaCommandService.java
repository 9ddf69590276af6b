/*
 * Saves and deletes CadCadastroOcorrencia records, updating the row whose uuid matches and
 * inserting otherwise. The filial-aware save checks that the filial exists and replaces the
 * command's CadCadastro with the stored entity of the same id before merging. A missing filial or
 * cadastro therefore stops the save with IllegalArgumentException.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastroOcorrencia;
import com.zalralia.repository.empresa.CadCadastroOcorrenciaRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroOcorrenciaCommandService {

  @Lazy
  @Inject
  private CadCadastroOcorrenciaRepository cadCadastroOcorrenciaRepository;

  @Lazy
  @Inject
  private CadCadastroRepository cadCadastroRepository;

  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public CadCadastroOcorrencia create() {
    return new CadCadastroOcorrencia();
  }

  public CadCadastroOcorrencia saveOrUpdate(CadCadastroOcorrencia command) {
    CadCadastroOcorrencia target = new CadCadastroOcorrencia(); 
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadCadastroOcorrenciaRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return cadCadastroOcorrenciaRepository.saveAndFlush(target.merge(command));
  }

  public CadCadastroOcorrencia saveOrUpdate(Integer filial, CadCadastroOcorrencia command) {
    // The loaded filial serves only as an existence check; nothing from it is copied into the
    // command.
    cadFilialRepository.findById(filial)
        .orElseThrow(()->new IllegalArgumentException("Filial:"+filial+" não existe!"));
    CadCadastroOcorrencia target = new CadCadastroOcorrencia(); 
    
    if (StringUtils.isNotBlank(command.getUuid())) {
      // A blank or unknown uuid keeps the fresh entity, so the merge becomes an insert.
      target = cadCadastroOcorrenciaRepository.findByUuid(command.getUuid()).orElse(target);
    }
    
    /* VERIFICA E CARREGA CADSAtRO */
    command.setCadCadastro(
        cadCadastroRepository.findById(command.getCadCadastro().getId())
        .orElseThrow(()->new IllegalArgumentException("Cadastro:"+command.getCadCadastro().getId()+" não existe!"))
        );

    // By now the command holds the stored CadCadastro looked up by its id, so the command must
    // carry a CadCadastro, and an id with no stored row has already thrown.
    return cadCadastroOcorrenciaRepository.saveAndFlush(target.merge(command));
  }

  public boolean delete(Integer id) {
    try {
      cadCadastroOcorrenciaRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      // The stack trace is printed and swallowed, so callers see only false.
      e.printStackTrace();
      return false;
    }
  }


}
