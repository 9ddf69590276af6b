/*
 * Read-side queries for notification logs: lookup by id, paged lists, and the entries of one
 * notification and client. getPageRequestOrder turns a direction string and a DefaultOrder into a
 * PageRequest that keeps the page number and size.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.adapter.NotificacaoLogProjection;
import com.zalralia.domain.empresa.NotificacaoLog;
import com.zalralia.repository.empresa.BlackListRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.NotificacaoBlackListJoinTableRepository;
import com.zalralia.repository.empresa.NotificacaoLogRepository;
import com.zalralia.repository.empresa.NotificacaoRepository;

import java.util.List;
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
public class NotificacaoLogQueryService {
	
	@Lazy
	@Inject
	private NotificacaoRepository notificacaoRepository;
	
	@Lazy
	@Inject
	private NotificacaoBlackListJoinTableRepository notificacaoBlackListJoinTableRepository;
	
	@Lazy
	@Inject
	private BlackListRepository blackListRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	@Lazy
	@Inject
	private NotificacaoLogRepository notificacaoLogRepository;
	
	/**
	 * Returns null, instead of an empty Optional, when no log has that id.
	 */
	public NotificacaoLog getOne(Integer codigo) {
		return notificacaoLogRepository.findById(codigo).orElse(null);
	}
	
	public Optional<NotificacaoLog> findById(Integer codigo) {
		return notificacaoLogRepository.findById(codigo);
	}
	
	/**
	 * The caller's sort is replaced by id, then usuario. Page number and size are kept.
	 */
	public Page<NotificacaoLog> lista(Pageable pageable, Boolean desativado) {
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id","usuario"));
		return notificacaoLogRepository.findAll(pageable);
	}

	public Page<String> lista(Integer id, Pageable pageable) {
		// Any sort on the incoming pageable is dropped, and only page number and size reach the
		// query.
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize());
		return notificacaoLogRepository.findByNotificacaoId(id, pageable);
	}
	
	public List<NotificacaoLogProjection> lista(Integer notificacaoId, String codigoCliente) {
		return notificacaoLogRepository.findByNotificacaoIdAndClienteCodigo(notificacaoId, codigoCliente);
	}
	
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		// Only "ASC", in any letter case, gives ascending; null or any other text gives
		// descending.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC")?Sort.Direction.ASC:Sort.Direction.DESC;
		Sort orders = Sort.by(dir,"id");
		// CODIGO and every key without a case sort by id, while DESC sorts by name. For example
		// ("asc", DESC, page 2, size 20) gives page 2 of size 20 sorted by name ascending.
		switch (order) {
		case CODIGO:
			orders = Sort.by(dir,"id");
			break;
		case DESC:
			orders = Sort.by(dir,"name");
			break;
		default:
			break;
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
}
