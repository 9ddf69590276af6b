/*
 * Reads agenda tags for a branch and turns the caller's direction and order strings into a Spring
 * Data Sort. The order string is matched case-insensitively against the DefaultOrder names, with
 * NENHUM as the fallback, and then passed to getSort either directly or through
 * getPageRequestOrder. The unpaged branch list also fills in each tag's agenda count.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.CadAgendaTag;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadAgendaRepository;
import com.zalralia.repository.empresa.CadAgendaTagRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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
public class CadAgendaTagQueryService {

	@Lazy
	@Inject
	private CadAgendaTagRepository cadAgendaTagRepository;
	
	@Lazy
	@Inject
	private CadAgendaRepository cadAgendaRepository;

	public Optional<CadAgendaTag> findById(Integer codigo) {
		return cadAgendaTagRepository.findById(codigo);
	}
	
	public Optional<CadAgendaTag> findById(int filial, int id) {
		return cadAgendaTagRepository.findByFilialIdAndId(filial, id);
	}

	public Page<CadAgendaTag> lista(Pageable pageable) {
		// The caller's sort is discarded and replaced by id then name, both ascending; the page
		// number and size are kept.
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id", "name"));
		return cadAgendaTagRepository.findAll(pageable);
	}

	/**
	 * Example: lista("asc", "desc", 3) matches DefaultOrder.DESC, so branch 3's tags come back
	 * sorted by name ascending, each with its agenda count set.
	 */
	public List<CadAgendaTag> lista(String direction, String order, int filial) {

		return loadCountAgenda(cadAgendaTagRepository.findByFilialId(filial, 
				getSort(direction, 
				Arrays.asList(DefaultOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM))));

	}
	
	public Page<CadAgendaTag> lista(String direction, String order, int filial, int page, int size) {

		return cadAgendaTagRepository.findByFilialId(filial, 
				getPageRequestOrder(direction, 
				Arrays.asList(DefaultOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}
	
	public Page<CadAgendaTag> pesquisa(String direction, String order, int filial, int page, int size, String search) {

		// a numeric search first tries a direct lookup by id
		if(StringUtils.isNumeric(search)) {
			// Integer.valueOf throws for digits beyond Integer.MAX_VALUE, such as "3000000000";
			// orElse(Optional.empty()) then means no hit, so the text search below still runs.
			Optional<CadAgendaTag> cadAgendaTag = Try.ofFailable(() -> cadAgendaTagRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
			// A hit comes back as a one-element page, ignoring the requested page, size and sort.
			if(cadAgendaTag.isPresent())
				return new PageImpl<CadAgendaTag>(Arrays.asList(cadAgendaTag.get()));
		}

		// The search text is upper-cased and sent together with its integer value, or -1 when it
		// is not a valid integer. For example, "abc" gives ("ABC", -1), and "12" with no tag 12
		// gives ("12", 12).
		return cadAgendaTagRepository.findBySearch(
				StringUtils.upperCase(search), 
				Try.ofFailable(()-> Optional.of(Integer.valueOf(search)).get()).orElse(-1),
				filial, 
				getPageRequestOrder(direction, 
				Arrays.asList(DefaultOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}
	
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		return PageRequest.of(
				pageRequest.getPageNumber(), pageRequest.getPageSize(), getSort(direction, order));
	}
	
	/**
	 * Runs one count query per tag on a parallel stream. The tags are updated in place, and
	 * collect keeps the input order.
	 */
	public List<CadAgendaTag> loadCountAgenda(List<CadAgendaTag> cadAgendaTags){
		return cadAgendaTags.parallelStream().map(cadAgendaTag -> {
		cadAgendaTag.setTotalOfAgenda(
				cadAgendaRepository.countByCadAgendaTagId(cadAgendaTag.getId())
				);
		return cadAgendaTag;
		}).collect(Collectors.toList());		
	}

	/**
	 * Only "ASC", in any case, gives ascending order; anything else, including null, gives
	 * descending. CODIGO sorts by id, CLASS by color and DESC by name; NENHUM or any other value
	 * keeps the id sort set before the switch.
	 */
	private static Sort getSort(String direction, DefaultOrder order) {
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC
				: Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");

		switch (order) {
		case CODIGO:
			orders = Sort.by(dir, "id");
			break;
		case CLASS:
			orders = Sort.by(dir, "color");
			break;	
		case DESC:
			orders = Sort.by(dir, "name");
			break;	
		}
		return orders;
	}
}
