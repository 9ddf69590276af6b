/*
 * Read-only access to FatDoctoUfPercurso rows through FatDoctoUfPercursoRepository. Rows can be
 * fetched by id, by filial and id, or by the parent document's controle, either paged or per
 * filial. There is also an existence check for a filial, controle and state. Each method passes
 * straight to one repository query, except that the unfiltered listing replaces the sort.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoUfPercurso;
import com.zalralia.repository.empresa.FatDoctoUfPercursoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoUfPercursoQueryService implements DefaultQueryService<FatDoctoUfPercurso, Integer> {

	@Lazy
	@Inject
	private FatDoctoUfPercursoRepository fatDoctoUfPercursoRepository;


	public Optional<FatDoctoUfPercurso> get(Integer filialId, Integer id) {
		return fatDoctoUfPercursoRepository.findByFilialIdAndId(filialId, id);
	}

	public Optional<FatDoctoUfPercurso> findById(Integer id) {
		return fatDoctoUfPercursoRepository.findById(id);
	}

	/**
	 * Missing ids give null instead of an empty Optional; getOne depends on this behaviour.
	 */
	public FatDoctoUfPercurso get(Integer id) {
		return fatDoctoUfPercursoRepository.findById(id).orElse(null);
	}

	@Override
	public FatDoctoUfPercurso getOne(Integer id) {
		return get(id);
	}

	public Page<FatDoctoUfPercurso> lista(PageRequest pageRequest) {
		// Any sort in the request is dropped; pages are ordered by id, then descricao.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return fatDoctoUfPercursoRepository.findAll(pageRequest);
	}

	public List<FatDoctoUfPercurso> lista(int filialId, Long controle) {
		return fatDoctoUfPercursoRepository.findByFilialIdAndFatDoctoCControle(filialId, controle);
	}


	public Page<FatDoctoUfPercurso> lista(Long controle, PageRequest pageRequest) {
		// This listing is not limited to a filial, and it keeps the caller's sort unchanged.
		return fatDoctoUfPercursoRepository.findByFatDoctoCControle(controle, pageRequest);
	}


	public Boolean getExists(Integer filialId,
													 Long controle,
													 Integer estadoId) {
		return fatDoctoUfPercursoRepository.findFatDoctUfPercursoExists(filialId, controle, estadoId);
	}


}
