/*
 * Reads BlackList attachments for the other services. Each method passes its arguments straight to
 * BlackListAnexosRepository and returns the result unchanged. Lookups are by id, by the owning
 * BlackList's codigo, or by that codigo narrowed by status and type, with list and paged variants.
 */
package com.zalralia.service;

import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
import com.zalralia.domain.empresa.BlackListAnexos;
import com.zalralia.repository.empresa.BlackListAnexosRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BlackListAnexosQueryService {

	@Lazy
	@Inject
	private BlackListAnexosRepository blackListAnexosRepository;

	
	public Optional<BlackListAnexos> get(Integer id) {
		return blackListAnexosRepository.findById(id);
	}

	public Page<BlackListAnexos> lista(Pageable pageable) {
			return blackListAnexosRepository.findAll(pageable);
	}
	
	public List<BlackListAnexos> findByBlackListCodigo(String codigo){
		return blackListAnexosRepository.findByBlackListCodigo(codigo);
	}
	
	public Page<BlackListAnexos> findByBlackListCodigo(String codigo, Pageable pageable){
		return blackListAnexosRepository.findByBlackListCodigo(codigo, pageable);
	}
	

	/**
	 * The unpaged variant returns every match. BlackListCommandService uses it to archive all
	 * signed locador contracts of one codigo.
	 */
	public List<BlackListAnexos> findByBlackListCodigoAndAnexoStatusAndAnexoTipo(String codigo, BlackListAnexoStatus anexoStatus, BlackListAnexoTipo anexoTipo){
		return blackListAnexosRepository.findByBlackListCodigoAndAnexoStatusAndAnexoTipo(codigo, anexoStatus, anexoTipo);	
	}

	/**
	 * Callers pass PageRequest.of(0, 1, DESC, "id") to obtain only the newest match.
	 */
	public Page<BlackListAnexos> findByBlackListCodigoAndAnexoStatusAndAnexoTipo(String codigo, BlackListAnexoStatus anexoStatus, BlackListAnexoTipo anexoTipo, Pageable pageable){
		return blackListAnexosRepository.findByBlackListCodigoAndAnexoStatusAndAnexoTipo(codigo, anexoStatus, anexoTipo, pageable);	
	}
	
	public Page<BlackListAnexos> findByBlackListCodigoAndAnexoTipo(String codigo, BlackListAnexoTipo anexoTipo, Pageable pageable){
		return blackListAnexosRepository.findByBlackListCodigoAndAnexoTipo(codigo, anexoTipo, pageable);	
	}


	/**
	 * Package-private, so only classes in com.zalralia.service can look up an attachment by uuid
	 * through this service.
	 */
	Optional<BlackListAnexos> findByUuid(String uuid) {
		return blackListAnexosRepository.findByUuid(uuid);
	}

	
	
}
