/*
 * Read-side queries for MarketPlaceProdutoSpec records, each delegating to
 * MarketPlaceProdutoSpecRepository. Both pesquisa methods turn a free-text search into an
 * upper-cased text argument plus an id argument parsed from the same string, with a fixed id when
 * parsing fails. The branch-aware pesquisa first returns an exact id match within the branch as a
 * single-item page. It then builds its sort through getPageRequestOrder from caller-supplied
 * direction and order names.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.MarketPlaceProdutoSpec;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.MarketPlaceProdutoSpecRepository;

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
public class MarketPlaceProdutoSpecQueryService {

	@Inject
	@Lazy
	private MarketPlaceProdutoSpecRepository 	marketPlaceProdutoSpecRepository;

	public MarketPlaceProdutoSpecQueryService() { };
	
	/**
	 * Returns null when absent, unlike findById, which returns the Optional.
	 */
	public MarketPlaceProdutoSpec getOne(Integer codigo) {
		return marketPlaceProdutoSpecRepository.findById(codigo).orElse(null);
	}

	public Optional<MarketPlaceProdutoSpec> findById(Integer codigo) {
		return marketPlaceProdutoSpecRepository.findById(codigo);
	}

	public Optional<MarketPlaceProdutoSpec> findById(int filial, int id) {
		return marketPlaceProdutoSpecRepository.findByFilialIdAndId(filial, id);
	}

	public List<MarketPlaceProdutoSpec> lista(Sort sort) {
		return marketPlaceProdutoSpecRepository.findAll(sort);
	}

	public List<MarketPlaceProdutoSpec> lista(Integer produtoId, Sort sort) {
		return marketPlaceProdutoSpecRepository.findByProdutoId(produtoId, sort);
	}


	public Page<MarketPlaceProdutoSpec> lista(Pageable pageable) {
		return marketPlaceProdutoSpecRepository.findAll(pageable);
	}
	
	public Page<MarketPlaceProdutoSpec> pesquisa(String search, PageRequest pageRequest) {
		// The caller's sort is discarded in favour of ascending id, then specValue.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "specValue"));
		// A null search becomes "". The id argument is the parsed search, or 0 when parsing fails,
		// including for null, which Integer.valueOf rejects with NumberFormatException caught by
		// Try. Example: "42" sends "42" and 42, while "abc" sends "ABC" and 0.
		return  marketPlaceProdutoSpecRepository.findBySearch(
				Optional.ofNullable(search).orElse("").toUpperCase(),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(0),
				pageRequest);

	}	
	public Page<MarketPlaceProdutoSpec> pesquisa(String direction, String order, int filial, int page, int size, String search, boolean desativado) {
		if (StringUtils.isNumeric(search)) {
			// An all-digit search first tries an exact id within the branch; an int overflow is
			// caught by Try and falls through to the text search.
			Optional<MarketPlaceProdutoSpec> marketPlaceProdutoSpec = Try.ofFailable( () -> marketPlaceProdutoSpecRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
			if (marketPlaceProdutoSpec.isPresent()) {
				return new PageImpl<MarketPlaceProdutoSpec>(Arrays.asList(marketPlaceProdutoSpec.get()));
			}	
		}
		// StringUtils.upperCase keeps null as null here, and a non-numeric search sends -1 as the
		// id, not the 0 used by the other pesquisa.
		return  marketPlaceProdutoSpecRepository.findByFilialIdAndSearch(filial,
				StringUtils.upperCase(search),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(-1),
				getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values()).stream().filter((val) -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}

	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		
		// Any direction other than "ASC", ignoring case, gives DESC, and that includes null and
		// "".
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");
		
		// CODIGO and CLASS both sort by id and DESC sorts by specValue; every other constant keeps
		// the default id sort. Example: ("asc", DESC) gives specValue ascending.
		switch (order) {
			case CODIGO:
				orders = Sort.by(dir, "id");
				break;
			
			case CLASS:
				orders = Sort.by(dir, "id");
				break;
			case DESC:
				orders = Sort.by(dir, "specValue");
				break;

			default:
				break;
		}
		
		// Keeps the incoming page number and size, with the chosen sort.
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
}
