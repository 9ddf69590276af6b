/*
 * Creates, saves and deletes production order items. On save, the item total is recomputed from
 * value and quantity, and the item is merged into a record found by uuid, else by id, else a new
 * one.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatOrdemProducaoItem;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatOrdemProducaoItemRepository;
import com.zalralia.repository.empresa.FatOrdemProducaoRepository;

import java.math.BigDecimal;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatOrdemProducaoItemCommandService {
	

	@Lazy
	@Inject
	private FatOrdemProducaoRepository fatOrdemProducaoRepository;

	@Lazy
	@Inject
	private FatOrdemProducaoItemRepository fatOrdemProducaoItemRepository;
	

	public FatOrdemProducaoItem create() {
		return new FatOrdemProducaoItem();
	}

	public FatOrdemProducaoItem saveOrUpdate(FatOrdemProducaoItem command) {

		FatOrdemProducaoItem target = new FatOrdemProducaoItem();
		
		// The total is value × quantity, or zero when either is missing, for example 1.25 × 4 =
		// 5.00. It is set on the command so the merge carries it over.
		command.setValorTotal(Try
				.ofFailable(()-> command.getValor()
				.multiply(command.getQtde()))
				.orElse(BigDecimal.ZERO));
		
		target = fatOrdemProducaoItemRepository
				.findByUuid(command.getUuid())
				.orElse(command.getId() == null ? target : fatOrdemProducaoItemRepository.findById(command.getId())
								.orElse(target));
		
		return fatOrdemProducaoItemRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(FatOrdemProducaoItem command) {
		
		// Only items with a positive id are deleted; others return true untouched. A failed delete
		// returns false.
		if (command.getId()>0) {
			try {
				fatOrdemProducaoItemRepository.delete(command);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	
}
