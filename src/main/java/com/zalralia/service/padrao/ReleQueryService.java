/*
 * Serves read-only lookups of Rele rows through ReleRepository: by id, by a String codigo, and as
 * full or paged lists.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.Rele;
import com.zalralia.repository.padrao.ReleRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ReleQueryService {

	@Lazy
	@Inject
	private ReleRepository releRepository;

	public Rele get(Integer id) {
		// Returns null when no row has the id; getByCodigo returns the repository's result
		// unchanged.
		return releRepository.findById(id).orElse(null);
	}

	public Rele getByCodigo(String codigo) {
		return releRepository.findByCodigo(codigo);
	}

	public List<Rele> lista() {
		return releRepository.findAll();
	}

	public Page<Rele> lista(Pageable pageable) {
		return releRepository.findAll(pageable);
	}

}
