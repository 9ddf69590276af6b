/*
 * Read access to FatAlmoxarifado. getOne looks the row up by its codigo value through
 * findByCodigo, not by primary key. lista returns one page of all rows in whatever order the given
 * Pageable asks for.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatAlmoxarifado;
import com.zalralia.repository.empresa.FatAlmoxarifadoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FatAlmoxarifadoQueryService implements DefaultQueryService<FatAlmoxarifado, Integer> {

	@Lazy
	@Inject
	private FatAlmoxarifadoRepository fatAlmoxarifadoRepository;

	@Override
	public FatAlmoxarifado getOne(Integer codigo) {

		return fatAlmoxarifadoRepository.findByCodigo(codigo);
	}

	public Page<FatAlmoxarifado> lista(Pageable pageable) {
		return fatAlmoxarifadoRepository.findAll(pageable);
	}

}
