/*
 * Serves read-only lookups of FinancPortador rows through one repository: by id, by codigo,
 * whole-table lists, and paged lists and searches limited to one filial. The paged methods turn
 * request strings into a PageRequest with getPageRequestOrder. The order name is matched against
 * DefaultOrder ignoring case, and the direction string picks ASC or DESC. pesquisa first tries a
 * numeric search term as an exact id within the filial and returns a one-item page on a hit.
 * Otherwise it runs the repository's description-or-id query.
 */
package com.zalralia.service.padrao;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.padrao.FinancPortador;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FinancPortadorRepository;
import com.zalralia.service.DefaultQueryService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FinancPortadorQueryService implements DefaultQueryService<FinancPortador, Integer> {

	@Lazy
	@Inject
	private FinancPortadorRepository financPortadorRepository;

	@Override
	public FinancPortador getOne(Integer id) {
		// Returns null, not an Optional, when no row has this id.
		return financPortadorRepository.findById(id).orElse(null);
	}
	
	public FinancPortador get(Integer id) {
		return getOne(id);
	}

	public FinancPortador getByCodigo(Integer codigo) {
		return financPortadorRepository.findByCodigo(codigo);
	}

	public List<FinancPortador> lista() {
		return financPortadorRepository.findAll();
	}

	public Page<FinancPortador> lista(Pageable pageable) {
		return financPortadorRepository
				.findAll(pageable);
	}

	/**
	 * The filial is part of the key, so an id that belongs to another filial gives an empty
	 * Optional.
	 */
	public Optional<FinancPortador> findById(int filial, int id) {
		return financPortadorRepository
				.findByFilialIdAndId(filial, id);
	}
	
	public Page<FinancPortador> lista(String direction, String order, int filial, int page,
			int size) {

		// An order name matching no DefaultOrder constant, null included, falls back to NENHUM and
		// so sorts by id. PageRequest.of throws IllegalArgumentException for a negative page or a
		// size below 1.
		return financPortadorRepository
				.findByFilialId(
						filial,
						this.getPageRequestOrder(direction, Arrays
								.asList(DefaultOrder.values()).stream()
								.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
								.findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}
	
	public Page<FinancPortador> pesquisa(String direction, String order, int filial, int page,
			int size, String search) {

		
		// isNumeric is true only for a non-empty string of digits, so null, "" and "-5" skip this
		// branch. A digit string too long for an int, such as "99999999999", makes Integer.valueOf
		// throw; Try turns that into an empty Optional.
		if (StringUtils.isNumeric(search)) {
			Optional<FinancPortador> financPortador = Try.ofFailable(
					()-> financPortadorRepository
							.findByFilialIdAndId(filial, Integer.valueOf(search)))
					.orElse(Optional.empty());
			// The one-item page ignores the requested page, size and sort.
			if (financPortador.isPresent())
				return new PageImpl<FinancPortador>(Arrays.asList(financPortador.get()));
		}
		// A non-numeric search sends -1 as the id argument, and so does a numeric one that
		// overflows, because toInt falls back to -1. For example, "12" with no exact id hit
		// reaches this query with id 12.
		return financPortadorRepository
				.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(
						filial,
						StringUtils.upperCase(search),
						StringUtils.isNumeric(search) ? NumberUtils.toInt(search, -1) : -1,
						this.getPageRequestOrder(direction, Arrays
								.asList(DefaultOrder.values()).stream()
								.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
								.findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}

	/**
	 * A null from the repository's maxCodigo becomes 0.
	 */
	public Number maxCodigo(int filialId) {
		return ObjectUtils.defaultIfNull(
				financPortadorRepository.maxCodigo(filialId), 0);
	}
	
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order,
			PageRequest pageRequest) {

		// Only "ASC" in any case gives ASC; null, "" or any other text gives DESC.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC
				: Sort.Direction.DESC;
		// The id sort stays for NENHUM and for any constant not listed below.
		Sort orders = Sort.by(dir, "id");
		switch (order) {
		case CODIGO:
			orders = Sort.by(dir, "codigo");
			break;
		// CLASS sorts by codigo, the same as CODIGO.
		case CLASS:
			orders = Sort.by(dir, "codigo");
			break;
		case DESC:
			orders = Sort.by(dir, "descricao");
			break;
		default:
			break;
		}

		// Keeps the incoming page number and size but replaces any sort the incoming request
		// carried.
		return PageRequest.of(pageRequest.getPageNumber(),
				pageRequest.getPageSize(), orders);
	}
}
