/*
 * Saves and deletes contacts of a cadastro, matching an existing contact by UUID and merging the
 * incoming command onto it before saveAndFlush. The filial-scoped save checks that the stored
 * contact's cadastro and the cadastro named by the command both belong to the given filial before
 * saving.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;
import com.zalralia.repository.empresa.CadCadastroContatoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroContatoCommandService {

	@Inject
	@Lazy
	private CadCadastroContatoRepository cadCadastroContatoRepository;

	@Inject
	@Lazy
	private CadCadastroRepository cadCadastroRepository;

	@Inject
	@Lazy
	private CadFilialRepository cadFilialRepository;

	public CadCadastroContato create() {

		return new CadCadastroContato();
	}

	/**
	 * The unscoped save treats a blank or unknown UUID as a new contact.
	 */
	public CadCadastroContato saveOrUpdate(CadCadastroContato command) {
		CadCadastroContato target = new CadCadastroContato();
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.cadCadastroContatoRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return this.cadCadastroContatoRepository.saveAndFlush(target.merge(command));
	}

	public CadCadastroContato saveOrUpdate(final Integer filial, CadCadastroContato command) {
		cadFilialRepository.findById(filial);
		CadCadastroContato target = new CadCadastroContato();
		if (StringUtils.isNotBlank(command.getUuid())) {
			Optional<CadCadastroContato> existente = this.cadCadastroContatoRepository.findByUuid(command.getUuid());
			// A non-blank UUID that matches nothing falls through to a new contact. A match must
			// belong to a cadastro of this filial, and a stored contact with no cadastro or no
			// filial is rejected too.
			if (existente.isPresent()) {
				target = existente.get();
				CadCadastro cadastroAtual = target.getCadCadastro();
				if (cadastroAtual == null || cadastroAtual.getFilial() == null
						|| !filial.equals(cadastroAtual.getFilial().getId())) {
					throw new IllegalArgumentException("Filial / Empresa  inválida");
				}
			}
		}

		// The cadastro is reloaded by the id the command carries, so the command needs a non-null
		// cadCadastro. An unknown id raises IllegalArgumentException naming that id.
		command.setCadCadastro(cadCadastroRepository.findById(command.getCadCadastro().getId())
				.orElseThrow(() -> new IllegalArgumentException("Cadastro:" + command.getCadCadastro().getId() + " não existe!")));
		CadCadastro cadastroNovo = command.getCadCadastro();
		// The referenced cadastro must also be in this filial, so a contact is never attached to
		// another filial's cadastro.
		if (cadastroNovo.getFilial() == null || !filial.equals(cadastroNovo.getFilial().getId())) {
			throw new IllegalArgumentException("Filial / Empresa  inválida");
		}

		return this.cadCadastroContatoRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * Deletes by id with no filial check, and exceptions are logged and returned as false.
	 */
	public boolean delete(Integer id) {
		try {
			cadCadastroContatoRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
