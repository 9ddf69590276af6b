/*
 * Reads BlocoStatus records for a UnidadeProducao. Listings and search keep the caller's paging
 * but always sort by classificacao, then descricao, and map desativado to the repository's ativo
 * filter.
 */
package com.zalralia.service;

import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;

import com.jasongoodwin.monads.Try;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.BlocoStatus;
import com.zalralia.repository.empresa.BlocoStatusRepository;

import java.util.List;
import java.util.Objects;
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
public class BlocoStatusQueryService {

	@Inject
    private BlocoStatusRepository blocoStatusRepository;

	/**
	 * codigo is used as the primary key. The result is null when the id is absent or the record
	 * belongs to another unit, and Objects.equals lets a null unit match only a null unit.
	 */
	public BlocoStatus getOne(Integer codigo, UnidadeProducao unidadeProducao) {
		return blocoStatusRepository.findById(codigo)
				.filter(b -> Objects.equals(b.getUnidadeProducao(), unidadeProducao)).orElse(null);

	}

	public Page<BlocoStatus> lista(UnidadeProducao unidadeProducao, Pageable pageable, Boolean desativado) {
		Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
				Sort.by("classificacao", "descricao"));
		// A null desativado is treated as false, so only active statuses come back unless true is
		// passed.
		return blocoStatusRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
				!defaultIfNull(desativado, false), pageRequest);

	}

	public List<BlocoStatus> lista(UnidadeProducao unidadeProducao, Boolean desativado) {
		return blocoStatusRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
				!defaultIfNull(desativado, false),
				org.springframework.data.domain.Sort.by("classificacao", "descricao"));
	}

	public Page<BlocoStatus> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest, Boolean desativado) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("classificacao", "descricao"));

		// The search text is upper-cased with null treated as "", and it is also parsed as an
		// Integer; non-numeric or null input gives 0, so "7" searches for "7" and 7.
		return blocoStatusRepository.findBySearch(
				Optional.ofNullable(search).orElse("").toUpperCase(),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get())
						.orElse(0),
		  		unidadeProducao, !defaultIfNull(desativado, false), pageRequest);
		 
	}

}
