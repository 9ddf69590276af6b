/*
 * Manages online files: saving them, marking them deleted or renewed, and removing them for good
 * together with the rows that reference them. The status changes load a row by id, set its fields
 * and pass it through saveOrUpdate, which matches the stored row by uuid and writes with
 * saveAndFlush. deleteFromBin instead clears the five attachment repositories by file id and then
 * deletes the file row. Each status and delete method catches exceptions, prints them and returns
 * false.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.CadAgendaAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;
import com.zalralia.repository.empresa.CadCadastroAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCAnexoOnlineRepository;
import com.zalralia.repository.empresa.FatProdutoAnexoOnlineRepository;
import com.zalralia.repository.empresa.FinancRpTransmAnexoOnlineRepository;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadArquivoOnlineCommandService {

	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	/**
	 * Each of these five repositories holds rows keyed by a CadArquivoOnline id; deleteFromBin
	 * empties them for a file before it deletes the file.
	 */
	@Inject
	private CadAgendaAnexoOnlineRepository cadAgendaAnexoOnlineRepository;

	@Inject
	private CadCadastroAnexoOnlineRepository cadastroAnexoOnlineRepository;
	
	@Inject
	private FatProdutoAnexoOnlineRepository fatProdutoAnexoOnlineRepository;
	
	@Inject
	private FinancRpTransmAnexoOnlineRepository financRpTransmAnexoOnlineRepository;
	
	@Inject
	private FatDoctoCAnexoOnlineRepository fatDoctoCAnexoOnlineRepository;
	
	public CadArquivoOnline create() {
		return new CadArquivoOnline();
	}
	
	public CadArquivoOnline saveOrUpdate(CadArquivoOnline command) {
		CadArquivoOnline target = new CadArquivoOnline();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = cadArquivoOnlineRepository.findByUuid(command.getUuid()).orElse(target);
		}
		
		return cadArquivoOnlineRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * filialId must name an existing branch, since cadFilial.get() throws NoSuchElementException
	 * otherwise; an existing row from another branch is rejected.
	 */
	public CadArquivoOnline saveOrUpdate(Integer filialId, CadArquivoOnline command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadArquivoOnline target = new CadArquivoOnline(cadFilial.get());

		if(StringUtils.isNotBlank(command.getUuid())) {
			target = cadArquivoOnlineRepository.findByUuid(command.getUuid()).orElse(target);
			if(!target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return cadArquivoOnlineRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * The repository takes the uuid first and the id second, the reverse of this method's
	 * parameters; its int result is returned as is.
	 */
	public int setUUIDById(Long id, String uuid) {
		return cadArquivoOnlineRepository.setUUIDById(uuid, id);
	}

	/**
	 * Soft delete: the row stays, with DELETED_FILE status, the current time and the acting user
	 * recorded. An unknown id changes nothing and still returns true.
	 */
	public boolean maskAsDeleted(Long id, Usuario usuario) {
		try {
			
			Optional<CadArquivoOnline> cadArquivoOnline = cadArquivoOnlineRepository.findById(id);
			if(cadArquivoOnline.isPresent()) {
				CadArquivoOnline arquivoOnline = cadArquivoOnline.get();
				arquivoOnline.setStatus(CadArquivoOnlineStatus.DELETED_FILE);
				arquivoOnline.setDeletedDate(LocalDateTime.now());
				arquivoOnline.setUsuario(usuario);
				// Saving through saveOrUpdate matches the row by its uuid, not by the id used to
				// load it.
				saveOrUpdate(arquivoOnline);
			}

		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same soft delete, but the actor is recorded as the secret user's id and key instead of a
	 * linked user entity.
	 */
	public boolean maskAsDeleted(Long id, UsuarioSecret usuario) {
		try {
			
			Optional<CadArquivoOnline> cadArquivoOnline = cadArquivoOnlineRepository.findById(id);
			if(cadArquivoOnline.isPresent()) {
				CadArquivoOnline arquivoOnline = cadArquivoOnline.get();
				arquivoOnline.setStatus(CadArquivoOnlineStatus.DELETED_FILE);
				arquivoOnline.setDeletedDate(LocalDateTime.now());
				arquivoOnline.setUsuarioSecretDeleted(usuario.getId());
				arquivoOnline.setUsuarioSecretDeletedName(usuario.getUsuarioKey());
				saveOrUpdate(arquivoOnline);
			}

		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Puts a file back to NEW_FILE status; an unknown id returns true with no change.
	 */
	public boolean maskAsUpdatedFile(Long id) {
		try {
			
			Optional<CadArquivoOnline> cadArquivoOnline = cadArquivoOnlineRepository.findById(id);
			if(cadArquivoOnline.isPresent()) {
				CadArquivoOnline arquivoOnline = cadArquivoOnline.get();
				arquivoOnline.setStatus(CadArquivoOnlineStatus.NEW_FILE);
				saveOrUpdate(arquivoOnline);
			}

		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean deleteFromBin(Long id) {
		try {
			
			Optional<CadArquivoOnline> cadArquivoOnline = cadArquivoOnlineRepository.findById(id);
			if(cadArquivoOnline.isPresent()) {
				CadArquivoOnline arquivoOnline = cadArquivoOnline.get();
				// remove every attachment link before the file itself
				cadAgendaAnexoOnlineRepository.deleteByCadArquivoOnlineId(arquivoOnline.getId());
				cadastroAnexoOnlineRepository.deleteByCadArquivoOnlineId(arquivoOnline.getId());
				fatProdutoAnexoOnlineRepository.deleteByCadArquivoOnlineId(arquivoOnline.getId());
				financRpTransmAnexoOnlineRepository.deleteByCadArquivoOnlineId(arquivoOnline.getId());
				fatDoctoCAnexoOnlineRepository.deleteByCadArquivoOnlineId(arquivoOnline.getId());
				// The file row goes last, after every referencing row is gone; a failure in any
				// step is printed and returns false.
				cadArquivoOnlineRepository.deleteById(arquivoOnline.getId());
			}

		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
