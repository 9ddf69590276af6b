/*
 * Creates, upserts and deletes MarkParameter records through MarkParameterRepository. The two
 * saveOrUpdate methods first find an existing record or make a new one, then merge the command
 * into it and save with an immediate flush. The branch-aware variant ties the record to a
 * CadFilial and rejects a uuid that belongs to another branch. Both delete methods catch any
 * exception, print it and report the outcome as a boolean.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.MarkParameter;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.MarkParameterRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MarkParameterCommandService {

	@Inject
	@Lazy
	private MarkParameterRepository 	markParameterRepository;

	@Inject
	@Lazy
	private CadFilialRepository 			cadFilialRepository;
	
	public MarkParameterCommandService() {};
	
	public MarkParameter create() {
		return new MarkParameter();		
	};
	/**
	 * The record is looked up by uuid first. If that finds nothing and the command has an id, it
	 * is looked up by id, and failing both a new entity is used. Example: an unknown uuid with id
	 * 7 updates record 7. Because orElse evaluates its argument eagerly, findById runs whenever
	 * the id is non-null, even when the uuid matched.
	 */
	public MarkParameter saveOrUpdate(MarkParameter command) {
		MarkParameter target = new MarkParameter();
		target = markParameterRepository
				.findByUuid(command.getUuid())
				.orElse(
					command.getId() == null ? target : markParameterRepository
						.findById(command.getId())
						.orElse(target));
		return markParameterRepository.saveAndFlush(target.merge(command));
	};
	
	public MarkParameter saveOrUpdate(Integer filialId, MarkParameter command) {
		// cadFilial.get() throws NoSuchElementException when no branch has this id.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		
		MarkParameter target = new MarkParameter(cadFilial.get());
		
		command.setFilial(cadFilial.get());
		
		// A blank uuid always creates a new record under the branch. An unknown uuid falls back to
		// that new target, whose branch is filialId, so the check passes. A uuid found under a
		// different branch throws IllegalArgumentException.
		if (StringUtils.isNotBlank(command	.getUuid()))  {
			target = markParameterRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId)) {				
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		} 
		
		return markParameterRepository.saveAndFlush(target.merge(command));
	};
	/**
	 * Returns false instead of throwing when deleteById fails for any reason.
	 */
	public boolean delete(Integer id) {
		try {
			markParameterRepository.deleteById(id);
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The branch id and record id are both passed to the repository, which does the deletion; any
	 * exception yields false.
	 */
	public boolean deleteByFilialId(Integer filialId, Integer id) {
		try {
			markParameterRepository.deleteByFilialIdAndId(filialId, id);
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
