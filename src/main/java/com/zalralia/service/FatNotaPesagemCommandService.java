/*
 * Builds, saves and deletes FatNotaPesagem records through FatNotaPesagemRepository, and
 * saveOrUpdate merges incoming data onto the stored record when it finds one.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatNotaPesagem;
import com.zalralia.repository.empresa.FatNotaPesagemRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatNotaPesagemCommandService {

	@Lazy
	@Inject
	private FatNotaPesagemRepository fatNotaPesagemRepository;

	public FatNotaPesagem create() {
		return new FatNotaPesagem();
	}

	public FatNotaPesagem saveOrUpdate(FatNotaPesagem command) {

		FatNotaPesagem target = new FatNotaPesagem();
		if ( StringUtils.isNotBlank(command.getUuid()) || command.getId() > 0 ) {
			// Looks up by uuid first, then by id, and falls back to the new empty instance, so an
			// unknown key creates a new record.
			target = fatNotaPesagemRepository.findByUuid(command.getUuid()).orElse(command.getId() == null ? target : fatNotaPesagemRepository.findById(command.getId()).orElse(target));
		}

		return fatNotaPesagemRepository.saveAndFlush( target.merge(command) );
	}

	/**
	 * Any exception from the repository is printed and reported as false.
	 */
	public boolean delete(Integer id) {
		try {
			this.fatNotaPesagemRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
