/*
 * Read-only queries over marketplace order movements, all backed by one repository. Paged queries
 * keep the caller's page number and size but replace its sort with ascending id. pesquisa first
 * treats a numeric search as an id within the branch and, if nothing is found, searches by the
 * upper-cased order code instead.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.MarketplaceOrderMovto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.MarketplaceOrderMovtoRepository;

import java.util.Arrays;
import java.util.List;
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
public class MarketplaceOrderMovtoQueryService implements DefaultQueryService<MarketplaceOrderMovto, Integer> {

	@Inject @Lazy
	private MarketplaceOrderMovtoRepository marketplaceOrderMovtoRepository;

	public Page<MarketplaceOrderMovto> pesquisa(final Integer filialId, String search, String tipo, PageRequest pageRequest) {
		// isNumeric is false for null and "", so those go straight to the order-code search.
		if (StringUtils.isNumeric(search)) {
				// A digit string too long for an int, such as "99999999999", makes Integer.valueOf
				// throw inside Try.ofFailable, and orElse supplies the empty Optional.
				Optional<MarketplaceOrderMovto> orderMovto = Try.ofFailable(
																() -> marketplaceOrderMovtoRepository.findByFilialIdAndId(filialId, Integer.valueOf(search))).orElse(Optional.empty());
				if (orderMovto.isPresent()) {
					// PageImpl built from a list alone is unpaged, with a total equal to the one
					// element.
					return new PageImpl<MarketplaceOrderMovto>(Arrays.asList(orderMovto.get()));
				}
		}
		PageRequest p = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		// A null search stays null after StringUtils.upperCase.
		return marketplaceOrderMovtoRepository.findByOrderCode(StringUtils.upperCase(search), p);
	}

	/**
	 * Lists the movements of one fiscal document, one page at a time, ordered by id.
	 */
	public Page<MarketplaceOrderMovto> lista(final int filialId, final FatDoctoC fatDoctoC, final PageRequest pageRequest) {

		PageRequest p = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));

		return marketplaceOrderMovtoRepository.findByFatDoctoC(fatDoctoC, p);
	}

	public Optional<MarketplaceOrderMovto> get(final Integer filialId, final Integer id) {
		return marketplaceOrderMovtoRepository.findByFilialIdAndId(filialId, id);
	}

	public Optional<MarketplaceOrderMovto> findByCodeAndStatus(final String code, final String status) {
		return marketplaceOrderMovtoRepository.findByOrderCodeAndOrderStatus(code, status);
	}

	public Page<MarketplaceOrderMovto> findByOrderCode(final String code, PageRequest pageRequest) {
		PageRequest p = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		return marketplaceOrderMovtoRepository.findByOrderCode(code, p);
	}

	public List<MarketplaceOrderMovto> findByOrderCode(final String code) {
		// Returns every matching row, with no paging, in ascending id order.
		return findByOrderCode(code, Sort.by(Sort.Direction.ASC, "id"));
	}

	public List<MarketplaceOrderMovto> findByOrderCode(final String code,  Sort sort) {
		return marketplaceOrderMovtoRepository.findByOrderCode(code, sort);
	}

	public List<MarketplaceOrderMovto> findByFatDoctoC(final FatDoctoC fatDoctoC) {

		return marketplaceOrderMovtoRepository.findByFatDoctoC(fatDoctoC);
	}

	@Override
	public MarketplaceOrderMovto getOne(Integer key) {
		// An absent key yields null instead of an empty Optional.
		return marketplaceOrderMovtoRepository.findById(key).orElse(null);
	}



}
