/*
 * Reads CadCadastroOcorrencia records for a CadCadastro, paged or as a full list, and looks one up
 * by id or counts them by cadastro id, each method passing straight through to the repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroOcorrencia;
import com.zalralia.repository.empresa.CadCadastroOcorrenciaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroOcorrenciaQueryService {

  @Lazy
  @Inject
  CadCadastroOcorrenciaRepository cadCadastroOcorrenciaRepository;

  public Page<CadCadastroOcorrencia> getOcorrencias(CadCadastro cadastro, PageRequest pageRequest) {
    return cadCadastroOcorrenciaRepository.findByCadCadastro(cadastro,
        pageRequest);
  }
  
  public List<CadCadastroOcorrencia> getOcorrencias(CadCadastro cadastro) {
    return cadCadastroOcorrenciaRepository.findByCadCadastro(cadastro);
  }


  /**
   * Gives an empty Optional rather than null when the id is unknown.
   */
  public Optional<CadCadastroOcorrencia> getOne(Integer id) {
    return cadCadastroOcorrenciaRepository.findById(id);
  }

  public long countByCadId(Integer cadId) {
	// Counts by the cadastro id alone, so the caller needs no loaded CadCadastro.
	return cadCadastroOcorrenciaRepository.countByCadCadastroId(cadId);
  }
  

}
