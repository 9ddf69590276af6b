/*
 * Reads CadCadastroPagamento records for a cadastro: paged or full lists, a single preferred
 * payment, a lookup by id and a count.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroPagamento;
import com.zalralia.repository.empresa.CadCadastroPagamentoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroPagamentoQueryService {

  @Lazy
  @Inject
  CadCadastroPagamentoRepository cadCadastroPagamentoRepository;

  public Page<CadCadastroPagamento> getPagamentos(CadCadastro cadastro, PageRequest pageRequest) {
    return cadCadastroPagamentoRepository.findByCadCadastro(cadastro,
        pageRequest);
  }
  
  public List<CadCadastroPagamento> getPagamentos(CadCadastro cadastro) {
    return cadCadastroPagamentoRepository.findByCadCadastro(cadastro);
  }
  
  /**
   * Fetches a one-row page sorted by contaPrincipal descending, then classificacao ascending, and
   * returns that row, or an empty Optional when the cadastro has no payments.
   */
  public Optional<CadCadastroPagamento> getPagamentos(int cadastroId) {
    return cadCadastroPagamentoRepository.findByCadCadastroId(cadastroId
    		,PageRequest.of(0,1,Sort.by("contaPrincipal").descending().and(Sort.by("classificacao"))))
    		.stream().findFirst();
  }

  public Optional<CadCadastroPagamento> getOne(Integer id) {
    return cadCadastroPagamentoRepository.findById(id);
  }

  public long countByCadId(Integer cadId) {
	// Counts by cadastro id alone; the result is a plain long, not an Optional.
	return cadCadastroPagamentoRepository.countByCadCadastroId(cadId);
  }
  

}
