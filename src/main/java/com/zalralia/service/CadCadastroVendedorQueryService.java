/*
 * Reads CadCadastroVendedor records, one by id as an Optional or all linked to a given
 * CadCadastro, passing each call to the repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroVendedor;
import com.zalralia.repository.empresa.CadCadastroVendedorRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroVendedorQueryService {

  @Lazy
  @Inject
  CadCadastroVendedorRepository cadCadastroVendedorRepository;

  public Optional<CadCadastroVendedor> getOne(Integer id) {
    return cadCadastroVendedorRepository.findById(id);
  }

  public List<CadCadastroVendedor> getVendedores(CadCadastro cadastro) {
    return cadCadastroVendedorRepository.findByCadastro(cadastro);
  }

}
