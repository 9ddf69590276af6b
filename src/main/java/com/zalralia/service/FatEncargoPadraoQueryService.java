/*
 * Read access to FatEncargoPadrao: lookup by code, which returns null when the code is absent, a
 * plain paged listing, and a text search.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatEncargoPadrao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatEncargoPadraoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FatEncargoPadraoQueryService implements DefaultQueryService<FatEncargoPadrao, Integer> {


	@Lazy @Inject private FatEncargoPadraoRepository fatEncargoPadraoRepository;

	@Override
	public FatEncargoPadrao getOne(Integer codigo) {
		return fatEncargoPadraoRepository.findById(codigo).orElse(null);
	}

	public Page<FatEncargoPadrao> lista(Pageable pageable){
		return fatEncargoPadraoRepository.findAll(pageable);
	}

	/**
	 * The text is matched case-insensitively inside descricao, or used as an id when it parses as
	 * an integer. For example, "12" also matches id 12, while "abc" fails to parse and searches id
	 * 0.
	 */
	public Page<FatEncargoPadrao> pesquisa(String search, PageRequest pageRequest) {
		return fatEncargoPadraoRepository.findByDescricaoContainingIgnoreCaseOrId(search,
																																								 Try.ofFailable(() -> Integer.parseInt(search)).orElse(0),
																																								 pageRequest);
	}

}
