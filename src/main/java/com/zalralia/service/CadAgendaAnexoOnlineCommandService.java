/*
 * Maintains the records that attach stored online files to agenda entries. The single-argument
 * saveOrUpdate updates an existing record or creates one. The overload that takes an agenda id
 * saves the file first and then always creates a new link record. maskAsDeleted keeps the link row
 * and only sets the linked file's status to DELETED_FILE with the given secret id, while delete
 * removes the link row. Both of those print the stack trace and return false when an exception
 * occurs.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaAnexoOnline;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.repository.empresa.CadAgendaAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadAgendaRepository;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaAnexoOnlineCommandService {

	@Lazy
	@Inject
	private CadAgendaRepository cadAgendaRepository;

	@Lazy
	@Inject
	private CadAgendaAnexoOnlineRepository cadAgendaAnexoOnlineRepository;

	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository;

	public CadAgendaAnexoOnline create() {
		return new CadAgendaAnexoOnline();
	}

	public CadAgendaAnexoOnline saveOrUpdate(CadAgendaAnexoOnline command) {
		// The record is looked up by uuid first, then by id when one is given, else a fresh
		// instance is used; e.g. an unknown uuid with id 7 updates row 7 if it exists.
		CadAgendaAnexoOnline target = cadAgendaAnexoOnlineRepository.findByUuid(command.getUuid())
				.orElseGet(() -> command.getId() == null ? create()
						: cadAgendaAnexoOnlineRepository.findById(command.getId())
						.orElseGet(this::create));
		
		return cadAgendaAnexoOnlineRepository.saveAndFlush(target.merge(command));
	}

	public CadAgendaAnexoOnline saveOrUpdate(Long agendaId, CadArquivoOnline cadArquivoOnline){
		CadAgendaAnexoOnline target = create();
		
		target.setCadAgenda(cadAgendaRepository.findById(agendaId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Agenda [%s] não encontrado" ,agendaId))));
		
		// The passed file takes the agenda's branch and is saved before the link, so the link
		// points at a persisted file; a missing agenda throws before anything is written.
		cadArquivoOnline.setFilial(target.getCadAgenda().getFilial());
		
		cadArquivoOnline = cadArquivoOnlineRepository.saveAndFlush(cadArquivoOnline);
		
		target.setCadArquivoOnline(cadArquivoOnline);
		
		return cadAgendaAnexoOnlineRepository.saveAndFlush(target);
	}
	
	public boolean maskAsDeleted(Integer id, Integer secretId) {
		try {
			cadAgendaAnexoOnlineRepository.findById(id)
			.map(CadAgendaAnexoOnline::getCadArquivoOnline)
			.ifPresent(cadArquivoOnline -> 
						cadArquivoOnlineRepository.setStatusById(CadArquivoOnlineStatus.DELETED_FILE, secretId, cadArquivoOnline.getId()));

			// True is also returned when no attachment has this id, since ifPresent then does
			// nothing.
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;
	}

	public boolean delete(Integer id) {
		try {
			cadAgendaAnexoOnlineRepository.deleteById(id);
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;
	}
}
