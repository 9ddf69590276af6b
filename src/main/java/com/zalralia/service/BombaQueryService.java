/*
 * Reads AutomBomba records, either across all units or filtered by UnidadeProducao, with paged,
 * unpaged and search variants; the unit-scoped lists sort by descricao.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.repository.padrao.BombaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BombaQueryService {
	@Inject
    private BombaRepository bombaRepository;
	
	/**
	 * Looks up by codigo without a unit filter, so the lookup spans every unit.
	 */
	public AutomBomba getOne(String codigo) {
		return bombaRepository.findByCodigo(codigo);
		
	}
	
	public AutomBomba getOne(String codigo, UnidadeProducao unidadeProducao) {
		return bombaRepository.findByCodigoAndUnidadeProducao(codigo, unidadeProducao);
		
	}
	
	public Page<AutomBomba> lista(Pageable pageable){
		// Uses the caller's Pageable as given, including its sort, unlike the unit-scoped
		// overload.
		return bombaRepository.findAll(pageable);
	}
	
	public Page<AutomBomba> lista(UnidadeProducao unidadeProducao, Pageable pageable){
		// Keeps the page number and size but replaces any sort with descricao.
		Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
				Sort.by("descricao"));
		return bombaRepository.findByUnidadeProducao(unidadeProducao, pageRequest);
	}

	public List<AutomBomba> findAll() {
		return bombaRepository.findAll();
	}

	public List<AutomBomba> lista(UnidadeProducao unidadeProducao) {
		return bombaRepository.findByUnidadeProducao(unidadeProducao, Sort.by("descricao"));
	}

	public Page<AutomBomba> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("descricao"));

		// The first argument is the upper-cased term with null as ""; the second is the raw search
		// string, passed unchanged, possibly null, and with no numeric parsing.
		return bombaRepository.findBySearch(
				Optional.ofNullable(search).orElse("").toUpperCase(),
				search,
		  		unidadeProducao, pageRequest);
		 
	}

}
