/*
 * Creates, saves and deletes FatAlmoxarifado records. saveOrUpdate finds the row to update by uuid
 * first, then by id, and otherwise starts a fresh entity; it merges the incoming fields into that
 * row and flushes at once. delete reports failure as false rather than throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatAlmoxarifado;
import com.zalralia.repository.empresa.FatAlmoxarifadoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FatAlmoxarifadoCommandService {

	@Lazy
	@Inject
	private FatAlmoxarifadoRepository fatAlmoxarifadoRepository;

	public FatAlmoxarifado create() {
		return new FatAlmoxarifado();
	}

	public FatAlmoxarifado saveOrUpdate(FatAlmoxarifado command) {
		// The id lookup runs only when the uuid lookup finds no row and an id is present.
		FatAlmoxarifado target = fatAlmoxarifadoRepository.findByUuid(command.getUuid())
				.orElseGet(() -> command.getId() == null ? new FatAlmoxarifado()
						: fatAlmoxarifadoRepository.findById(command.getId()).orElseGet(FatAlmoxarifado::new));

		return fatAlmoxarifadoRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(Integer id) {
		try {
			fatAlmoxarifadoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
