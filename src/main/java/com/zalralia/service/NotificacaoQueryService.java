/*
 * Read-side queries for notifications and their blacklist client links. Paged lists and searches
 * rebuild the PageRequest with a fixed or requested sort before calling NotificacaoRepository.
 * Branch-scoped calls resolve the order name to a DefaultOrder and get the sort through
 * getPageRequestOrder. The static helpers classify a notification by TipoNotificacao and treat a
 * missing type as AVISO.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.def.TipoNotificacao;
import com.zalralia.domain.adapter.NotificacaoBlacklistProjection;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.NotificacaoBlackListJoinTableRepository;
import com.zalralia.repository.empresa.NotificacaoRepository;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class NotificacaoQueryService {
	
	@Lazy
	@Inject
	private NotificacaoRepository notificacaoRepository;
	
	@Lazy
	@Inject
	private NotificacaoBlackListJoinTableRepository notificacaoBlackListJoinTableRepository;
	
	/**
	 * Returns null, instead of an empty Optional, when the id is not found.
	 */
	public Notificacao getOne(Integer codigo) {
		return notificacaoRepository.findById(codigo).orElse(null);
	}

	public Optional<Notificacao> findById(Integer codigo) {
		return notificacaoRepository.findById(codigo);
	}

	public Optional<Notificacao> findById(int filial, int id) {
		return notificacaoRepository.findByFilialIdAndId(filial, id);
	}

	public Page<Notificacao> lista(Pageable pageable, Boolean desativado) {
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id","texto"));
		// A null desativado flag is passed as false.
		return notificacaoRepository.findAll(ObjectUtils.defaultIfNull(desativado, false), pageable);
	}
	
	public Page<Notificacao> pesquisa(String search, PageRequest pageRequest, Boolean desativado) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("id","texto"));
		// Search text is uppercased, with null treated as empty, and its integer value is passed
		// as well. "12" gives ("12", 12), "abc" gives ("ABC", 0), and null gives ("", 0) because
		// the parse fails.
		return notificacaoRepository.findBySearch(
			      Optional.ofNullable(search).orElse("").toUpperCase(),
			      Try.ofFailable(()->Optional.of(Integer.valueOf(search)).get())
			    		  .orElse(0),
			      ObjectUtils.defaultIfNull(desativado, false)
			      ,pageRequest);
	}
	
	public Page<Notificacao> lista(String direction, String order, int filial, int page, int size) {
		// The order name is matched to a DefaultOrder name ignoring case. Null or unknown names
		// fall back to NENHUM, which getPageRequestOrder sorts by id.
		return notificacaoRepository.findByFilialId(filial, 
				getPageRequestOrder(direction,
						Arrays.asList(DefaultOrder.values()).stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM),
						PageRequest.of(page, size)));
	}
	
	public Page<Notificacao> pesquisa(String direction, String order, int filial, int page, int size, String search, boolean desativado) {
		// a numeric search is first tried as an exact id of the branch
		if (StringUtils.isNumeric(search)) {
			// A matching id in the branch yields a one-element page and skips the text search. A
			// numeric string too large for an int fails the parse and falls through.
			Optional<Notificacao> notificacao = Try.ofFailable(() -> notificacaoRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
					if (notificacao.isPresent())
						return new PageImpl<Notificacao>(Arrays.asList(notificacao.get()));
		}
		
		// Here a non-numeric search passes -1 as the number, so "abc" gives ("ABC", -1). A null
		// search stays null after upperCase.
		return notificacaoRepository.findBySearch(StringUtils.upperCase(search), 
				Try.ofFailable(()->Optional.of(Integer.valueOf(search)).get()).orElse(-1),
				filial, desativado, 
				getPageRequestOrder(direction,
						Arrays.asList(DefaultOrder.values()).stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM),
						 PageRequest.of(page, size)));

	}
	
	public List<NotificacaoBlacklistProjection> getClientes(Integer notificacaoId) {
		return notificacaoBlackListJoinTableRepository.findByNotificacaoId(notificacaoId, Sort.by(Sort.Direction.DESC,"id"));
	}
	
	public List<NotificacaoBlacklistProjection> getByClienteCodigo(String codigo, PageRequest pageRequest) {
		return notificacaoBlackListJoinTableRepository.findProjectionByClienteCodigo(codigo, pageRequest);
	}
	
	public List<NotificacaoBlacklistProjection> getByClienteCodigo(String codigo, int pageNumber, int pageSize) {
		// Sorts newest id first.
		return getByClienteCodigo(codigo, PageRequest.of(pageNumber, pageSize, Sort.by(Sort.Direction.DESC,"id")));
	}
	
	public List<Notificacao> getNotificacaoByClienteCodigo(String codigo, int pageNumber, int pageSize) {
		return notificacaoBlackListJoinTableRepository.findByClienteCodigo(codigo, PageRequest.of(pageNumber, pageSize, Sort.by(Sort.Direction.DESC,"id")));
	}

	
	public List<Notificacao> lista(Pageable pageable) {
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id","texto"));
		return notificacaoRepository.findAllNotInJoinTable(pageable);
	}
	
	public List<Notificacao> listaValido(Pageable pageable) {
		pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id","texto"));
		// The current time is read on each call and passed to the validity query.
		return notificacaoRepository.findAllNotInJoinTableByValidadeAfter(LocalDateTime.now(), pageable);
	}
	
	
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		// "ASC" in any letter case gives ascending, and anything else gives descending. DESC is an
		// order key that sorts by texto, while CODIGO and all other keys sort by id.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC")?Sort.Direction.ASC:Sort.Direction.DESC;
		Sort orders = Sort.by(dir,"id");
		switch (order) {
		case CODIGO:
			orders = Sort.by(dir,"id");
			break;
		case DESC:
			orders = Sort.by(dir,"texto");
			break;
		default:
			break;
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
	
	/**
	 * The notification must not be null. A null type counts as AVISO, so such a notification is an
	 * aviso and not a cobranca.
	 */
	public static boolean isAviso(Notificacao notificacao) {
		return Optional.ofNullable(notificacao.getTipoNotificacao()).orElse(TipoNotificacao.AVISO)
					.equals(TipoNotificacao.AVISO);
	}
	
	public static boolean isCobranca(Notificacao notificacao) {
		return Optional.ofNullable(notificacao.getTipoNotificacao()).orElse(TipoNotificacao.AVISO)
					.equals(TipoNotificacao.COBRANCA);
	}
}
