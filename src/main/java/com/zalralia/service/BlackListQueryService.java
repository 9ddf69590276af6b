/*
 * Reads BlackList records for the other services: single lookups by id, codigo, uuid or hash,
 * paged listings and text searches, optionally filtered by desativado. Variants that take an order
 * name match it case-insensitively against BlackListOrder constants, falling back to NENHUM when
 * nothing matches. They then rebuild the page request through getPageRequestOrder, which keeps the
 * page number and size. onBLackList decides whether a codigo is currently blocked, based on its
 * due date.
 */
package com.zalralia.service;

import com.zalralia.def.BlackListOrder;
import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.repository.empresa.BlackListRepository;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BlackListQueryService {

	@Lazy
	@Inject
	private BlackListRepository blackListRepository;

	public Optional<BlackList> findOne(Integer id) {

		return blackListRepository.findById(id);
	}

	public Optional<BlackList> get(String codigo) {
		return blackListRepository.findByCodigo(codigo);
	}

	public Optional<BlackList> getByUuid(String uuid) {
		return blackListRepository.findByUuid(uuid);
	}
	
	public Optional<Integer> findByMd5Hash(String hash) {
		return blackListRepository.findByMd5Hash(hash);
	}


	public Page<BlackList> lista(Pageable pageable) {
		return blackListRepository.findAll(pageable);
	}
	
	public Page<BlackList> lista(boolean desativado, Pageable pageable) {
		return blackListRepository.findAll(desativado, pageable);
	}
	
	/**
	 * Any sort already present in pageRequest is discarded and replaced by the one built from
	 * direction and order.
	 */
	public Page<BlackList> lista(boolean desativado, String direction,  String order, PageRequest pageRequest){

		BlackListOrder orderBy = Arrays.asList(BlackListOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
				.findAny()
				.orElse(BlackListOrder.NENHUM);

		 pageRequest = getPageRequestOrder(direction, orderBy, pageRequest);
		return blackListRepository.findAll(desativado, pageRequest);
	}

	public Page<BlackList> lista(String direction,  String order, PageRequest pageRequest){

		BlackListOrder orderBy = Arrays.asList(BlackListOrder.values()).stream()
				.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
				.findAny()
				.orElse(BlackListOrder.NENHUM);

		 pageRequest = getPageRequestOrder(direction, orderBy, pageRequest);
		return blackListRepository.findAll(pageRequest);
	}
	
	/**
	 * Only a search accepted by isValidCNPJ goes through removeNonNumbers; any other text is used
	 * as typed. The upper-cased value is sent both as the name fragment and as the codigo, and a
	 * null search stays null through upperCase.
	 */
	public Page<BlackList> pesquisa(String search, PageRequest pageRequest) {

		search = ValidationService.isValidCNPJ(search) ? ValidationService.removeNonNumbers(search) : search;

		return blackListRepository.findByNomeContainingIgnoreCaseOrCodigo(StringUtils.upperCase(search),
				StringUtils.upperCase(search), pageRequest);
	}
	
	public Page<BlackList> pesquisa(boolean desativado, String search, PageRequest pageRequest) {

		search = ValidationService.isValidCNPJ(search) ? ValidationService.removeNonNumbers(search) : search;

		return blackListRepository.findByNomeContainingIgnoreCaseOrCodigoAndDesativado(StringUtils.upperCase(search),
				StringUtils.upperCase(search), desativado, pageRequest);
	}

	/**
	 * Applies the same order mapping as lista before running the name-or-codigo search.
	 */
	public Page<BlackList> pesquisa(String direction,  String order, String search, PageRequest pageRequest) {
		
		BlackListOrder orderBy = Arrays.asList(BlackListOrder.values()).stream()
				                       .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
				                       .findAny()
				                       .orElse(BlackListOrder.NENHUM);
			
         pageRequest = getPageRequestOrder(direction, orderBy, pageRequest);

		search = ValidationService.isValidCNPJ(search) ? ValidationService.removeNonNumbers(search) : search;

		return blackListRepository.findByNomeContainingIgnoreCaseOrCodigo(StringUtils.upperCase(search),
				StringUtils.upperCase(search), pageRequest);
	}

	public Page<BlackList> pesquisa(boolean desativado, String direction,  String order, String search, PageRequest pageRequest) {
		
		BlackListOrder orderBy = Arrays.asList(BlackListOrder.values()).stream()
				                       .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
				                       .findAny()
				                       .orElse(BlackListOrder.NENHUM);
			
         pageRequest = getPageRequestOrder(direction, orderBy, pageRequest);

		search = ValidationService.isValidCNPJ(search) ? ValidationService.removeNonNumbers(search) : search;

		return blackListRepository.findByNomeContainingIgnoreCaseOrCodigoAndDesativado(StringUtils.upperCase(search),
				StringUtils.upperCase(search), desativado, pageRequest);
	}

	
	/**
	 * The direction is ASC only for a case-insensitive "asc"; anything else, null included, gives
	 * DESC. NENHUM falls to the default branch and keeps the sort by id. For example, ("asc",
	 * VCTO, page 2 of size 20) yields page 2, size 20, sorted by vencimento ascending. The callers
	 * here always pass a non-null order, since a null order would throw at the switch.
	 */
	public PageRequest getPageRequestOrder(String direction, BlackListOrder order, PageRequest pageRequest) {

		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");
        switch (order) {
			case CODIGO:
            	orders = Sort.by(dir, "codigo");	
				break;
			case NOME:
            	orders = Sort.by(dir, "nome");	
				break;
			case VCTO:
            	orders = Sort.by(dir, "vencimento");	
				break;
			case LOGIN:
            	orders = Sort.by(dir, "ultimoLogin");	
				break;
			default:
				break;
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);

	}

	/**
	 * Returns true only when the record exists, has a due date, and that date is strictly before
	 * now. A record without a due date is never reported as blocked.
	 */
	public boolean onBLackList(String codigo) {

		Optional<BlackList> blackList = blackListRepository.findByCodigo(codigo);
		if (blackList.isPresent() &&

				blackList.get().getVencimento() != null &&

				blackList.get().getVencimento().isBefore(LocalDateTime.now())) {
			return true;
		}
		return false;
	}

	/**
	 * assinado selects getContratoAssinado, otherwise getContrato. The result is empty both for an
	 * unknown uuid and when the selected field is null.
	 */
	public Optional<CadArquivo> getContrato(String blackListUuid, boolean assinado) {
		Optional<BlackList> blackList = blackListRepository.findByUuid(blackListUuid);
		if(blackList.isPresent()) {
			BlackList value = blackList.get();
		  	return Optional.ofNullable(assinado?value.getContratoAssinado():value.getContrato());
		}
		return Optional.empty();
	}
}
