/*
 * Saves and deletes CadCadastroPagamento records. Before merging, saveOrUpdate counts the payments
 * already stored for the command's cadastro and uses that count as a zero-padded default
 * classificacao. When the command is the principal account, it also clears the principal flag on
 * every stored payment of that cadastro. The filial-aware overload swaps in the stored CadCadastro
 * and then hands off to that save.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastroPagamento;
import com.zalralia.repository.empresa.CadCadastroPagamentoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroPagamentoCommandService {
	private static final Logger log = LoggerFactory.getLogger(CadCadastroPagamentoCommandService.class);

  @Lazy
  @Inject
  private CadCadastroPagamentoRepository cadCadastroPagamentoRepository;

  @Lazy
  @Inject
  private CadCadastroRepository cadCadastroRepository;

  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  public CadCadastroPagamento create() {
    return new CadCadastroPagamento();
  }

  public CadCadastroPagamento saveOrUpdate(CadCadastroPagamento command) {
    CadCadastroPagamento target = new CadCadastroPagamento(); 
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadCadastroPagamentoRepository.findByUuid(command.getUuid()).orElse(target);
    }

    /* VERIFICA QUANTIDADE DE CONDIÇÔES DE PAGAMENTO */
    Long count = ObjectUtils.defaultIfNull(
    	  cadCadastroPagamentoRepository.countByCadCadastroId(command.getCadCadastro().getId()),0L);
    
    /* SEM CLASSIFICAÇÃO ? */
    if (StringUtils.isBlank(command.getClassificacao())) {
       // The count is taken before this save, so with 3 stored payments a new one without
       // classificacao gets "00003"; on an update the row itself is counted too.
       command.setClassificacao(StringUtils.leftPad(count+"",5,"0"));
    }
    
    /* SE CONTA CORRENTE PRINCIPAL ? */
    if (org.apache.commons.lang3.ObjectUtils.defaultIfNull(command.isContaPrincipal(),true)) {
    	// A null contaPrincipal counts as true. With no stored payments there is nothing to clear,
    	// so the bulk update is skipped.
    	if (count>0l) {
            int total = cadCadastroPagamentoRepository
              .setContaPrincipalByCadCadastroId(false, command.getCadCadastro().getId());
            log.debug("TOTAL DE REGISTROS MODIFICADOS EM setContaPrincipalByCadCadastroId(false, {}) {}",command.getCadCadastro().getId(),total);
          
    	}
    }
    // The bulk update that clears the flags runs before this write, so the row saved here is
    // written after the other payments of the cadastro were set to false.
    return cadCadastroPagamentoRepository.saveAndFlush(target.merge(command));
  }

  public CadCadastroPagamento saveOrUpdate(Integer filial, CadCadastroPagamento command) {
    cadFilialRepository.findById(filial);
    CadCadastroPagamento target = new CadCadastroPagamento(); 
    
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = cadCadastroPagamentoRepository.findByUuid(command.getUuid()).orElse(target);
    }
    
    /* VERIFICA E CARREGA CADSAtRO */
    command.setCadCadastro(
        cadCadastroRepository.findById(command.getCadCadastro().getId())
        .orElseThrow(()->new IllegalArgumentException("Cadastro:"+command.getCadCadastro().getId()+" não existe!"))
        );

    // Delegates to saveOrUpdate(command), which repeats the uuid lookup and applies the
    // classificacao and principal-flag rules; an unknown cadastro id has already thrown
    // IllegalArgumentException.
    return saveOrUpdate(command);
  }

  public boolean delete(Integer id) {
    try {
      cadCadastroPagamentoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      // Any failure is printed and reported as false instead of propagating.
      e.printStackTrace();
      return false;
    }
  }


}
