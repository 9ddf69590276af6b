/*
 * Writes FatClassTributaria records singly, in lists, or tied to a filial. saveOrUpdate reuses the
 * row that matches the command's uuid or starts a new entity, then merges the command into it and
 * flushes. The filial variant forces the command's id to "0" and binds both target and command to
 * the filial loaded by filialId. It refuses to update a row that belongs to another filial.
 * saveOrUpdateSync applies the filial variant to a whole list in parallel.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FatClassTributariaRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatClassTributariaCommandService {

	@Lazy
	@Inject
	private FatClassTributariaRepository fatClassTributariaRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository; 

	public FatClassTributaria create() {
		return new FatClassTributaria();
	}

	public FatClassTributaria saveOrUpdate(FatClassTributaria command) {

		FatClassTributaria target = new FatClassTributaria();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatClassTributariaRepository.findByUuid(command.getUuid()).orElse(target);
		}

		return fatClassTributariaRepository.saveAndFlush(target.merge(command));

	}

	
	public List<FatClassTributaria> saveOrUpdate( List<FatClassTributaria> command) {
		// Each element is saved on its own in a parallel stream; collect keeps the results in
		// input order.
		return command.parallelStream().map(val -> saveOrUpdate(val)).collect(Collectors.toList());
	}

	public FatClassTributaria saveOrUpdate(Integer filialId, FatClassTributaria command) {
	command.setId("0");
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		/**filial corrente*/ 
		FatClassTributaria target = new FatClassTributaria(cadFilial.get());
		/** comando recebe a filial corrente **/
		command.setFilial(cadFilial.get());
		

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatClassTributariaRepository.findByUuid(command.getUuid()).orElse(target);
			
			// A uuid with no stored row leaves the new target, which already holds the current
			// filial, so this check only fails for rows of another filial.
			if ( !target.getFilial().getId().equals(filialId) ){
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
			
		}

		return fatClassTributariaRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(String id) {
		try {
			fatClassTributariaRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean saveOrUpdateSync(int filialId, List<FatClassTributaria> list) {

		try {
			list.parallelStream().forEach( val -> {
				val.setId(null);
				saveOrUpdate(filialId, val);
			});
			return true;
		} catch (Exception e) {
			// Any element that throws ends the call with false, but the elements already saved by
			// then are not undone by this method.
			e.printStackTrace();
			return false;
		}
	}

}
