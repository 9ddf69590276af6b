/*
 * Saves payment-condition installments, either one at a time, as a list, or as one edit followed
 * by a recalculation of its siblings. An edit is merged into the stored row found by uuid. Then
 * all installments of the same condition are reloaded and passed through FatCondPgPQueryService:
 * first due days, then the charging fields copied down, then percentages. Each result is saved
 * back. The list saves run in parallel and report failure through null or false instead of
 * throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatCondPgPRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatCondPgPCommandService {
	
	@Lazy @Inject private FatCondPgPRepository fatCondPgPRepository;
	@Lazy @Inject private CadFilialRepository cadFilialRepository;
	
	@Lazy @Inject private FatCondPgPQueryService fatCondPgPQueryService;
	

	/**
	 * Updates the stored row with the same uuid when one exists; otherwise the merge goes into a
	 * new installment.
	 */
	public FatCondPgP saveOrUpdate(FatCondPgP command) {
		FatCondPgP target = new FatCondPgP();
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatCondPgPRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return fatCondPgPRepository.saveAndFlush(target.merge(command));
	}
		
	public List<FatCondPgP> saveOrUpdateAndRecalc(FatCondPgP command) {
		FatCondPgP target = new FatCondPgP();
		if (StringUtils.isNotBlank(command.getUuid())) {
			Optional<FatCondPgP> stored = fatCondPgPRepository.findByUuid(command.getUuid());
			if (stored.isPresent()) {
				target = stored.get();
				// A stored installment keeps its own parent condition, so this call cannot move it
				// to another condition, and the sibling reload below uses the stored parent.
				command.setFatCondPg(target.getFatCondPg());
			}
		}
		
		command = fatCondPgPRepository.saveAndFlush(target.merge(command));
	
		
		// Reloaded after the flush, so the list includes the just-saved row. The three
		// recalculations change this same list in place before it is saved again.
		List<FatCondPgP> fatCondPgPS = fatCondPgPRepository.findByFatCondPg(command.getFatCondPg());
		return saveOrUpdateList(
				fatCondPgPQueryService.
				recalcParcelasPerc(
						fatCondPgPQueryService.
										recalcParcelasValues(fatCondPgPQueryService.recalcParcelasVcto(fatCondPgPS, command),
										command)
				,command));
	}
	
	/**
	 * Returns null rather than an empty list when any save throws, so callers must handle null.
	 */
	public List<FatCondPgP> saveOrUpdateList(List<FatCondPgP> list) {
		try {
			return list.parallelStream().map(val->{return saveOrUpdate(val);}).collect(Collectors.toList());
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Boolean form of the list save: false if any element's save threw.
	 */
	public boolean saveOrUpdate(List<FatCondPgP> list) {
		try {
			list.parallelStream().forEach(val->{
				saveOrUpdate(val);
			});
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Any exception from the delete is printed and reported as false.
	 */
	public boolean delete(Integer id) {
		try {
			fatCondPgPRepository.deleteById(id);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
		
}
