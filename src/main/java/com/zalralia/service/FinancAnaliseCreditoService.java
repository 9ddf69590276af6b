/*
 * Read access to credit-analysis records, looked up by id or by registration id and returned as
 * Optional, plus full and paged listings. Every method delegates straight to the repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FinancAnaliseCredito;
import com.zalralia.repository.empresa.FinancAnaliseCreditoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancAnaliseCreditoService implements DefaultQueryService<Optional<FinancAnaliseCredito>, Integer>{

  @Lazy
  @Inject
  private FinancAnaliseCreditoRepository financAnaliseCreditoRepository;

  @Override
  public Optional<FinancAnaliseCredito> getOne(Integer id) {
    return financAnaliseCreditoRepository.findById(id);
  }

  public Optional<FinancAnaliseCredito> getByCadastro(Integer cad_cadastro_id) {
    return financAnaliseCreditoRepository.findByCadastroId(cad_cadastro_id);
  }

  public List<FinancAnaliseCredito> lista() {
    return financAnaliseCreditoRepository.findAll();
  }

  public Page<FinancAnaliseCredito> lista(Pageable pageable) {
    return financAnaliseCreditoRepository.findAll(pageable);
  }
  
}
