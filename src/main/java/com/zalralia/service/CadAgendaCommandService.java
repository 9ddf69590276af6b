/*
 * Writes agenda entries. It can copy an existing entry (idem), run a plain upsert by controle, or
 * run two upserts bound to a branch. It also updates single columns by branch and controle, and
 * deletes an entry after unlinking its attachments. The branch-bound upserts look for an existing
 * row by uuid, then by controle, else start a new agenda for the branch. They reject a row of
 * another branch, then merge the command into the target and saveAndFlush it.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaTag;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.CadAgendaAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadAgendaRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaCommandService {
	@Lazy
	@Inject
	private CadAgendaRepository cadAgendaRepository;

	@Lazy
	@Inject
	private UsuarioSecretRepository usuarioSecretRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;

	@Lazy
	@Inject
	private CadAgendaAnexoOnlineRepository cadAgendaAnexoOnlineRepository;

	public CadAgenda create() {
		return new CadAgenda();
	}
	

	public CadAgenda idem(int filialId, long controle) {
		Optional<CadAgenda> from = cadAgendaRepository.findByFilialIdAndControle(filialId, controle);
				
		if(!from.isPresent()) {
			throw new IllegalArgumentException("LCTO NÃO ENCONTRADO");
		}
		
		// The copy is built for the source's branch and filled by mergeToIdem. Emission is reset
		// to now and uuid cleared, so the copy does not carry the source's uuid.
		CadAgenda cadAgenda = new CadAgenda(from.get().getFilial()).mergeToIdem(from.get());
		cadAgenda.setEmissao(LocalDateTime.now());
		cadAgenda.setUuid(null);
		
		return cadAgendaRepository.saveAndFlush(cadAgenda);
		
	}
	
	
	public CadAgenda saveOrUpdate(CadAgenda command) {
		CadAgenda target = new CadAgenda();
		// Only a positive controle triggers the lookup; when findByControle yields null the fresh
		// instance is kept and the command merges into a new agenda.
		if (command.getControle() > 0)
			target = Optional.ofNullable(cadAgendaRepository.findByControle(command.getControle())).orElse(target);

		return cadAgendaRepository.saveAndFlush(target.merge(command));
	}

	
	public boolean delete(Long id) {
		try {
			// desvincula os anexos, guardando o controle da agenda, antes de excluí-la
			cadAgendaAnexoOnlineRepository.findByCadAgendaControle(id)
			.forEach(cadAgendaAnexoOnline -> {
				cadAgendaAnexoOnline.setCadAgenda(null);
				cadAgendaAnexoOnline.setAgendaControle(id);
				cadAgendaAnexoOnlineRepository.saveAndFlush(cadAgendaAnexoOnline);
			});

			// Runs after every attachment has been saved without the agenda, so none still
			// references it at delete time; any exception is printed and false returned.
			cadAgendaRepository.deleteById(id);

			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;
	}
	
	
	
	public CadAgenda saveOrUpdateWeb(Usuario usuario, Integer filialId, CadAgenda command) throws Exception {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		// Optional.get throws NoSuchElementException for an unknown branch id. The new target
		// already carries this branch, so the branch check below passes for new agendas.
		CadAgenda target = new CadAgenda(cadFilial.get());
		command.setFilial(cadFilial.get());
		
		command.setUsuario(usuario);
		// Document and organ references are replaced by stubs holding only their key, built from
		// the adapter and the current organ, so merge receives identifiers.
		command.setFatDoctoC(Optional.ofNullable(command.getFatDoctoCAdapter())
				.map(lcto-> FatDoctoC.builder().controle(lcto.getControle()).build()).orElse(null));
		command.setCadCadastroOrgao(Optional.ofNullable(command.getCadCadastroOrgao())
				.map(cadastro->CadCadastro.builder().id(cadastro.getId()).build()).orElse(null));
		
		try {
			// Logging failures are printed and ignored, so they do not stop the save.
			LogAction.printLog(LogActionEnum.ALL, getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName(),
					"CONTROLE[" + command.getControle() + "]");

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		// A positive controle without a uuid gets a newly generated one, so the lookup below is
		// reached; if findByUuid finds nothing it falls back to findByControle. orElse evaluates
		// findByControle even when the uuid matches.
		if(ObjectUtils.defaultIfNull(command.getControle(),0L)>0 && StringUtils.isBlank(command.getUuid()))
			command.initializeUUID();
		
		if(StringUtils.isNotBlank(command.getUuid()))
			target = cadAgendaRepository.findByUuid(command.getUuid()).orElse(
						Optional.ofNullable(
						cadAgendaRepository.findByControle(command.getControle()))
						.orElse(target));
		
		
		// Here the check runs on every save, rejecting an agenda found by uuid or controle that
		// belongs to another branch.
		if(target.getFilial() == null || !target.getFilial().getId().equals(filialId))
			throw new IllegalArgumentException("Filial / Empresa  inválida");
		
		CadAgenda cadAgenda = null;
		try {
			cadAgenda = cadAgendaRepository.saveAndFlush(target.merge(command));
		} catch (Exception e) {
			e.printStackTrace();

			// Save failures are rethrown as a plain Exception carrying only the root-cause
			// message.
			throw new Exception(ExceptionUtils.getRootCauseMessage(e));
		}
				
		return cadAgenda;
	}
	
	/**
	 * This and the next three methods update one column of the agenda identified by branch and
	 * controle straight through the repository, without loading or merging the entity, and return
	 * the repository's Integer result.
	 */
	public Integer saveOrUpdateObs(Integer filialId, Long controleAgenda, String obs) {
		return cadAgendaRepository.setObsByFilialIdAndControle(obs, filialId, controleAgenda);
	}

	
	public Integer saveOrUpdateEmissao(Integer filialId, Long controleAgenda, LocalDateTime emissao) {
		return cadAgendaRepository.setEmissaoByFilialIdAndControle(emissao, filialId, controleAgenda);
	}

	
	public Integer saveOrUpdateDataLimite(Integer filialId, Long controleAgenda, LocalDateTime dataLimite) {
		return cadAgendaRepository.setDataLimiteByFilialIdAndControle(dataLimite, filialId, controleAgenda);
	}
	
	
	public Integer setCadAgendaTagByFilialIdAndControle(Integer filialId, Long controleAgenda, CadAgendaTag tag) {
		return cadAgendaRepository.setCadAgendaTagByFilialIdAndControle(tag, filialId, controleAgenda);
	}	
	
	
	public CadAgenda saveOrUpdate(Integer filialId,Integer userId,CadAgenda command) {
		
		try {
			LogAction.printLog(LogActionEnum.ALL, getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName(),
					"CONTROLE[" + command.getControle() + "]");

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		
		
		// With a positive document controle, the full document is loaded and its cadCadastro is
		// copied into the agenda.
		if (command.getFatDoctoCAdapter() != null) {
			if(command.getFatDoctoCAdapter().getControle() > 0) {
				command.setFatDoctoC(fatDoctoCRepository.findByControle(command.getFatDoctoCAdapter().getControle()));
				command.setCadCadastro(command.getFatDoctoC().getCadCadastro());
			}			
		}
		
		
		// An organ adapter, when present, is reduced to an id-only stub; otherwise the organ
		// already on the command is kept.
		command.setCadCadastroOrgao(Optional.ofNullable(command.getCadCadastroOrgaoAdapter())
				.map(cadastro -> CadCadastro.builder().id(cadastro.getId()).build())
				.orElse(command.getCadCadastroOrgao()));
		
		Optional<UsuarioSecret> byId = usuarioSecretRepository.findById(userId);
		// The user is attached only when controle is 0, that is, for a new agenda.
		if(byId.isPresent() && command.getControle() == 0) {
			command.setUsuarioSecret(byId.get());
		}
		
		
		if(ObjectUtils.defaultIfNull(command.getControle(),0L)>0 && StringUtils.isBlank(command.getUuid()))
			command.initializeUUID();
		
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		
		CadAgenda target = new CadAgenda(cadFilial.get());
		command.setFilial(cadFilial.get());

		// The branch check applies only when a uuid is present; without one the command merges
		// into a new agenda for this branch.
		if(StringUtils.isNotBlank(command.getUuid()))
		{
			target = cadAgendaRepository.findByUuid(command.getUuid()).orElse(
						Optional.ofNullable(
						cadAgendaRepository.findByControle(command.getControle()))
						.orElse(target));
			if(target.getFilial() == null || !target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		
		
		return cadAgendaRepository.saveAndFlush(target.merge(command));
	}

	public CadAgendaRepository getCadAgendaRepository() {
		return cadAgendaRepository;
	}

	public UsuarioSecretRepository getUsuarioSecretRepository() {
		return usuarioSecretRepository;
	}

	public CadFilialRepository getCadFilialRepository() {
		return cadFilialRepository;
	}

	
	
}
