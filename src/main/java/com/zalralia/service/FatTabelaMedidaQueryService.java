/*
 * Looks up measurement tables by id, description or filial, as lists or as pages. The
 * filial-scoped lista and pesquisa turn a direction string and an order name into a sorted
 * PageRequest through getPageRequestOrder. When a numeric term is an existing id in the filial,
 * pesquisa returns that record as a one-item page; otherwise it runs a description-or-id query.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.FatTabelaMedida;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatTabelaMedidaRepository;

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
public class FatTabelaMedidaQueryService implements DefaultQueryService<FatTabelaMedida, Integer> {

	@Lazy
	@Inject
	private FatTabelaMedidaRepository fatTabelaMedidaRepository;

	/**
	 * Returns null instead of an empty Optional when the id is absent; getOne behaves the same.
	 */
	public FatTabelaMedida get(Integer id) {
		return fatTabelaMedidaRepository.findById(id).orElse(null);
	}

	@Override
	public FatTabelaMedida getOne(Integer id) {
		return fatTabelaMedidaRepository.findById(id).orElse(null);
	}

	public Page<FatTabelaMedida> lista(Pageable pageable) {
		return fatTabelaMedidaRepository.findAll(pageable);
	}

	/**
	 * A numeric descricao such as "7" also serves as id 7, and any other value as id 0. A
	 * non-empty value must equal a description (ignoring case) or that id; a null or "" value goes
	 * to the contains query.
	 */
	public List<FatTabelaMedida> lista(String descricao, Integer id) {

		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {
			x = NumberUtils.toInt(descricao);
		}
		return descricao != null && !(descricao).isEmpty() ? fatTabelaMedidaRepository
				.findByDescricaoIgnoreCaseOrId(descricao, x)
				: fatTabelaMedidaRepository.findByDescricaoContainingIgnoreCase(descricao);
	}

	/**
	 * A non-integer term is passed as id 0.
	 */
	public Page<FatTabelaMedida> pesquisa(String search, PageRequest pageRequest) {
		return fatTabelaMedidaRepository.findByDescricaoContainingIgnoreCaseOrId(search,
				Try.ofFailable(() -> Integer.parseInt(search)).orElse(0), pageRequest);
	}

	public Page<FatTabelaMedida> lista(PageRequest pageRequest) {
		return fatTabelaMedidaRepository.findAll(pageRequest);
	}

	public Optional<FatTabelaMedida> findById(int filial, int id) {
		return fatTabelaMedidaRepository.findByFilialIdAndId(filial, id);
	}

	/**
	 * The order name is matched to a DefaultOrder constant ignoring case, and an unknown or null
	 * name falls back to NENHUM. For example, ("desc", "class") sorts by classificacao descending.
	 */
	public Page<FatTabelaMedida> lista(String direction, String order, int filial, int page, int size) {
		return fatTabelaMedidaRepository.findByFilialId(filial, getPageRequestOrder(direction,
				Arrays.asList(DefaultOrder.values()).stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
						.orElse(DefaultOrder.NENHUM),
				PageRequest.of(page, size)));
	}

	public Page<FatTabelaMedida> pesquisa(String direction, String order, int filial, int page, int size,
			String search) {
		// An all-digit term that overflows, such as "99999999999", makes Integer.valueOf throw.
		// Try turns that into no match, and the code falls through to the repository query.
		if (StringUtils.isNumeric(search)) {
			Optional<FatTabelaMedida> fatTabelaMedida = Try
					.ofFailable(
							() -> fatTabelaMedidaRepository.findByFilialIdAndId(filial, Integer.valueOf(search)))
					.orElse(Optional.empty());
			if (fatTabelaMedida.isPresent()) {
				return new PageImpl<>(Arrays.asList(fatTabelaMedida.get()));
			}
		}
		// The term is uppercased for the description match. The id argument is -1 for a
		// non-numeric term, and toInt also yields -1 on overflow.
		return fatTabelaMedidaRepository.findByDescricaoContainingIgnoreCaseOrIdAndFilialId(StringUtils.upperCase(search),
				StringUtils.isNumeric(search) ? NumberUtils.toInt(search, -1) : -1, filial,
				getPageRequestOrder(direction,
						Arrays.asList(DefaultOrder.values()).stream()
								.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
								.orElse(DefaultOrder.NENHUM),
						PageRequest.of(page, size)));
	}

	/**
	 * Only "ASC" in any letter case gives ascending, and null or any other text gives descending.
	 * For example, ("asc", DESC) sorts by descricao ascending; page number and size are copied
	 * from the given request.
	 */
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {

		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		// Sorting by id is the default, which covers NENHUM and any other constant not listed in
		// the switch.
		Sort orders = Sort.by(dir, "id");
		switch (order) {
		case CODIGO:
			orders = Sort.by(dir, "id");
			break;
		case CLASS:
			orders = Sort.by(dir, "classificacao");
			break;
		case DESC:
			orders = Sort.by(dir, "descricao");
			break;
		default:
			break;
		};
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}




}
