/*
 * Looks up a single service record by id through its repository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadAtendimento;
import com.zalralia.repository.empresa.CadAtendimentoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAtendimentoQueryService {

	@Lazy
	@Inject
	private CadAtendimentoRepository cadAtendimentoRepository;
	
	/**
	 * Returns null instead of an empty Optional when no record has this id.
	 */
	public CadAtendimento get(Integer id) {
		return cadAtendimentoRepository.findById(id).orElse(null);
	}
	
}
