package com.zalralia.service;

import com.zalralia.domain.empresa.FinancClassificacaoGerencial;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FinancClassificacaoGerencialRepository;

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
public class FinancClassificacaoGerencialQueryService
		implements DefaultQueryService<FinancClassificacaoGerencial, Integer> {

	@Lazy @Inject private FinancClassificacaoGerencialRepository financClassificacaoGerencialRepository;

	/**
	 * Get Optional FinancClassificacaoGerencial of a filial from database.
	 *
	 * @param filialId the filial id
	 * @param id the id
	 * @return Optional FinancClassificacaoGerencial
	 */
	public Optional<FinancClassificacaoGerencial> get(Integer filialId, Integer id) {
		return financClassificacaoGerencialRepository.findByFilialIdAndId(filialId, id);
	}

	/**
	 * Get FinancClassificacaoGerencial from database.
	 *
	 * @param id the id
	 * @return FinancClassificacaoGerencial or null
	 */
	public FinancClassificacaoGerencial get(Integer id) {
		return financClassificacaoGerencialRepository.findById(id).orElse(null);
	}
	/**
	 * Get FinancClassificacaoGerencial from database.
	 *
	 * @param id the id
	 * @return Optional FinancClassificacaoGerencial
	 */
	public Optional<FinancClassificacaoGerencial> findById(Integer id) {
		return financClassificacaoGerencialRepository.findById(id);
	}

	/**
	 * Get all FinancClassificacaoGerencial
	 *
	 * @param pageable the page request
	 * @return page of FinancClassificacaoGerencial
	 */
	public Page<FinancClassificacaoGerencial> lista(Pageable pageable) {
		return financClassificacaoGerencialRepository.findAll(pageable);
	}
	public Page<FinancClassificacaoGerencial> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		// A search made only of digits is first tried as an id within the filial. If no row has
		// that id, the text search below still runs, so "12" can also match other text.
		if (StringUtils.isNumeric(search)) {
			// Try turns a failing Integer.valueOf, such as "99999999999" which exceeds int range,
			// into an empty result instead of an exception.
			Optional<FinancClassificacaoGerencial> classificacao = Try
					.ofFailable(() -> financClassificacaoGerencialRepository.findByFilialIdAndId(filialId, Integer.valueOf(search)))
					.orElse(Optional.empty());
			if (classificacao.isPresent()) {
				return new PageImpl(Arrays.asList(classificacao.get()));
			}
		}

		// Only page number and size are kept from the caller. Any sort it sent is replaced by
		// classificacao, then descricao.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by(new String[] { "classificacao", "descricao" }));
		// The search text is upper-cased before the query. StringUtils.upperCase passes null
		// through as null.
		return financClassificacaoGerencialRepository.findBySearch(filialId, StringUtils.upperCase(search), pageRequest);
	}

	public Page<FinancClassificacaoGerencial> lista(int filialId,PageRequest pageRequest) {

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by(new String[] { "classificacao", "descricao" }));
		return financClassificacaoGerencialRepository.findByFilialId(filialId, pageRequest);
	}
	/**
	 * Works like the filial variant, but neither the id lookup nor the text search is limited to a
	 * filial.
	 */
	public Page<FinancClassificacaoGerencial> pesquisa(String search, PageRequest pageRequest) {
		if (StringUtils.isNumeric(search)) {
			Optional<FinancClassificacaoGerencial> classificacao = Try
					.ofFailable(() -> financClassificacaoGerencialRepository.findById(Integer.valueOf(search)))
					.orElse(Optional.empty());
			if (classificacao.isPresent()) {
				return new PageImpl(Arrays.asList(classificacao.get()));
			}
		}

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by(new String[] { "classificacao", "descricao" }));
		return financClassificacaoGerencialRepository.findBySearch(StringUtils.upperCase(search), pageRequest);
	}
	/**
	 * Get list of FinancClassificacaoGerencial by sort param.
	 *
	 * @return list of FinancClassificacaoGerencial
	 */
	public List<FinancClassificacaoGerencial> lista(Sort sort) {
		return financClassificacaoGerencialRepository.findAll(sort);
	}

	/**
	 * Get one FinancClassificacaoGerencial by id.
	 *
	 * @param id the id
	 * @return FinancClassificacaoGerencial or null
	 */
	@Override
	public FinancClassificacaoGerencial getOne(Integer id) {
		// This delegates to get, so an unknown id yields null rather than an exception.
		return get(id);
	}
}
