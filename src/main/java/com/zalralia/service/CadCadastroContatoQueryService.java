/*
 * Reads the contacts of a cadastro, either paged or all at once, and reads single contacts by id,
 * passing each call straight to CadCadastroContatoRepository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;
import com.zalralia.repository.empresa.CadCadastroContatoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroContatoQueryService {

	@Inject
	@Lazy
	CadCadastroContatoRepository cadCadastroContatoRepository;

	/**
	 * Page number, size and sort come entirely from the caller's PageRequest.
	 */
	public Page<CadCadastroContato> getContatos(CadCadastro cadastro, PageRequest pageRequest) {
		return this.cadCadastroContatoRepository.findByCadCadastro(cadastro, pageRequest);
	}

	public List<CadCadastroContato> getContatos(CadCadastro cadastro) {
		return this.cadCadastroContatoRepository.findByCadCadastro(cadastro);
	}

	/**
	 * Looks up by id alone, with no filial or cadastro check.
	 */
	public Optional<CadCadastroContato> getOne(Integer id) {
		return this.cadCadastroContatoRepository.findById(id);
	}
}
