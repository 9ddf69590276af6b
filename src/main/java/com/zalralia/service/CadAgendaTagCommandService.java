/*
 * Creates, saves and deletes agenda tags through the tag and branch repositories. create returns a
 * tag built with a generated color. Each save merges the incoming command into the stored row
 * found by its uuid, or into a fresh entity, and writes the result with saveAndFlush. The
 * branch-aware save also rejects an existing tag that belongs to another branch.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadAgendaTag;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadAgendaTagRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.utils.ZalraliaUtils;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaTagCommandService {

	@Lazy
	@Inject
	private CadAgendaTagRepository cadAgendaTagRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public CadAgendaTag create() {
		return CadAgendaTag.builder().color(ZalraliaUtils.generateColor()).build();
	}
	
	/**
	 * A blank or unknown uuid leaves target as a new tag, so the merged command is stored as a new
	 * row.
	 */
	public CadAgendaTag saveOrUpdate(CadAgendaTag command) {
		CadAgendaTag target = new CadAgendaTag();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = cadAgendaTagRepository.findByUuid(command.getUuid()).orElse(target);
		}
		
		return cadAgendaTagRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * filialId must name an existing branch, because cadFilial.get() throws NoSuchElementException
	 * otherwise.
	 */
	public CadAgendaTag saveOrUpdate(Integer filialId, CadAgendaTag command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadAgendaTag target = new CadAgendaTag(cadFilial.get());
		
		// A command without a branch takes the requested one; a branch already set on the command
		// is kept.
		if(command.getFilial()==null) command.setFilial(cadFilial.get());

		// an existing tag must belong to the given branch
		if(StringUtils.isNotBlank(command.getUuid())) {
			target = cadAgendaTagRepository.findByUuid(command.getUuid()).orElse(target);
			if(!target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return cadAgendaTagRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * Any exception from the delete is printed and reported as false rather than rethrown.
	 */
	public boolean delete(Integer id) {
		try {
			cadAgendaTagRepository.deleteById(id);
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
