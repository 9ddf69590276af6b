/*
 * Reads production blocks (AutomBloco) for a UnidadeProducao, attaching composition items on
 * single lookups, and checks whether a block's compositions can move to another unit. Listing and
 * search keep the caller's paging, sort by descricao, and turn desativado into the repository's
 * ativo filter.
 */
package com.zalralia.service;

import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;

import com.jasongoodwin.monads.Try;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.repository.empresa.BlocoRepository;
import com.zalralia.repository.empresa.ComposicaoRepository;
import com.zalralia.repository.padrao.BombaRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BlocoQueryService {
	@Inject
    private BlocoRepository blocoRepository;
    
    @Inject
    private ComposicaoRepository composicaoRepository;
    
    @Inject
	private BombaRepository bombaRepository;

	/**
	 * Returns null when no block matches the code in that unit; otherwise the items are loaded
	 * from ComposicaoRepository and set on the block.
	 */
	public AutomBloco getOne(Integer codigo, UnidadeProducao unidadeProducao) {
		AutomBloco bloco = blocoRepository.findByCodigoAndUnidadeProducao(codigo, unidadeProducao);

		if (bloco != null) {
			bloco.setItems(composicaoRepository.findByBloco(bloco));
		}

		return bloco;

	}

	public Page<AutomBloco> lista(UnidadeProducao unidadeProducao, Pageable pageable, Boolean desativado) {
		Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
				Sort.by("descricao"));
		// A null desativado counts as false, so only active blocks are listed unless true is
		// passed.
		return blocoRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
				!defaultIfNull(desativado, false), pageRequest);

	}

	public List<AutomBloco> lista(UnidadeProducao unidadeProducao, Boolean desativado) {
		return blocoRepository.findByUnidadeProducaoAndAtivo(unidadeProducao,
				!defaultIfNull(desativado, false),
				org.springframework.data.domain.Sort.by("descricao"));
	}

	public Page<AutomBloco> pesquisa(String search, UnidadeProducao unidadeProducao, PageRequest pageRequest, Boolean desativado) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("descricao"));

		// The term is sent twice: as upper-cased text with null treated as "", and as an Integer
		// where any parse failure gives 0; "42" yields "42" and 42, and "abc" yields "ABC" and 0.
		return blocoRepository.findBySearch(
				Optional.ofNullable(search).orElse("").toUpperCase(),
				Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get())
						.orElse(0),
		  		unidadeProducao, !defaultIfNull(desativado, false), pageRequest);
		 
	}

	public boolean podeMudarUnidadeProducao(Integer blocoId, UnidadeProducao unidadeProducaoToChange) {
		AutomBloco bloco = blocoRepository.findById(blocoId).orElse(null);
		List<AutomBlocoComposicao> composicaos = composicaoRepository.findByBlocoId(blocoId).stream().filter(c -> c.getBomba() != null).collect(Collectors.toList());

		List<AutomBlocoComposicao> changed = composicaos.stream().filter(c -> c.getBomba() != null).map(c -> {
			// Any bomba of the target unit with the same tipoComponente is assigned to the
			// composition in memory; when none matches, the composition maps to null and is
			// filtered out.
			Optional<AutomBomba> b = bombaRepository.findByUnidadeProducaoAndTipoComponente(unidadeProducaoToChange, c.getBomba().getTipoComponente()).stream().findAny();

			if (b.isPresent()){
				c.setBomba(b.get());
				return c;
			}

			return null;
		}).filter(c -> c != null).collect(Collectors.toList());

		// Only compositions with a bomba count, and each needs a match: three such compositions
		// with two matches gives 3 > 2, so the result is false.
		if(composicaos.size() > changed.size()) {
			return false;
		} else return true;

	}

}
