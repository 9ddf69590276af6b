/*
 * Writes FatTextoAdic records through FatTextoAdicRepository, optionally scoped to a CadFilial
 * branch. Each save picks a target, either the stored record with the command's uuid or a fresh
 * instance. It then merges the command into that target and saves with an immediate flush.
 * saveOrUpdateSync runs a list through the branch-scoped save, and both it and delete report
 * failure as false instead of throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FatTextoAdic;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FatTextoAdicRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatTextoAdicCommandService {

	@Lazy
	@Inject
	private FatTextoAdicRepository fatTextoAdicRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public FatTextoAdic create() {

		return new FatTextoAdic();

	}

	public FatTextoAdic saveOrUpdate(FatTextoAdic command) {

		FatTextoAdic target = new FatTextoAdic();

		if (StringUtils.isNotBlank(command.getUuid())) {


			// A uuid with no stored match falls back to the fresh instance, so the command is
			// inserted as a new record.
			target = fatTextoAdicRepository.findByUuid(command.getUuid()).orElse(target);

		}

		return fatTextoAdicRepository.saveAndFlush(target.merge(command));

	}
	public FatTextoAdic saveOrUpdate(Integer filialId, FatTextoAdic command) {




		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		
		// Requires an existing branch: an empty Optional makes get() throw before anything is
		// saved.
		FatTextoAdic target = new FatTextoAdic(cadFilial.get());
		
		command.setFilial(cadFilial.get());

		if (StringUtils.isNotBlank(command.getUuid())) {


			target = fatTextoAdicRepository.findByUuid(command.getUuid()).orElse(target);
			
			// Example: a uuid stored under branch 3 but sent with filialId 5 is rejected here,
			// before any merge or save.
			if (!target.getFilial().getId().equals(filialId) ) {
				
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
			

		}

	
		return fatTextoAdicRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(Integer id) {
		
		try {
			fatTextoAdicRepository.deleteById(id);
			return true;
			
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}
		
	}
	/**
	 * Items run on a parallel stream; the first exception escaping any save is caught below and
	 * yields false.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FatTextoAdic> list) {
		try {
			list.parallelStream().forEach(fatTextoAdic->{
				
				// ids are cleared so existing records are matched by uuid only
				fatTextoAdic.setId(null);
				saveOrUpdate(filialId, fatTextoAdic);
				
										
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
		
	}

}
