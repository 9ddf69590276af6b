/*
 * Saves and deletes measurement tables (FatTabelaMedida). A save merges the command into the
 * record found by uuid or into a new entity, then flushes; the filial-scoped variant also checks
 * ownership. A list is saved element by element in parallel. Deletion works by id alone or only
 * after confirming the id belongs to a filial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatTabelaMedida;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatTabelaMedidaRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatTabelaMedidaCommandService {
	
	@Lazy
	@Inject
	private FatTabelaMedidaRepository fatTabelaMedidaRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;	
	
	public FatTabelaMedida create() {
		return new FatTabelaMedida();
	}

	public FatTabelaMedida saveOrUpdate(FatTabelaMedida command) {
		
		FatTabelaMedida target = new FatTabelaMedida();
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			// When the uuid is not stored, the command is merged into a fresh entity with no
			// filial set.
			target = fatTabelaMedidaRepository.findByUuid(command.getUuid())
					.orElseGet(this::create);
		}		
		
		return fatTabelaMedidaRepository.saveAndFlush(target.merge(command)); 
	}	


	/**
	 * An unknown filialId throws NoSuchElementException, and a uuid owned by another filial raises
	 * IllegalArgumentException.
	 */
	public FatTabelaMedida saveOrUpdate(Integer filialId, FatTabelaMedida command) {
		
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);		
		
		FatTabelaMedida target = new FatTabelaMedida(cadFilial.get());
		
		command.setFilial(cadFilial.get());
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatTabelaMedidaRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException ("Filial / Empresa  inválida"); 
			}
		}		
		
		return fatTabelaMedidaRepository.saveAndFlush(target.merge(command)); 
	}

	public List<FatTabelaMedida> saveOrUpdate(List<FatTabelaMedida> list) {
		
		// Results keep the input order, because toList collects in encounter order. An exception
		// from any element propagates, and earlier saves stay flushed.
		return list.parallelStream()
				   .map(fatTabelaMedida -> saveOrUpdate(fatTabelaMedida))
				   .collect(Collectors.toList());

	}	
	

	
	public void delete(Integer id) {
		fatTabelaMedidaRepository.deleteById(id); 
	}
	
	/**
	 * Returns false when the id is not found under that filial or when deletion throws. In every
	 * case the lookup happens before anything is removed.
	 */
	public boolean delete(Integer filial, Integer id) {
		
		Optional<FatTabelaMedida> fatTabelaMedida = 
			fatTabelaMedidaRepository.findByFilialIdAndId(filial, id);
		
		if (fatTabelaMedida.isPresent()) {
			try {
				fatTabelaMedidaRepository.deleteById(id); 
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return false;
	}	
	
}
