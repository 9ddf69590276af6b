/*
 * Writes FinancTipoCobranca rows. Each save loads a stored row or starts a new one, merges the
 * incoming command into it and saves it with an immediate flush. The plain saveOrUpdate keys on a
 * positive id. The filial variant ignores the id, keys on uuid, binds the record to the filial
 * loaded from CadFilialRepository and refuses a stored row of another filial. The list variants
 * run the single-item save for each item on a parallel stream.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FinancTipoCobrancaRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancTipoCobrancaCommandService {

	@Lazy
	@Inject
	private FinancTipoCobrancaRepository financTipoCobrancaRepository;
	
	@Lazy
	@Inject	
	private CadFilialRepository cadFilialRepository;

	public FinancTipoCobranca create() {
		return new FinancTipoCobranca();
	}

	public FinancTipoCobranca saveOrUpdate(FinancTipoCobranca command) {
		
		FinancTipoCobranca target = new FinancTipoCobranca();
		// A null id, an id of 0 or below, or an id with no stored row all lead to a new entity, so
		// the save inserts.
		if (command.getId() != null && command.getId() > 0) {
			target = financTipoCobrancaRepository.findById(command.getId())
					.orElse(target);
		}
		return financTipoCobrancaRepository.saveAndFlush(target.merge(command));
	}

	public List<FinancTipoCobranca> saveOrUpdate(
			List<FinancTipoCobranca> list) {
		// Saves run concurrently in no fixed order, but the collected list keeps the input order.
		return list.parallelStream()
				.map(val -> this.saveOrUpdate(val))
				.collect(Collectors.toList());
	}
	
	public FinancTipoCobranca saveOrUpdate(Integer filialId, FinancTipoCobranca command) {
		
		// The id is cleared so that only the uuid decides whether a stored row is updated.
		command.setId(0);
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		// get() throws NoSuchElementException when no filial has this id, before anything is
		// saved.
		FinancTipoCobranca target = new FinancTipoCobranca(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financTipoCobrancaRepository
					.findByUuid(command.getUuid()).orElse(target);
			// A row found by uuid must belong to filialId. A new target was built with that
			// filial, so it always passes.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		} 
		return financTipoCobrancaRepository.saveAndFlush(target.merge(command));
	}

	public boolean saveOrUpdateSync(int filialId,
			List<FinancTipoCobranca> list) {
		try {
			// The first exception from any item ends the call with false. Items already saved and
			// flushed before it are not undone here.
			list.parallelStream().forEach(
					val -> {
						val.setId(null);
						this.saveOrUpdate(filialId, val);
					});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
