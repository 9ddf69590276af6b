/*
 * Writes FatProdutoClassTrib records, matching incoming data to stored rows by uuid. An existing
 * row is merged with the command and flushed; otherwise a new entity is filled and saved. The
 * filial-scoped variants load the filial first, force it onto the command, and refuse to overwrite
 * a row that belongs to another filial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatProdutoClassTrib;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatProdutoClassTribRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoClassTribCommandService {
	
	@Lazy
	@Inject
	private FatProdutoClassTribRepository fatProdutoClassTribRepository;
	
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	
	public FatProdutoClassTrib create() {
		return new FatProdutoClassTrib();
	}

	public FatProdutoClassTrib saveOrUpdate(FatProdutoClassTrib command) {
		FatProdutoClassTrib target = new FatProdutoClassTrib();

		// A blank or null uuid creates a new record, and so does a uuid that matches no stored
		// row.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatProdutoClassTribRepository.findByUuid(command.getUuid()).orElse(target);
		} 

		return fatProdutoClassTribRepository.saveAndFlush(target.merge(command));
	}
	
	
	public List<FatProdutoClassTrib> saveOrUpdate(List<FatProdutoClassTrib> list) {
		// Items are saved concurrently, and the returned list keeps the input order.
		return
				list
						.parallelStream()
						.map(this::saveOrUpdate)
						.collect(Collectors.toList());
	}
	
	
	
	public FatProdutoClassTrib saveOrUpdate(Integer filialId, FatProdutoClassTrib command) {
		command.setId(0);
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);		
		
		// get() throws NoSuchElementException when the filial id does not exist, before anything
		// is saved.
		FatProdutoClassTrib target = new FatProdutoClassTrib(cadFilial.get());
		command.setFilial(cadFilial.get());
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatProdutoClassTribRepository.findByUuid(command.getUuid()).orElse(target);
			
			// Compares the filial of the stored row with the requested one, so a uuid from another
			// filial throws.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return fatProdutoClassTribRepository.saveAndFlush(target.merge(command));
	}
	
	
	public boolean delete(Integer id) {
		try {			
			// Any failure is printed and reported as false instead of being thrown.
			fatProdutoClassTribRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	public boolean saveOrUpdateSync(int filialId, List<FatProdutoClassTrib> list) {
		try {
			// Each item goes through the filial-scoped saveOrUpdate in parallel; if any item
			// throws, the result is false.
			list
					.parallelStream()
					.forEach(
							val -> {
								val.setId(null);
								this.saveOrUpdate(filialId, val);
							});
			
			
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
		
	}
	
	
}
