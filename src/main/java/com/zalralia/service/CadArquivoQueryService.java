/*
 * Reads stored files and can write a file's bytes to disk under either the temp directory or the
 * user's home, named after the stored file name. Both writers build the target path and use
 * isInside to refuse any name that would land outside that directory.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.repository.empresa.CadArquivoRepository;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadArquivoQueryService {

	@Lazy
	@Inject
	private CadArquivoRepository cadArquivoRepository;
	
	public CadArquivo get(Integer id) {
		return cadArquivoRepository.findById(id).orElse(null);
	}
	public Page<CadArquivo> lista(Pageable pageable) {
		return cadArquivoRepository.findAll(pageable);
	}	
	
	
	/**
	 * The inner call already returns an Optional, so map yields a nested Optional and orElse
	 * unwraps it. The result is empty when the id is unknown or writing fails.
	 */
	public Optional<File> tempFileFromCadArquivo(Integer id) {		
		return cadArquivoRepository.findById(id).map(cadArquivo -> {
			
			return getOptionalFileFromCadArquivo(cadArquivo);
			
		}).orElse(Optional.empty());
	}
	
	
	// writes the stored content to a file in the temp directory
	public Optional<File> getOptionalFileFromCadArquivo(CadArquivo cadArquivo){

		URL urlTmp = null;
		File anexo = null;
		try {
			// The directory comes from the java.io.tmpdir property and the stored name is appended
			// to it; for example, "/tmp/" plus "a/b.pdf" gives /tmp/a/b.pdf.
			urlTmp = new URL("file://" + System.getProperty("java.io.tmpdir")+System.getProperty("file.separator"));
			anexo = new File(urlTmp.getPath()+cadArquivo.getNome());
			if (!isInside(new File(urlTmp.getPath()), anexo)) {
				throw new IOException("Nome de arquivo inválido: " + cadArquivo.getNome());
			}
			System.out.println("ANEXO "+anexo);
			FileUtils.writeByteArrayToFile(anexo, cadArquivo.getArquivo());
		} catch (Exception e) {
			e.printStackTrace();
			return Optional.empty();
		}
		
		return Optional.ofNullable(anexo);
		
	}
	
	public Optional<File> userHomeFileFromCadArquivo(Integer id) {		
		return cadArquivoRepository.findById(id).map(cadArquivo -> {
			
			URL urlHome = null;
			File anexo = null;
			try {
				// Same as the temp-directory writer, but rooted at the user.home property.
				urlHome = new URL("file://" + System.getProperty("user.home")+System.getProperty("file.separator"));
				anexo = new File(urlHome.getPath()+cadArquivo.getNome());
				if (!isInside(new File(urlHome.getPath()), anexo)) {
					throw new IOException("Nome de arquivo inválido: " + cadArquivo.getNome());
				}
				System.out.println("ANEXO "+anexo);
				FileUtils.writeByteArrayToFile(anexo, cadArquivo.getArquivo());
			} catch (Exception e) {
    			e.printStackTrace();
				return Optional.<File>empty();
			}
			
			
			return Optional.ofNullable(anexo);
			
		}).orElse(Optional.empty());
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links first, so "../x" under /tmp becomes /x and
	 * fails. Path.startsWith compares whole name elements, so /tmpx is not inside /tmp, and the
	 * directory itself is refused.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		Path basePath = base.getCanonicalFile().toPath();
		Path filePath = file.getCanonicalFile().toPath();
		return filePath.startsWith(basePath) && !filePath.equals(basePath);
	}
	
}
