/*
 * Creates and saves agenda groups. create gives each new group a generated colour. The plain
 * saveOrUpdate matches an existing group by uuid or else creates one. The branch overload also
 * fills a missing branch and rejects groups of another branch. delete prints any exception and
 * returns false.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadAgendaGrupo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadAgendaGrupoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.utils.ZalraliaUtils;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaGrupoCommandService {
	@Lazy
	@Inject
	private CadAgendaGrupoRepository cadAgendaGrupoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public CadAgendaGrupo create() {
		return CadAgendaGrupo.builder().color(ZalraliaUtils.generateColor()).build();
	}

	public CadAgendaGrupo saveOrUpdate(CadAgendaGrupo command) {
		CadAgendaGrupo target = new CadAgendaGrupo();
		if(StringUtils.isNotBlank(command.getUuid()))
			target = cadAgendaGrupoRepository.findByUuid(command.getUuid()).orElse(target);
			
		return cadAgendaGrupoRepository.saveAndFlush(target.merge(command));
	}
	
	
	public CadAgendaGrupo saveOrUpdate(Integer filialId,CadAgendaGrupo command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadAgendaGrupo target = new CadAgendaGrupo(cadFilial.get());
		
		// A branch already set on the command is left as it is; only a missing one is filled.
		if(command.getFilial() == null)
			command.setFilial(cadFilial.get());
		
		if(StringUtils.isNotBlank(command.getUuid()))
		{
			target = cadAgendaGrupoRepository.findByUuid(command.getUuid()).orElse(target);
			// A new target carries this branch, so only a group found by uuid under another branch
			// fails this check.
			if(!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
			
		return cadAgendaGrupoRepository.saveAndFlush(target.merge(command));
	}

	public boolean delete(Integer id) {
		try {
			cadAgendaGrupoRepository.deleteById(id);
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;
	}



}
