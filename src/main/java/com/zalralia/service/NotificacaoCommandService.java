/*
 * Writes notifications and their links to blacklist clients, saving each change with saveAndFlush.
 * Updates load the stored row, either by id or by uuid within a branch, apply the incoming values
 * with merge and save the result. When there is no stored row, a new Notificacao is the target.
 * Link changes return the notification's whole link list, newest id first.
 */
package com.zalralia.service;

import com.zalralia.domain.adapter.NotificacaoBlacklistProjection;
import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.domain.empresa.NotificacaoBlackListJoinTable;
import com.zalralia.repository.empresa.BlackListRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.NotificacaoBlackListJoinTableRepository;
import com.zalralia.repository.empresa.NotificacaoLogRepository;
import com.zalralia.repository.empresa.NotificacaoRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class NotificacaoCommandService {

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
	 * The command id must not be null, since intValue is read. An id of zero or less skips the
	 * first lookup and starts from a new Notificacao. Any stored row found for the id becomes the
	 * target that merge writes into.
	 */
	public Notificacao saveOrUpdate(Notificacao command) {
		Notificacao target = new Notificacao();
		if (command.getId().intValue()>0)
			target = notificacaoRepository.findById(command.getId()).orElse(target);
		
		Optional<Notificacao> exists = notificacaoRepository.findById(command.getId()); 
				if(exists.isPresent()) target = exists.get();
		return notificacaoRepository.saveAndFlush(target.merge(command));
	}
	

	/**
	 * Elements are saved concurrently on a parallel stream, so rows are not written in list order,
	 * but the returned list keeps the input order.
	 */
	public List<Notificacao> saveOrUpdate(List<Notificacao> list) {
		return list.parallelStream().map(t->{
					return saveOrUpdate(t);
				}).collect(Collectors.toList());
	}

	public Notificacao create() {
		return new Notificacao();
	}

	/**
	 * The branch must exist, because get is called on the lookup. A blank uuid starts from a new
	 * Notificacao of that branch, and a known uuid loads the stored row.
	 */
	public Notificacao saveOrUpdate(Integer filial, Notificacao command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
		Notificacao target = new Notificacao(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = notificacaoRepository.findByUuid(command.getUuid()).orElse(target);
			// A uuid that is not found leaves the new target of the same branch, so this check
			// only rejects a stored row from another branch.
			if (!target.getFilial().getId().equals(filial)) 
	                throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return notificacaoRepository.saveAndFlush(target.merge(command));
	}
	

	/**
	 * Ids are cleared so each element is matched by uuid within the branch. Any exception from an
	 * element makes the call return false.
	 */
	public boolean saveOrUpdateSync(int filialId, List<Notificacao> list) {
		try {
			
			list.parallelStream().forEach(o->{
				o.setId(null);
				saveOrUpdate(filialId, o);
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean delete(Integer id) {
		try {
			notificacaoRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns false without deleting when no notification with that id belongs to the branch, so
	 * ids from another branch are refused.
	 */
	public boolean delete(Integer filial, Integer id) {
		Optional<Notificacao> notificacao = notificacaoRepository.findByFilialIdAndId(filial, id);
		if (!notificacao.isPresent())
			return false;
		try {
			notificacaoRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public List<NotificacaoBlacklistProjection> addCliente(Integer notificacaoId, String codigo) {
		Optional<Notificacao> notificacao = notificacaoRepository.findById(notificacaoId); 
		Optional<BlackList> blackList = blackListRepository.findByCodigo(codigo);
		// The link is written only when both the notification and the blacklist code exist. An
		// existing link for the pair is saved again instead of adding a duplicate.
		if (notificacao.isPresent() && blackList.isPresent() )
				notificacaoBlackListJoinTableRepository.saveAndFlush(
						notificacaoBlackListJoinTableRepository
								.findByNotificacaoIdAndClienteCodigo(notificacaoId, codigo)
								.orElse(new NotificacaoBlackListJoinTable(notificacao.get(), blackList.get())));
		return notificacaoBlackListJoinTableRepository.findByNotificacaoId(notificacaoId,
				Sort.by(Sort.Direction.DESC, "id"));
	}

	public List<NotificacaoBlacklistProjection> removeCliente(Integer notificacaoId, String codigo) {
		long deletedCount = notificacaoBlackListJoinTableRepository
				.deleteByNotificacaoIdAndClienteCodigo(notificacaoId, codigo);
		// The list is returned whether or not anything was deleted.
		return notificacaoBlackListJoinTableRepository.findByNotificacaoId(notificacaoId,
				Sort.by(Sort.Direction.DESC, "id"));
	}

}
