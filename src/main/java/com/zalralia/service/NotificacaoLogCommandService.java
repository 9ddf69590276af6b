/*
 * Saves notification log entries, either merged into a stored row or built from a notification and
 * a blacklist client.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.domain.empresa.NotificacaoLog;
import com.zalralia.repository.empresa.BlackListRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.NotificacaoBlackListJoinTableRepository;
import com.zalralia.repository.empresa.NotificacaoLogRepository;
import com.zalralia.repository.empresa.NotificacaoRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class NotificacaoLogCommandService {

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
	 * Same rule as the notification save: the id must not be null, and a stored row with that id
	 * receives the merged values.
	 */
	public NotificacaoLog saveOrUpdate(NotificacaoLog command) {
		NotificacaoLog target = new NotificacaoLog();
		if (command.getId().intValue()>0)
			target = notificacaoLogRepository.findById(command.getId()).orElse(target);
		
		Optional<NotificacaoLog> exists = notificacaoLogRepository.findById(command.getId()); 
				if(exists.isPresent()) target = exists.get();
		return notificacaoLogRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * Returns null when either the notification id or the client code has no row. Otherwise a log
	 * with the same notification, client, user and type is reused, so repeating the call writes no
	 * second entry.
	 */
	public NotificacaoLog createLog(Integer notificacaoId, String codigo, String usuario, String tipoLog) {
		Optional<Notificacao> notificacao = notificacaoRepository.findById(notificacaoId); 
		Optional<BlackList> blackList = blackListRepository.findByCodigo(codigo);
		if (notificacao.isPresent() && blackList.isPresent() )
			return notificacaoLogRepository.saveAndFlush(
					notificacaoLogRepository
							.findByNotificacaoIdAndClienteCodigoAndUsuarioAndTipoLog(notificacaoId, codigo, usuario, tipoLog)
							.orElse(new NotificacaoLog(notificacao.get(), blackList.get(), usuario, tipoLog)));
		return null;
	}
}
