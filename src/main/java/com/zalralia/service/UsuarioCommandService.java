/*
 * Saves and deletes Usuario rows, and stores a user's profile image as a CadArquivo keyed by the
 * user's uuid. Saves match an existing user by the usuario login when it is not blank, and merge
 * the command into it before a flushed save. The image path checks the file size, reads the file,
 * and then either inserts a new CadArquivo or passes it to CadArquivoCommandService when one with
 * that uuid already exists.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.padrao.UsuarioRepository;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioCommandService {
	
	@Lazy
	@Inject
	private UsuarioRepository usuarioRepository;

	@Lazy
	@Inject
	private CadArquivoCommandService cadArquivoCommandService;
	
	@Lazy
	@Inject
	private CadArquivoRepository cadArquivoRepository;
	
	
	public Usuario create() {
		return new Usuario();
	}
	
	public Usuario saveOrUpdate(Usuario command){
		
		Usuario target = new Usuario();
		// A blank login skips the lookup, so the command is merged into a new Usuario.
		if (StringUtils.isNotBlank(command.getUsuario()))
		    target = this.usuarioRepository.findByUsuario(command.getUsuario()).orElse(target);
		
		return this.usuarioRepository.saveAndFlush(target.merge(command));
	}
	
	public CadArquivo saveOrUpdateImageProfile(Usuario usuario, File file) {
		
		CadArquivo cadArquivo = null;
		
		// The limit is 12 MiB (12 × 1024 × 1024 = 12582912 bytes); a larger file is rejected
		// before any of it is read.
		if (FileUtils.sizeOf(file) > 12582912L)
			throw new IllegalArgumentException("Arquivo: " + file.getName() + ", com tamanho(" + FileUtils.byteCountToDisplaySize(file.length()) + ") inválido");

		try {
			cadArquivo = this.cadArquivoCommandService.create();
			// The whole file is read into memory in one call.
			cadArquivo.setArquivo( Files.readAllBytes(file.toPath()));
			cadArquivo.setNome(file.getName());
			cadArquivo.setUuid(usuario.getUuid());
			
			// A uuid with no stored file is inserted directly; otherwise
			// CadArquivoCommandService.saveOrUpdate receives this new CadArquivo, which carries
			// the same uuid.
			if  (! this.cadArquivoRepository.findByUuid(usuario.getUuid()).isPresent())
				this.cadArquivoRepository.saveAndFlush(cadArquivo);
			else
				this.cadArquivoCommandService.saveOrUpdate(cadArquivo);
				
		} catch (IOException e) {
			// A read failure is passed on to the caller unchecked.
			throw new UncheckedIOException(e);
		}
		
		// The returned object is the one built here, not the instance returned by either save.
		return cadArquivo;
	}	


	
	public boolean delete(Integer id) {
		boolean bRetorno = false;
		try{
			this.usuarioRepository.deleteById(id);
			bRetorno = true;
		}catch(Exception e){
			bRetorno = false;
			e.printStackTrace();
		}
		return bRetorno;
	}	

}
