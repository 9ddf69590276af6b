/*
 * Saves and deletes links between a romaneio and an order document (FatRomaneioPedido). Each save
 * looks up the stored record by uuid when one is given, otherwise starts from a new entity, then
 * merges the command into it and flushes. The bulk sync runs the filial-scoped save for every
 * element. Delete detaches the romaneio from the related PC documents before it removes the row.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatRomaneioPedido;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoPcRepository;
import com.zalralia.repository.empresa.FatRomaneioPedidoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatRomaneioPedidoCommandService {

	@Lazy
	@Inject
	private FatRomaneioPedidoRepository fatRomaneioPedidoRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject 
	private FatDoctoPcRepository fatDoctoPcRepository;
	
	public FatRomaneioPedido create() {
		return new FatRomaneioPedido();
	}

	public FatRomaneioPedido saveOrUpdate(FatRomaneioPedido command) {
		
		FatRomaneioPedido target = new FatRomaneioPedido();
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatRomaneioPedidoRepository.findByUuid(command.getUuid()).orElse(target);
		}		
		
		return fatRomaneioPedidoRepository.saveAndFlush(target.merge(command)); 
	}

	/**
	 * An unknown filialId makes cadFilial.get() throw NoSuchElementException before anything is
	 * saved. A uuid stored under another filial raises IllegalArgumentException. A new record is
	 * built already tied to the loaded filial.
	 */
	public FatRomaneioPedido saveOrUpdate(Integer filialId, FatRomaneioPedido command) {
		
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);		
		
		FatRomaneioPedido target = new FatRomaneioPedido(cadFilial.get());
		
		command.setFilial(cadFilial.get());
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatRomaneioPedidoRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException ("Filial / Empresa  inválida"); 
			}
		}		
		
		return fatRomaneioPedidoRepository.saveAndFlush(target.merge(command)); 
	}
	
	public boolean delete(Integer id) {
		Optional<FatRomaneioPedido> fatRomaneioPedido = fatRomaneioPedidoRepository.findById(id);
		if (fatRomaneioPedido.isPresent()) {
			// Documents sharing this record's controle are unlinked before the row goes, so none
			// of them still points at a deleted link; getFatDoctoC() must be non-null here.
			fatDoctoPcRepository.removeRomaneioIdByControle(fatRomaneioPedido.get().getFatDoctoC().getControle());
			fatRomaneioPedidoRepository.deleteById(id); 
		}
		// True is returned whether or not the id existed.
		return true;
	}	
	
	public boolean saveOrUpdateSync(int filialId, List<FatRomaneioPedido> list) {
		try {
			// Elements are saved in parallel. An exception from any of them escapes forEach and
			// becomes false, while elements already flushed stay saved.
			list.parallelStream().forEach(fatRomaneioPedido -> {
				// The incoming id is cleared, so an existing record is matched only through its
				// uuid.
				fatRomaneioPedido.setId(null);
				saveOrUpdate(filialId, fatRomaneioPedido);
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
