/*
 * Creates, saves and deletes stored files for a branch through the file and branch repositories.
 * Each save merges the incoming command into the row found by its uuid, or into a new entity when
 * the uuid is blank or unknown, and writes the result with saveAndFlush.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadArquivoCommandService {

	@Lazy
	@Inject
	private CadArquivoRepository cadArquivoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public CadArquivo create() {
		return new CadArquivo();
	}
	
	public CadArquivo saveOrUpdate(CadArquivo command) {
		CadArquivo target = new CadArquivo();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = cadArquivoRepository.findByUuid(command.getUuid()).orElse(target);
		}
		
		return cadArquivoRepository.saveAndFlush(target.merge(command));
	}
	
	public CadArquivo saveOrUpdate(Integer filialId, CadArquivo command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadArquivo target = new CadArquivo(cadFilial.get());
		// The command is always tied to the requested branch, replacing any branch it carried.
		// filialId must exist, or get() throws NoSuchElementException.
		command.setFilial(cadFilial.get());

		if(StringUtils.isNotBlank(command.getUuid())) {
			target = cadArquivoRepository.findByUuid(command.getUuid()).orElse(target);
			// An existing row from another branch is rejected before anything is written.
			if(!target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return cadArquivoRepository.saveAndFlush(target.merge(command));
	}
	
	public boolean delete(Integer id) {
		try {
			cadArquivoRepository.deleteById(id);
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
