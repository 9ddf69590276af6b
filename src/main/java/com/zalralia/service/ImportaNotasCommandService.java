package com.zalralia.service;

import com.zalralia.domain.empresa.ImportaNotas;
import com.zalralia.repository.empresa.ImportaNotasRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Writes ImportaNotas rows, keyed in practice by notaId.
 */
@Lazy
@Service
public class ImportaNotasCommandService {

	 @Inject
@Lazy
  private ImportaNotasRepository importaNotasRepository;
	 
	 public ImportaNotas saveOrUpdate(ImportaNotas command) {
		 
		 ImportaNotas target = new ImportaNotas();
		 // A positive id loads the stored row to merge into. Otherwise a blank entity is used,
		 // which saving will insert.
		 if(command.getId()>0) {
			 target = importaNotasRepository.findById(command.getId()).orElse(target);
		 }
		 
		 // A row stored under the same notaId in the same filial takes precedence over the id
		 // lookup, so re-importing a nota updates its row.
		 Optional<ImportaNotas> exists = command.getFilial() == null ? importaNotasRepository.findByNotaId(command.getNotaId())
				 : importaNotasRepository.findByNotaIdAndFilialId(command.getNotaId(), command.getFilial().getId());
		 if(exists.isPresent()) {
			 target = exists.get();
		 }
		 
		 return importaNotasRepository.saveAndFlush(target.merge(command));
		 
	 }
	 
	 /**
	  * Saves in order, each item flushed on its own. The result keeps the input order.
	  */
	 public List<ImportaNotas> saveOrUpdate(List<ImportaNotas> list) {
		 return list.stream() 
			 .map(importaNotas -> saveOrUpdate(importaNotas))
			 .collect(Collectors.toList());
	 }
	 
	 public ImportaNotas create() {
		 return new ImportaNotas();
	 }
	 
	 /**
	  * Any failure, such as an unknown id, is reported as false rather than thrown.
	  */
	 public boolean delete(Integer id) {
		 try{
			 importaNotasRepository.deleteById(id); 
		    return true;
		 }catch(Exception e) {
			 return false; 
		 }
	 }
	 
	
	
}
