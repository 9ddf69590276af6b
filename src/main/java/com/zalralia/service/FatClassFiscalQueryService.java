/*
 * Read queries for FatClassFiscal records, by id, by filial, or by text that may also be an id.
 * Text searches parse the input as an int and use 0 when it is not a number. The filial-scoped
 * pesquisa tries an exact id match before a paged text search. Paged filial listings replace the
 * caller's sort with id, then descricao.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatClassFiscal;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FatClassFiscalRepository;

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
public class FatClassFiscalQueryService implements DefaultQueryService<FatClassFiscal, Integer> {

	@Lazy
	@Inject
	private FatClassFiscalRepository fatClassFiscalRepository;

	public FatClassFiscal get(Integer id) {
		return fatClassFiscalRepository.findById(id).orElse(null);
	}

	@Override
	public FatClassFiscal getOne(Integer id) {
		return get(id);
	}

	public Page<FatClassFiscal> lista(Pageable pageable) {

		return fatClassFiscalRepository.findAll(pageable);

	}

	public List<FatClassFiscal> all() {

		return fatClassFiscalRepository.findAll();

	}

	public FatClassFiscal get(String codigo) {
		return fatClassFiscalRepository.findById(codigo).orElse(null);
	}

	public List<FatClassFiscal> lista(String descricao, Integer filialId) {

		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {
			x = Try.ofFailable(() -> Integer.parseInt(descricao)).orElse(0);
		}
		// Non-empty text matches the whole descricao, ignoring case, or an id equal to the parsed
		// number, which is 0 for non-numeric text. Null or empty text goes to the containing
		// search instead.
		if (descricao != null && !descricao.isEmpty()) {
			return fatClassFiscalRepository.findByDescricaoIgnoreCaseOrId(descricao,
					Try.ofFailable(() -> Integer.parseInt(descricao)).orElse(0));
		} else {
			return fatClassFiscalRepository.findByDescricaoContainingIgnoreCase(descricao);
		}
	}

	public Page<FatClassFiscal> lista(PageRequest pageRequest) {
		return fatClassFiscalRepository.findAll(pageRequest);
	}

	public Optional<FatClassFiscal> get(Integer filialId, Integer id) {
		return fatClassFiscalRepository.findByFilialIdAndId(filialId, id);
	}

	public Page<FatClassFiscal> pesquisa(String search, PageRequest pageRequest) {

		return fatClassFiscalRepository.findByDescricaoContainingIgnoreCaseOrId(search,
				Try.ofFailable(() -> Integer.parseInt(search)).orElse(0) + "", pageRequest);
	}
	
	public Page<FatClassFiscal> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		if (StringUtils.isNumeric(search)) {
			// Numeric text first tries the exact filial and id row. Any failure, such as a value
			// beyond int range, gives an empty result and falls through to the text search. A hit
			// comes back as a one-element page that ignores pageRequest.
			Optional<FatClassFiscal> fatClassFiscal = Try
					.ofFailable(() -> fatClassFiscalRepository.findByFilialIdAndId(filialId, Integer.valueOf(search))).orElse(Optional.empty());
			if ( fatClassFiscal.isPresent() ) {
				return new PageImpl<FatClassFiscal>(Arrays.asList( fatClassFiscal.get()));
			}
		}

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id","descricao"));
		
		return fatClassFiscalRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search),
				Try.ofFailable(() -> Integer.parseInt(search)).orElse(0) + "", pageRequest);
	}

	public Page<FatClassFiscal> lista(int filialId, PageRequest pageRequest) {

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id","descricao"));
		return fatClassFiscalRepository.findByFilialId(filialId, pageRequest);
	}
}
