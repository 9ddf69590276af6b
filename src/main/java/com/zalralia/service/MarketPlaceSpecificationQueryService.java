/*
 * Read-side queries for MarketPlaceSpecification records through
 * MarketPlaceSpecificationRepository. The list and search methods default a missing desativado
 * flag to false and replace the caller's sort with their own. The branch-aware pesquisa returns an
 * exact id match within the branch as a single-item page before falling back to a text search.
 * That fallback's sort comes from getPageRequestOrder, which maps direction and order names to
 * sort fields.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.MarketPlaceSpecification;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.MarketPlaceSpecificationRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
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
public class MarketPlaceSpecificationQueryService {

	@Inject
	@Lazy
	private MarketPlaceSpecificationRepository 	marketPlaceSpecificationRepository;

	public MarketPlaceSpecificationQueryService() { };
	
	/**
	 * Returns null when absent instead of an empty Optional.
	 */
	public MarketPlaceSpecification getOne(Integer codigo) {
		return marketPlaceSpecificationRepository.findById(codigo).orElse(null);
	}

	public Optional<MarketPlaceSpecification> findById(Integer codigo) {
		return marketPlaceSpecificationRepository.findById(codigo);
	}

	public Optional<MarketPlaceSpecification> findByCode(String codigo) {
		return marketPlaceSpecificationRepository.findByCode(codigo);
	}
	
	public Optional<MarketPlaceSpecification> findById(int filial, int id) {
		return marketPlaceSpecificationRepository.findByFilialIdAndId(filial, id);
	}

	public List<MarketPlaceSpecification> lista(Sort sort) {
		return marketPlaceSpecificationRepository.findAll(sort);
	}

	public Page<MarketPlaceSpecification> lista(Pageable pageable, Boolean desativado) {
		// Any caller sort is dropped for ascending id, then descricao, and a null desativado is
		// sent as false.
		Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id", "descricao"));
		return marketPlaceSpecificationRepository.findAll(ObjectUtils.defaultIfNull(desativado, Boolean.FALSE), pageRequest);
	}

	public Page<MarketPlaceSpecification> pesquisa(String search, PageRequest pageRequest, Boolean desativado) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		// A null search becomes "", and the id argument is the parsed search, or 0 when it does
		// not parse. Example: "15" sends "15" and 15, while null sends "" and 0.
		return  marketPlaceSpecificationRepository.findBySearch(
				Optional.ofNullable(search).orElse("").toUpperCase(),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(0),
				ObjectUtils.defaultIfNull(desativado, false),
				pageRequest);

	}	
	public Page<MarketPlaceSpecification> pesquisa(String direction, String order, int filial, int page, int size, String search, boolean desativado) {
		// An all-digit search first tries an exact id within the branch; an overflowing value is
		// caught by Try and falls through.
		if (StringUtils.isNumeric(search)) {
			Optional<MarketPlaceSpecification> marketPlaceSpecification = Try.ofFailable( () -> marketPlaceSpecificationRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
			if (marketPlaceSpecification.isPresent()) {
				return new PageImpl<MarketPlaceSpecification>(Arrays.asList(marketPlaceSpecification.get()));
			}	
		}
		// The fallback search gets the upper-cased text, the parsed id or -1, and desativado; no
		// branch id is passed to it.
		return  marketPlaceSpecificationRepository.findBySearch(
				StringUtils.upperCase(search),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get()).orElse(-1),
				desativado,
				getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values()).stream().filter((val) -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}

	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		
		// Only "ASC", ignoring case, sorts ascending; null or any other text sorts descending.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");
		
		// Here CODIGO sorts by code, CLASS by id and DESC by descricao, and other constants keep
		// id. Example: ("ASC", "codigo") gives code ascending.
		switch (order) {
			case CODIGO:
				orders = Sort.by(dir, "code");
				break;
			
			case CLASS:
				orders = Sort.by(dir, "id");
				break;
			case DESC:
				orders = Sort.by(dir, "descricao");
				break;

			default:
				break;
		}
		
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
}
