/*
 * Builds, saves, copies and deletes BlocoStatus records. copyAndSave chains copyBlocoStatus into
 * saveOrUpdate, which merges the incoming command onto an existing or new entity.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.BlocoStatus;
import com.zalralia.repository.empresa.BlocoStatusRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class BlocoStatusCommandService {

	@Inject
	private BlocoStatusRepository blocoStatusRepository;

	public BlocoStatus create(UnidadeProducao unidadeProducao) {
		BlocoStatus blocoStatus = new BlocoStatus();
		blocoStatus.setUnidadeProducao(unidadeProducao);
		return blocoStatus;
	}

	public BlocoStatus saveOrUpdate(BlocoStatus command) {

		// The uuid is tried first, and the id only when the uuid misses; a null or unknown id
		// falls back to a fresh BlocoStatus.
		BlocoStatus target = blocoStatusRepository.findByUuid(command.getUuid())
				.orElseGet(() -> command.getId() == null ? new BlocoStatus()
						: blocoStatusRepository.findById(command.getId()).orElse(new BlocoStatus()));

		return blocoStatusRepository.saveAndFlush(target.merge(command));

	}

	/**
	 * Any exception from the delete is printed and reported as false instead of propagating.
	 */
	public boolean delete(Integer id) {
		try {
			blocoStatusRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public BlocoStatus copyBlocoStatus(BlocoStatus blocoStatus) {
		BlocoStatus target = new BlocoStatus();
		target.setAtivo(blocoStatus.getAtivo());
		// Only ativo, descricao and unidadeProducao are copied; "Linha A" becomes "Linha
		// A(Cópia)", with no space.
		target.setDescricao(blocoStatus.getDescricao()+"(Cópia)");
		target.setUnidadeProducao(blocoStatus.getUnidadeProducao());
		return target;
	}

	public BlocoStatus copyAndSave(BlocoStatus blocoStatus) {
		return saveOrUpdate(copyBlocoStatus(blocoStatus));
	}



}
