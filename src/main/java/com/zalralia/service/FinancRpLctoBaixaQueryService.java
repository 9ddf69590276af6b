/*
 * Read-only lookups over settlement batches and their per-title settlements, with paging and text
 * search. Search methods also try the text as a number, and the filial-scoped search first tries
 * an exact lcto match before falling back to a sorted paged search.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.empresa.FinancRpLctoBaixa;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpLctoBaixaRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpLctoBaixaQueryService implements DefaultQueryService<FinancRpLctoBaixa, Integer> {

	@Lazy
	@Inject
	private FinancRpLctoBaixaRepository lctoBaixaRepository;
	
	@Lazy
	@Inject
	private FinancRpBaixaRepository financRpBaixaRepository;

	/**
	 * An unknown id gives null, not an exception.
	 */
	public FinancRpLctoBaixa get(Integer id) {
		return lctoBaixaRepository.findById(id).orElse(null);
	}
	
	@Override
	public FinancRpLctoBaixa getOne(Integer id) {
		return get(id);
	}

	public Page<FinancRpLctoBaixa> lista(Pageable pageable) {
		return lctoBaixaRepository.findAll(pageable);
	}
	
	public List<FinancRpLctoBaixa> lista(Long controle) {
		return lctoBaixaRepository.findByFinancCcMovtoControle(controle);
	}

	

	public long countByFinancCcMovtoControle(Long controle) {
		return lctoBaixaRepository.countByFinancCcMovtoControle(controle);
	}

	public List<FinancRpBaixa> findBaixasByFinancRpLctoBaixaLcto(Integer lcto) {
		return financRpBaixaRepository.findByFinancRpLctoBaixaLcto(lcto);
	}


	public Page<FinancRpLctoBaixa> pesquisa(String search, PageRequest pageRequest) {
		// Non-numeric or overflowing text becomes 0 as the numeric search argument.
		return lctoBaixaRepository.findBySearch(search, Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest); 
				        	
	}

	public Page<FinancRpLctoBaixa> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		
		// Numeric text is tried as an exact lcto in the filial; a match is returned as a
		// single-item page that ignores paging. Digits too long for an int fail inside Try and
		// fall through to the general search.
		if (StringUtils.isNumeric(search)) {
			Optional<FinancRpLctoBaixa> lctoBaixa = Try.ofFailable(() -> lctoBaixaRepository.findByFilialIdAndLcto(filialId, Integer.valueOf(search))).orElse(Optional.empty());
			if (lctoBaixa.isPresent()) {
				return new PageImpl<FinancRpLctoBaixa>(Arrays.asList(lctoBaixa.get()));	
			}
		}
		
		// The caller's sort is replaced by lcto then emissao, keeping page number and size.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("lcto", "emissao"));
				        	
		// The text is upper-cased before matching; non-numeric text passes 0 as the number.
		return lctoBaixaRepository.findBySearchAndFilialId(StringUtils.upperCase(search), Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), filialId, pageRequest);				        	
	}

	
	public Page<FinancRpLctoBaixa> lista(int filialId, PageRequest pageRequest) {
		// As in the search, paging is kept but results are always sorted by lcto then emissao.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("lcto", "emissao"));
		        	
return lctoBaixaRepository.findByFilialId(filialId, pageRequest);				        	

	}

	

}
