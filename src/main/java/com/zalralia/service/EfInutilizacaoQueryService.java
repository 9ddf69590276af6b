/*
 * Read-only lookups of EfInutilizacao rows through the injected repository: fetch by id, a plain
 * paged listing, and a paged search that matches text in the justification or a numeric id. getOne
 * delegates to get to meet the DefaultQueryService contract.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.EfInutilizacao;
import com.zalralia.repository.empresa.EfInutilizacaoRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class EfInutilizacaoQueryService implements DefaultQueryService<EfInutilizacao, Integer> {

	@Lazy
	@Inject
	private EfInutilizacaoRepository efInutilizacaoRepository;

	/**
	 * findById yields an Optional and orElse(null) turns a missing row into null, so callers of
	 * get and getOne must check for null.
	 */
	public EfInutilizacao get(Integer id) {
		return efInutilizacaoRepository.findById(id).orElse(null);
	}

	@Override
	public EfInutilizacao getOne(Integer id) {
		return get(id);
	}

	public Page<EfInutilizacao> lista(Pageable pageable) {
	
		return efInutilizacaoRepository.findAll(pageable);

	}

	public Page<EfInutilizacao> pesquisa(String pesquisa, Pageable pageable){
	
		// Non-numeric text passes -1 as the id, so only the justification can match. A digit
		// string beyond int range also passes -1.
		return efInutilizacaoRepository.findByJustificativaContainingIgnoreCaseOrId(pesquisa,
				StringUtils.isNumeric(pesquisa) ? NumberUtils.toInt(pesquisa, -1) : -1,  pageable);
	}

}
