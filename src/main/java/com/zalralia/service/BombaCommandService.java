/*
 * Creates, saves and deletes AutomBomba records. create proposes the next numeric code, and
 * saveOrUpdate merges the command onto the entity found by uuid or id.
 */
package com.zalralia.service;

import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.repository.padrao.BombaRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class BombaCommandService {
	
	@Inject
	private BombaRepository bombaRepository;

	public AutomBomba create(UnidadeProducao unidadeProducao) {
		AutomBomba bomba = new AutomBomba();
		// The code is maxCodigo plus one as a string: a max of 7 gives "8", and a null max
		// defaults to 1, giving "2".
		bomba.setCodigo(String.valueOf(defaultIfNull(bombaRepository.maxCodigo(), 1)+1));
		bomba.setUnidadeProducao(unidadeProducao);
		return bomba;
	}

	public AutomBomba saveOrUpdate(AutomBomba command) {

		AutomBomba target = new AutomBomba();
		target = bombaRepository.findByUuid(command.getUuid())
				.orElse(bombaRepository.findById(Optional.ofNullable(command.getId()).orElse(0)).orElse(target));

		return bombaRepository.saveAndFlush(target.merge(command));
	}

	public boolean delete(Integer id) {
		try {
			bombaRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
