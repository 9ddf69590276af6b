/*
 * Reads online files by id, by uuid or by a set of statuses within a branch. The paged status
 * query turns the caller's order and direction strings into a sorted PageRequest through
 * getPageRequestOrder, keeping the caller's page number and size.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadArquivoOnlineQueryService {

	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository;

	/**
	 * Returns null, rather than an empty Optional, when no file has this id.
	 */
	public CadArquivoOnline get(Long id) {
		return cadArquivoOnlineRepository.findById(id).orElse(null);
	}

	public Optional<CadArquivoOnline> findById(Long id) {
		return cadArquivoOnlineRepository.findById(id);
	}

	public Optional<CadArquivoOnline> findByUUID(String uuid) {
		return cadArquivoOnlineRepository.findByUuid(uuid);
	}
	
	public Page<CadArquivoOnline> findByStatus(int filialId, List<CadArquivoOnlineStatus> status, 
			String order, String direction, PageRequest pageRequest ) throws IllegalAccessException{

		// Order names are matched case-insensitively; no match, including null, falls back to
		// NENHUM.
		CadastroAnexoOnlineOrder cadastroOrder = Arrays.asList(CadastroAnexoOnlineOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny()
				.orElse(CadastroAnexoOnlineOrder.NENHUM);
		
		return cadArquivoOnlineRepository.findByStatusInAndFilialId(status, filialId, getPageRequestOrder(direction,
				cadastroOrder, pageRequest));
	}
	
	/**
	 * No sort is passed here, so the rows are unsorted unless the repository query orders them.
	 */
	public List<CadArquivoOnline> findByStatus(int filialId, List<CadArquivoOnlineStatus> status) {
		return cadArquivoOnlineRepository.findByStatusInAndFilialId(status, filialId);
	}
	
	/**
	 * Only "ASC", in any case, sorts ascending; anything else sorts descending. NENHUM sorts by
	 * id, TAMANHO by fileSize and NOME by fileName, so order "tamanho" with direction "asc" gives
	 * fileSize ascending. Any other value keeps the id sort.
	 */
	public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order, PageRequest pageRequest) {
		Sort orders = Sort.by(StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC, "id");
		switch (order) {
		case NENHUM:
			orders = Sort.by(StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC, "id");
			break;
		case TAMANHO:
			orders = Sort.by(StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC, "fileSize");
			break;
		case NOME:
			orders = Sort.by(StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC, "fileName");
			break;
		}

		return PageRequest.of(
				pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
	

}
