/*
 * Writes and deletes MarketPlaceSpecification records through MarketPlaceSpecificationRepository.
 * Each save finds an existing record or starts a new one, merges the command into it and saves
 * with an immediate flush. The list form repeats the single save for each element. The
 * branch-aware forms of save and delete confine their work to one CadFilial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.MarketPlaceSpecification;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.MarketPlaceSpecificationRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MarketPlaceSpecificationCommandService {

	@Inject
	@Lazy
	private MarketPlaceSpecificationRepository 	marketPlaceSpecificationRepository;

	@Inject
	@Lazy
	private CadFilialRepository							cadFilialRepository;

	public MarketPlaceSpecificationCommandService() { };
	
	public MarketPlaceSpecification saveOrUpdate(MarketPlaceSpecification command) {		
		// The record is found by uuid alone, with no id fallback and no branch check; an unknown
		// uuid produces a new record.
		MarketPlaceSpecification target = marketPlaceSpecificationRepository.findByUuid(command.getUuid()).orElse(new MarketPlaceSpecification());
		return marketPlaceSpecificationRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * Elements are saved concurrently on a parallel stream. collect keeps the input order, so
	 * result i corresponds to input i, and an exception from any element propagates out of the
	 * call.
	 */
	public List<MarketPlaceSpecification> saveOrUpdate(List<MarketPlaceSpecification> list) {
		return list.parallelStream()
				.map((marketPlaceSpecification) -> {
					return this.saveOrUpdate(marketPlaceSpecification);
					})
			.collect(Collectors.toList());
	}

	public MarketPlaceSpecification create() {
		return new MarketPlaceSpecification();
	}
	

	public MarketPlaceSpecification saveOrUpdate(Integer filial, MarketPlaceSpecification command) {
		// get() throws NoSuchElementException if the branch id is unknown.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
		
		MarketPlaceSpecification target = new MarketPlaceSpecification(cadFilial.get());
		
		command.setFilial(cadFilial.get());
		
		// As in the other branch-aware saves, a blank uuid creates a new record under the branch.
		// A uuid found under a different branch throws IllegalArgumentException.
		if (StringUtils.isNotBlank(command.getUuid()))  {
			target = marketPlaceSpecificationRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filial)) {				
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}
		
		return marketPlaceSpecificationRepository.saveAndFlush(target.merge(command));
	};

	/**
	 * Any exception from deleteById is printed and reported as false.
	 */
	public boolean delete(Integer id) {
		try {
			marketPlaceSpecificationRepository.deleteById(id);
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Returns false without deleting when the id does not exist within this branch. Only after
	 * that check does it delete by the bare id.
	 */
	public boolean delete(Integer filial, Integer id) {
		Optional<MarketPlaceSpecification> marketPlaceSpecification = marketPlaceSpecificationRepository.findByFilialIdAndId(filial, id);
		if (!marketPlaceSpecification.isPresent()) {
			return false;
		}
		try {
			marketPlaceSpecificationRepository.deleteById(id);
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
