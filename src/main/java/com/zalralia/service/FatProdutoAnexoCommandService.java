/*
 * Stores files as product attachments. The bytes are saved as a CadArquivo through
 * CadArquivoCommandService, then linked to the product by a FatProdutoAnexo record. uploadFile
 * handles multipart uploads and always flags them as images. saveFile reads a file from disk and
 * sets the image flag from its probed MIME type. delete removes an attachment record by id.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.FatProdutoAnexo;
import com.zalralia.repository.empresa.FatProdutoAnexoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Lazy
public class FatProdutoAnexoCommandService {

	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	@Lazy
	@Inject
	private FatProdutoAnexoRepository fatProdutoAnexoRepository;

	@Lazy
	@Inject
	private CadArquivoCommandService cadArquivoCommandService;

	public FatProdutoAnexo create() {
		return new FatProdutoAnexo();
	}

	public FatProdutoAnexo saveOrUpdate(FatProdutoAnexo command) {

		FatProdutoAnexo target = create();

		// The target is the record with the command's uuid, else the one with its id, else a new
		// one; the command is then merged into it.
		target = fatProdutoAnexoRepository.findByUuid(command.getUuid())
				.orElse(fatProdutoAnexoRepository.findById(command.getId()).orElse(target));

		return fatProdutoAnexoRepository.saveAndFlush(target.merge(command));

	}

	public FatProdutoAnexo uploadFile(MultipartFile file, Integer produtoId) {

		FatProdutoAnexo produtoAnexo = create();
		// The product must exist: Optional.get throws NoSuchElementException otherwise, before any
		// size check or save.
		produtoAnexo.setFatProduto(fatProdutoRepository.findById(produtoId).get());
		CadArquivo cadArquivo = null;

		// The limit is 25 × 1024 × 1024 = 26,214,400 bytes; a file of exactly that size is
		// accepted.
		if (file.getSize() > 25 * 1024 * 1024) {
			throw new IllegalArgumentException(
					"Arquivo: " + file.getName() + ", com tamanho(" + FileUtils.byteCountToDisplaySize(file.getSize()) + ") inválido");
		}

		try {

			cadArquivo = cadArquivoCommandService.create();
			cadArquivo.setArquivo(file.getBytes());
			// The stored file is named after the product id, for example "17", not after the
			// uploaded file name.
			cadArquivo.setNome(produtoId + "");
			cadArquivo = cadArquivoCommandService.saveOrUpdate(cadArquivo);

			// If the file was not saved, the attachment is returned unsaved.
			if (cadArquivo == null) {
				return produtoAnexo;
			}

			produtoAnexo.setCadArquivo(cadArquivo);

			// Uploads are flagged as images without inspecting their content.
			produtoAnexo.setImage(true);

			return saveOrUpdate(produtoAnexo);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FatProdutoAnexo saveFile(File file, Integer produtoId) {

		FatProdutoAnexo produtoAnexo = create();
		produtoAnexo.setFatProduto(fatProdutoRepository.findById(produtoId).get());
		CadArquivo cadArquivo = null;

		try {

			cadArquivo = cadArquivoCommandService.create();

			cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));
			// Files from disk keep their own file name.
			cadArquivo.setNome(file.getName());
			cadArquivo = cadArquivoCommandService.saveOrUpdate(cadArquivo);

			if (cadArquivo == null) {
				return produtoAnexo;
			}

			produtoAnexo.setCadArquivo(cadArquivo);

			// probeContentType may return null. The flag is set only when the primary type is
			// "image": "image/png" gives true, "application/pdf" gives false.
			String mimetype = Files.probeContentType(file.toPath());

			try {
				produtoAnexo.setImage(mimetype != null && mimetype.split("/")[0].equals("image"));
			} catch (Exception e) {
				produtoAnexo.setImage(false);
			}

			return saveOrUpdate(produtoAnexo);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Any failure while deleting is printed and reported as false instead of propagating.
	 */
	public boolean delete(Integer id) {

		try {
			fatProdutoAnexoRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
