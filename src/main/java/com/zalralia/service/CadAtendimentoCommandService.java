/*
 * Creates, saves and deletes service records for a branch. The branch-aware save ties the command
 * to the branch and gives it the branch's next protocol number when it has none. It then merges
 * the command into the row found by uuid, or into a new entity, and writes it with saveAndFlush.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadAtendimento;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadAtendimentoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAtendimentoCommandService {

	@Lazy
	@Inject
	private CadAtendimentoRepository cadAtendimentoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public CadAtendimento create() {
		return new CadAtendimento();
	}
	
	public CadAtendimento saveOrUpdate(CadAtendimento command) {
		CadAtendimento target = new CadAtendimento();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = cadAtendimentoRepository.findByUuid(command.getUuid()).orElse(target);
		}
		
		return cadAtendimentoRepository.saveAndFlush(target.merge(command));
	}
	
	public CadAtendimento saveOrUpdate(Integer filialId, CadAtendimento command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadAtendimento target = new CadAtendimento(cadFilial.get());
		command.setFilial(cadFilial.get());

		// assign the next protocol number of the branch when none is set
		if (command.getProtocolo() == null || command.getProtocolo()==0) {
			// With no rows the max is null and counts as 0, so the first record gets 1; with a
			// current max of 41 the next one is 42. This runs before the uuid lookup, so it also
			// applies to updates whose command has no protocol.
			Integer maxProtocolo = Optional.ofNullable(cadAtendimentoRepository.findMaxProtocoloByFilialId(filialId)).orElse(0);
			command.setProtocolo(maxProtocolo + 1); 
		}

		if(StringUtils.isNotBlank(command.getUuid())) {
			target = cadAtendimentoRepository.findByUuid(command.getUuid()).orElse(target);
			// A row belonging to another branch is rejected before saving.
			if(!target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return cadAtendimentoRepository.saveAndFlush(target.merge(command));
	}
	
	public boolean delete(Integer id) {
		try {
			cadAtendimentoRepository.deleteById(id);
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
