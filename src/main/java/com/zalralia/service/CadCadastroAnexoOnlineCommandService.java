/*
 * Maintains links between a cadastro and a CadArquivoOnline file record. One saveOrUpdate upserts
 * a link by uuid, then by id, else as a new entity. The overload taking a cadastro id builds a
 * fresh link: it loads the cadastro, copies its filial onto the file, saves the file and then
 * saves the link pointing at it. maskAsDeleted changes only the linked file's status to
 * DELETED_FILE along with secretId, while delete removes the link row. Both of these catch every
 * exception and report it as false.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexoOnline;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;
import com.zalralia.repository.empresa.CadCadastroAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroAnexoOnlineCommandService {
	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;
	@Lazy
	@Inject
	private CadCadastroAnexoOnlineRepository cadCadastroAnexoOnlineRepository;
	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository;

	public CadCadastroAnexoOnlineCommandService() {
	}

	public CadCadastroAnexoOnline create() {
		return new CadCadastroAnexoOnline();
	}

	public CadCadastroAnexoOnline saveOrUpdate(CadCadastroAnexoOnline command) {
		CadCadastroAnexoOnline target = create();
		// Same lookup order as the other command service: uuid first, then id when non-null, else
		// the fresh entity.
		target = cadCadastroAnexoOnlineRepository.findByUuid(command.getUuid())
				.orElse(command.getId() == null ? target : cadCadastroAnexoOnlineRepository.findById(command.getId()).orElse(target));
		return cadCadastroAnexoOnlineRepository.saveAndFlush(target.merge(command));
	}

	public CadCadastroAnexoOnline saveOrUpdate(Integer cadastroId, CadArquivoOnline cadArquivoOnline) {
		CadCadastroAnexoOnline target = create();
		// An unknown cadastro raises IllegalArgumentException naming the id, and nothing is saved.
		target.setCadCadastro(cadCadastroRepository.findById(cadastroId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", cadastroId))));
		// The file row takes the cadastro's filial.
		cadArquivoOnline.setFilial(target.getCadCadastro().getFilial());
		// The file is persisted first and the returned instance is what gets linked, so the link
		// references a stored row.
		cadArquivoOnline = cadArquivoOnlineRepository.saveAndFlush(cadArquivoOnline);
		target.setCadArquivoOnline(cadArquivoOnline);
		return cadCadastroAnexoOnlineRepository.saveAndFlush(target);
	}

	/**
	 * An unknown attachment id, or an attachment with no file, changes nothing yet still returns
	 * true. The link row itself is left in place.
	 */
	public boolean maskAsDeleted(Integer id, Integer secretId) {
		try {
			cadCadastroAnexoOnlineRepository.findById(id)
					.map(CadCadastroAnexoOnline::getCadArquivoOnline)
					.ifPresent(cadArquivoOnline -> cadArquivoOnlineRepository.setStatusById(
							CadArquivoOnlineStatus.DELETED_FILE, secretId, cadArquivoOnline.getId()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This is a hard delete of the link row by id, and any exception is swallowed into false.
	 */
	public boolean delete(Integer id) {
		try {
			cadCadastroAnexoOnlineRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
