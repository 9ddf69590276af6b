/*
 * Reads FatTextoAdic records: lookups by id, optionally within a branch, a uuid-aware duplicate
 * check, and plain or branch-scoped paged listings and searches. Every method delegates to
 * FatTextoAdicRepository. The branch-scoped variants replace the caller's sort with id then
 * descricao while keeping page number and size.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatTextoAdic;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FatTextoAdicRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatTextoAdicQueryService implements DefaultQueryService<FatTextoAdic, Integer> {

	@Lazy
	@Inject
	private FatTextoAdicRepository fatTextoAdicRepository;


	public Optional<FatTextoAdic> get(Integer filialId, Integer id) {

		return fatTextoAdicRepository.findByFilialIdAndId(filialId, id);

	}

	/**
	 * True only when another record holds this code as its id in the branch; a match with the same
	 * uuid is the record being edited. codigo must be numeric text, since Integer.valueOf throws
	 * otherwise.
	 */
	public boolean codigoExists(Integer filialId, String codigo, String uuid) {

		Optional<FatTextoAdic> byFilialIdAndCodigo = fatTextoAdicRepository.findByFilialIdAndId(filialId, Integer.valueOf(codigo));

		if ((byFilialIdAndCodigo.isPresent()) && (!byFilialIdAndCodigo.get().getUuid().equals(uuid))) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns null rather than an empty Optional when no record has the id.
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

		// x stays 0 for non-numeric text. All-digit text beyond int range also gives 0.
		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {

			x = NumberUtils.toInt(descricao);
		}

		// Non-empty text matches descricao exactly, ignoring case, or an id equal to x; null or
		// empty text goes to the containing search instead.
		if (descricao != null && !descricao.isEmpty())
			return fatTextoAdicRepository.findByDescricaoIgnoreCaseOrId(descricao, x);
		else
			return fatTextoAdicRepository.findByDescricaoContainingIgnoreCase(descricao);

	}
	public Page<FatTextoAdic> pesquisa(String search, PageRequest pageRequest) {

		return fatTextoAdicRepository.findByDescricaoContainingIgnoreCase(search, pageRequest);


	}
	public Page<FatTextoAdic> lista(PageRequest pageRequest) {

		return fatTextoAdicRepository.findAll(pageRequest);


		

	}

	public Page<FatTextoAdic> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		
		

		// A numeric search first tries an exact id in the branch: "42" matching record 42 returns
		// a one-element page and ignores pageRequest. Digits beyond int range fail inside Try and
		// fall through to the text search.
		if (StringUtils.isNumeric(search)) {

			Optional<FatTextoAdic> textoAdic = Try
					.ofFailable(() -> fatTextoAdicRepository.findByFilialIdAndId(filialId, Integer.valueOf(search)))
					.orElse(Optional.empty());

			if (textoAdic.isPresent()) {
				return new PageImpl<FatTextoAdic>(Arrays.asList(textoAdic.get()));
			}
		}

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by(new String[] { "id", "descricao" }));
		
		// The fallback search passes the uppercased text for descricao and texto and the parsed
		// id, or 0 when search is not an int, so "abc" gives id 0.
		return fatTextoAdicRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrTextoContainingIgnoreCaseOrId(
				filialId, StringUtils.upperCase(search), StringUtils.upperCase(search),
				Try.ofFailable(()->Integer.parseInt(search)).orElse(0), pageRequest);
		
	}

	public Page<FatTextoAdic> lista(int filialId, PageRequest pageRequest) {


		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
		Sort.by(new String[] { "id", "descricao" }));
		
		return fatTextoAdicRepository.findByFilialId(
				filialId, pageRequest);
	}


}
