/*
 * Serves reads of FatTextoAdic records by delegating to FatTextoAdicRepository, with no branch
 * filter on any query. It offers a nullable lookup by id, also exposed through getOne for
 * DefaultQueryService, plus listings and searches.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatTextoAdic;
import com.zalralia.repository.padrao.FatTextoAdicRepository;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatTextoAdicService implements DefaultQueryService<FatTextoAdic, Integer> {

	@Lazy
	@Inject
	private FatTextoAdicRepository fatTextoAdicRepository;


	/**
	 * Returns null instead of an empty Optional when no record has the id.
	 */
	public FatTextoAdic get(Integer id) {

		return fatTextoAdicRepository.findById(id).orElse(null);

	}

	@Override
	public FatTextoAdic getOne(Integer id) {

		return get(id);
	}

	public Page<FatTextoAdic> lista(Pageable pageable) {

		return fatTextoAdicRepository.findAll(pageable);

	}

	public List<FatTextoAdic> lista(String descricao, Integer id) {

		// x stays 0 for non-numeric text. All-digit text beyond int range also leaves x at 0.
		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {

			try {
				x = Integer.parseInt(descricao);
			} catch (NumberFormatException e) {
				x = 0;
			}
		}

		// Non-empty text searches by exact descricao, ignoring case, or an id equal to x; null or
		// empty text uses the containing search.
		if (descricao != null && !descricao.isEmpty())
			return fatTextoAdicRepository.findByDescricaoIgnoreCaseOrId(descricao, x);
		else
			return fatTextoAdicRepository.findByDescricaoContainingIgnoreCase(descricao);

	}
	/**
	 * Matches descricao containing search, ignoring case, paged by pageRequest across all
	 * branches.
	 */
	public Page<FatTextoAdic> pesquisa(String search, PageRequest pageRequest) {

		return fatTextoAdicRepository.findByDescricaoContainingIgnoreCase(search, pageRequest);


	}
	public Page<FatTextoAdic> lista(PageRequest pageRequest) {

		return fatTextoAdicRepository.findAll(pageRequest);


		

	}


}
