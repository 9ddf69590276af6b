/*
 * Read access to FatClassTributaria; the class-level @Transactional runs each public method inside
 * a Spring transaction. getOne looks a row up by its codigoricms value, not by primary key, and
 * throws RecursoInvalidoException with the id in the message when none matches. lista and findAll
 * return paged or complete listings.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.exception.RecursoInvalidoException;
import com.zalralia.repository.padrao.FatClassTributariaRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for querying FatClassTributaria.
 */
@Lazy
@Service
@Transactional
public class FatClassTributariaQueryService {

	@Lazy
	@Inject
	private FatClassTributariaRepository fatClassTributariaRepository;

	public FatClassTributaria getOne(String id) {
		return fatClassTributariaRepository.findByCodigoricms(id)
				.orElseThrow(() -> new RecursoInvalidoException(
						"Classificação Tributária não encontrado para id = " + id + "."));
	}

	public Page<FatClassTributaria> lista(Pageable pageable) {
		return fatClassTributariaRepository.findAll(pageable);
	}

	public List<FatClassTributaria> findAll() {
		return fatClassTributariaRepository.findAll();
	}
}
