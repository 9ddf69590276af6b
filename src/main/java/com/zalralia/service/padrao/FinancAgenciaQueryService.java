/*
 * Read-only lookups for agency records by id, by codigo with an optional bank, and by text, plus
 * listing. The single-record getters return null instead of an Optional when nothing matches.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.FinancAgencia;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FinancAgenciaRepository;
import com.zalralia.service.DefaultQueryService;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancAgenciaQueryService implements DefaultQueryService<FinancAgencia, Integer>{

	@Lazy
	@Inject
	private FinancAgenciaRepository financAgenciaRepository;
	
	@Override
	public FinancAgencia getOne(Integer id) {
		return financAgenciaRepository.findById(id).orElse(null);			
	}
	
	public FinancAgencia get(Integer id) {
		return this.getOne(id);
	}

	public FinancAgencia get(String codigo, Integer bancoId) {
		if  ( bancoId == null ){
			// Without a bank, the lookup uses codigo alone, and any exception thrown by that
			// lookup becomes null.
			return Try.ofFailable(()-> financAgenciaRepository.findByCodigo(codigo)).orElse(null);
		}
		
		// With a bank, codigo must match within that bank id.
		return financAgenciaRepository.findByCodigoAndBancoId(codigo, bancoId).orElse(null);
	}

	
	public List<FinancAgencia> lista() {
		return financAgenciaRepository.findAll();
	}

	public Page<FinancAgencia> lista(Pageable pageable) {
		return financAgenciaRepository.findAll(pageable);
	}
	
	
	public Page<FinancAgencia> pesquisa(String search, PageRequest pageRequest) {
		
		// The same text is matched case-insensitively as a substring of name, codigo or bank
		// description, and a row is included if any of the three matches.
		return financAgenciaRepository.findByNomeContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrBancoDescricaoContainingIgnoreCase(search, search, search, pageRequest);
		
	}
	
}
