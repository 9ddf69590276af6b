/*
 * Serves read-only lookups of FinancTipoCobranca rows: by id, by codigo, whole-table lists, and
 * paged lists and searches within one filial. lista and pesquisa build their PageRequest through
 * getPageRequestOrder, which maps a case-insensitive order name onto DefaultOrder (NENHUM when
 * unmatched) and a direction string onto ASC or DESC. pesquisa returns a single-row page when a
 * numeric term matches an id in the filial exactly; otherwise it falls back to the repository's
 * description-or-id query.
 */
package com.zalralia.service.padrao;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FinancTipoCobrancaRepository;
import com.zalralia.service.DefaultQueryService;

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

@Lazy
@Service
public class FinancTipoCobrancaQueryService implements DefaultQueryService<FinancTipoCobranca, Integer> {
	
	@Lazy
	@Inject
	private FinancTipoCobrancaRepository financTipoCobrancaRepository;
	
	@Override
	public FinancTipoCobranca getOne(Integer id) {
		// Gives null rather than an empty Optional when the id is absent.
		return financTipoCobrancaRepository.findById(id).orElse(null);
	}
	
	public FinancTipoCobranca get(Integer id) {
		return getOne(id);
	}

	
	public FinancTipoCobranca getByCodigo(Integer codigo) {
		return financTipoCobrancaRepository.findByCodigo(codigo);
	}
	
	public List<FinancTipoCobranca> lista() {
		return financTipoCobrancaRepository.findAll();
	}

	public Page<FinancTipoCobranca> lista(Pageable pageable) {
		return financTipoCobrancaRepository
				.findAll(pageable);
	}
	
	/**
	 * Both filial and id must match, so a row of another filial is not returned.
	 */
	public Optional<FinancTipoCobranca> findById(int filial, int id) {
		return financTipoCobrancaRepository
				.findByFilialIdAndId(filial, id);
	}
	
	/**
	 * For example, order "desc" with direction "asc" sorts by descricao ascending, while order
	 * "foo" sorts by id.
	 */
	public Page<FinancTipoCobranca> lista(String direction, String order, int filial, int page, int size) {

		return financTipoCobrancaRepository
				.findByFilialId(
						filial,
						this.getPageRequestOrder(direction, Arrays
								.asList(DefaultOrder.values()).stream()
								.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
								.orElse(DefaultOrder.NENHUM),
								PageRequest.of(page, size)));

	}

	public Page<FinancTipoCobranca> pesquisa(String direction, String order, int filial,
			int page, int size, String search) {

		
		// Only non-empty all-digit strings enter here. An overflowing value such as "99999999999"
		// is absorbed by Try as an empty result.
		if (StringUtils.isNumeric(search)) {
			Optional<FinancTipoCobranca> financTipoCobranca = Try.ofFailable(
					()-> financTipoCobrancaRepository
					.findByFilialIdAndId(filial, Integer.valueOf(search)))
					.orElse(Optional.empty());
			// On a hit the page holds just that row and disregards page, size and sort.
			if (financTipoCobranca.isPresent())
				return new PageImpl<FinancTipoCobranca>(Arrays.asList(financTipoCobranca.get()));
		}
		// The id argument is the parsed number for digit-only terms and -1 otherwise, including on
		// overflow.
		return financTipoCobrancaRepository
				.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(
						filial,
						StringUtils.upperCase(search),
						StringUtils.isNumeric(search) ? NumberUtils.toInt(search, -1) : -1,
						this.getPageRequestOrder(direction, Arrays
								.asList(DefaultOrder.values()).stream()
								.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
								.findAny().orElse(DefaultOrder.NENHUM), PageRequest.of(page, size)));

	}
	
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order,
			PageRequest pageRequest) {

		// Any direction other than "ASC" in any case, null included, means DESC.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC
				: Sort.Direction.DESC;
		// Sorting by id is the default for NENHUM and any unlisted constant.
		Sort orders = Sort.by(dir, "id");
		switch (order) {
		case CODIGO:
			orders = Sort.by(dir, "codigo");
			break;
		// CLASS maps to the codigo column, the same as CODIGO.
		case CLASS:
			orders = Sort.by(dir, "codigo");
			break;
		case DESC:
			orders = Sort.by(dir, "descricao");
			break;
		default:
			break;
		}

		// Only the page number and size are carried over; the sort is always the one chosen above.
		return PageRequest.of(pageRequest.getPageNumber(),
				pageRequest.getPageSize(), orders);
	}

}
