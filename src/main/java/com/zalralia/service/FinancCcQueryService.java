/*
 * Read-only lookups of cash accounts (FinancCc) for one branch or for all branches, including a
 * balance at a date. The paged list and search methods take 1-based page numbers and sort
 * parameters as strings. They map the order name onto FinancCCOrder and rebuild the page request
 * through getPageRequestOrder with the chosen sort.
 */
package com.zalralia.service;

import com.zalralia.def.FinancCCOrder;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FinancCcRepository;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancCcQueryService implements DefaultQueryService<FinancCc, Integer> {

	@Lazy
	@Inject
	private FinancCcRepository financCcRepository;

	@Override
	public FinancCc getOne(Integer id) {
		// Returns null, not an empty Optional, when no account has this id.
		return this.financCcRepository.findById(id).orElse(null);
	}

	public Optional<FinancCc> findByIdAndCadFilialId(Integer id, Integer cadFilialId) {
		return this.financCcRepository.findByIdAndCadFilialId(id, cadFilialId);
	}

	public List<FinancCc> lista() {
		return this.financCcRepository.findAll();
	}

	public Page<FinancCc> lista(Pageable pageable) {
		return financCcRepository.findAll(pageable);
	}

	/**
	 * The order name matches a FinancCCOrder constant case-insensitively, and an unknown or null
	 * name falls back to NENHUM, which sorts by id. Page is 1-based, so page 2 with size 10 asks
	 * for index 1, and page 0 would make PageRequest.of reject index -1.
	 */
	public Page<FinancCc> lista(int cadFilialId, String direction, String order, Integer page, Integer size) {
		FinancCCOrder financCcOrder = Arrays.asList(FinancCCOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
				.orElse(FinancCCOrder.NENHUM);
		return financCcRepository.findByCadFilialId(cadFilialId,
				this.getPageRequestOrder(direction, financCcOrder,
						PageRequest.of(page - 1, size)));
	}

	public Page<FinancCc> pesquisa(int cadFilialId, String search, String direction, String order, Integer page,
			Integer size) {
		FinancCCOrder financCcOrder = Arrays.asList(FinancCCOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
				.orElse(FinancCCOrder.NENHUM);

		// The description term is upper-cased but the code term is passed unchanged. The search
		// text is also tried as an id, with 0 used when it does not parse as an integer.
		return financCcRepository.findByDescricaoContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrIdAndCadFilialId(
				StringUtils.upperCase(search), search, Try.ofFailable(() -> Integer.valueOf(search)).orElse(0),
				cadFilialId,
				this.getPageRequestOrder(direction, financCcOrder, PageRequest.of(page - 1, size)));
	}

	public Page<FinancCc> pesquisa(String search, PageRequest pageRequest) {
		// Searches all branches, passing the search text unchanged for both description and code.
		return financCcRepository.findByDescricaoContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrId(search, search,
				Try.ofFailable(() -> Integer.valueOf(search)).orElse(0), pageRequest);
	}

	public BigDecimal getSaldoByFinancCCIdAndDate(Integer id, Date date) {
		return financCcRepository.getSaldoByFinancCCIdAndDate(id, date);
	}

	/**
	 * Any direction other than "ASC" in any case, null included, sorts descending. Only the page
	 * number and size of the given request are kept, so any sort it already had is replaced.
	 */
	public PageRequest getPageRequestOrder(String direction, FinancCCOrder order, PageRequest pageRequest) {
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");

		switch (order) {
		case CODIGO:
			orders = Sort.by(dir, "codigo");
			break;
		case DESCRICAO:
			orders = Sort.by(dir, "descricao");
			break;
		case AGENCIA:
			orders = Sort.by(dir, "agencia");
			break;
		case BANCO:
			orders = Sort.by(dir, "banco");
			break;
		// NENHUM and any constant not listed keep the sort by id set above.
		default:
			break;
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
}
