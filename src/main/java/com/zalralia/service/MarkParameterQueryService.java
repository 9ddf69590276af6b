/*
 * Read-side lookups of MarkParameter records within a branch. pesquisa first treats an all-digit
 * search as an exact id and returns that one record as a single-item page. Otherwise it runs a
 * paged text match on webservice, sorted by webservice. lista filters by a MarketPlace enum
 * constant, and get and getOne fetch single records.
 */
package com.zalralia.service;

import com.zalralia.def.MarketPlace;
import com.zalralia.domain.empresa.MarkParameter;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.MarkParameterRepository;

import java.util.Arrays;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MarkParameterQueryService
		implements DefaultQueryService<MarkParameter, Integer> {

	@Inject
	@Lazy
	private MarkParameterRepository 	markParameterRepository;
	
	public MarkParameterQueryService() {}

	public Page<MarkParameter> pesquisa(Integer filialId, String search, String tipo, PageRequest pageRequest) {
		// isNumeric is false for null and for "". Integer.valueOf can still fail on an all-digit
		// string such as "99999999999", which overflows int; Try turns that failure into an empty
		// result, and the code falls through to the text search.
		if (StringUtils.isNumeric(search)) {
			Optional<MarkParameter> markParameter = Try.ofFailable( () -> markParameterRepository.findByFilialIdAndId(filialId, Integer.valueOf(search))).orElse(Optional.empty());
			if (markParameter.isPresent()) {
				// The single-item page ignores the requested page number and size.
				return new PageImpl<MarkParameter>(Arrays.asList(markParameter.get()));
			}
		}
		
		// Replaces any sort the caller gave with ascending webservice, keeping only the page
		// number and size.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("webservice"));
		
		// Search text is upper-cased. An id match within the branch was handled above, so 0 is
		// sent as the id to match.
		return markParameterRepository.findByFilialIdAndWebserviceContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search), 0,  pageRequest);
	}
	
	public Page<MarkParameter> lista(int filialId, String tipo, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("webservice"));
		// MarketPlace.valueOf needs the exact, case-sensitive constant name; any other value
		// throws IllegalArgumentException.
		return markParameterRepository.findByFilialIdAndMarketPlace(filialId, MarketPlace.valueOf(tipo), pageRequest);
	}

	public Optional<MarkParameter> get(Integer filialId, Integer id) {
		return markParameterRepository.findByFilialIdAndId(filialId, id);
	}

	@Override
	public MarkParameter getOne(Integer id) {
		// Returns null, not an empty Optional, when no record has this id.
		return markParameterRepository.findById(id).orElse(null);
	}


	
	
}
