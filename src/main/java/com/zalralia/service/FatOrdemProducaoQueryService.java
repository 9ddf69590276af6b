/*
 * Read side for production orders. It loads one order together with its items, lists orders whose
 * status is in a given set (paged or not), and runs a paged text-or-number search. The paged
 * queries sort by id descending, then descricao descending.
 */
package com.zalralia.service;

import com.zalralia.def.StatusOrdemProducao;
import com.zalralia.domain.empresa.FatOrdemProducao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatOrdemProducaoItemRepository;
import com.zalralia.repository.empresa.FatOrdemProducaoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FatOrdemProducaoQueryService implements DefaultQueryService<FatOrdemProducao, Integer> {

	@Lazy
	@Inject
	private FatOrdemProducaoRepository fatOrdemProducaoRepository;
	
	@Lazy
	@Inject
	private FatOrdemProducaoItemRepository fatOrdemProducaoItemRepository;

	@Override
	public FatOrdemProducao getOne(Integer id) {
		// The Integer id is widened to long for the repository. A missing order gives null rather
		// than an empty Optional.
		Optional<FatOrdemProducao> fatOrdemProducao = fatOrdemProducaoRepository.findById(id.longValue());
		if (fatOrdemProducao.isPresent()) {
			FatOrdemProducao ordemProducao = fatOrdemProducao.get();
			// Items are loaded separately and attached, so the returned order carries them.
			ordemProducao.setItems(fatOrdemProducaoItemRepository.findByOrdemProducao(ordemProducao));
			return ordemProducao;
		}
		 return null;
	}

	public Page<FatOrdemProducao> lista(List<StatusOrdemProducao> status, Pageable pageable) {
		// Only the page number and size of the caller's Pageable are kept; any sort it carries is
		// replaced.
		Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
				Sort.by(Sort.Direction.DESC, "id", "descricao"));
		return fatOrdemProducaoRepository.findByStatusOrdemProducaoIn(status,pageRequest);
	}

	public List<FatOrdemProducao> lista(List<StatusOrdemProducao> status) {
		// The unpaged list is sorted by id descending only.
		return fatOrdemProducaoRepository.findByStatusOrdemProducaoIn(status, Sort.by(Sort.Direction.DESC, "id"));
	}

	public Page<FatOrdemProducao> pesquisa(String search, List<StatusOrdemProducao> status, PageRequest pageRequest) {
		
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by(Sort.Direction.DESC, "id", "descricao"));

		// The text is uppercased, with null treated as "". It is also parsed as a number, falling
		// back to 0 when parsing fails: "123" gives 123, "abc" gives 0.
		return fatOrdemProducaoRepository.findBySearch(
				  Optional.ofNullable(search).orElse("").toUpperCase(),
				  Try.ofFailable(() -> Optional.of(Long.valueOf(search)).get()).orElse(0L),
				  status,
				  pageRequest);

	}

}
