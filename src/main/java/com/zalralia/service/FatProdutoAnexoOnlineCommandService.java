/*
 * Links online file records to products. The first saveOrUpdate merges a link into a record found
 * by uuid, else by id, else a new one. The second saves a given CadArquivoOnline under the
 * product's branch and creates a new link to it. maskAsDeleted only changes the linked file's
 * status and keeps the link. delete removes the link row.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.FatProdutoAnexoOnline;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;
import com.zalralia.repository.empresa.FatProdutoAnexoOnlineRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoAnexoOnlineCommandService {

	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	@Lazy
	@Inject
	private FatProdutoAnexoOnlineRepository fatProdutoAnexoOnlineRepository;

	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository;

	public FatProdutoAnexoOnline create() {
		return new FatProdutoAnexoOnline();
	}

	public FatProdutoAnexoOnline saveOrUpdate(FatProdutoAnexoOnline command) {

		FatProdutoAnexoOnline target = create();
		// The id lookup is used only when the uuid finds nothing and an id is present.
		target = fatProdutoAnexoOnlineRepository.findByUuid(command.getUuid())
		                                        .orElse(command.getId() == null ? target : fatProdutoAnexoOnlineRepository.findById(command.getId())
		                                                                               .orElse(target));
		return fatProdutoAnexoOnlineRepository.saveAndFlush(target.merge(command));
	}

	public FatProdutoAnexoOnline saveOrUpdate(Integer produtoId, CadArquivoOnline cadArquivoOnline) {

		// This overload always creates a new link, even if the product already links to the same
		// file.
		FatProdutoAnexoOnline target = create();
		// An unknown product id stops here with IllegalArgumentException, before anything is
		// saved.
		target.setFatProduto(fatProdutoRepository.findById(produtoId)
		                                         .orElseThrow(() -> new IllegalArgumentException(
				                                         String.format("Cadastro [%s] não encontrado", produtoId))));

		// The file record takes the product's branch before being saved.
		cadArquivoOnline.setFilial(target.getFatProduto().getFilial());

		// The file is saved first, so the link references a persisted record.
		cadArquivoOnline = cadArquivoOnlineRepository.saveAndFlush(cadArquivoOnline);
		target.setCadArquivoOnline(cadArquivoOnline);

		return fatProdutoAnexoOnlineRepository.saveAndFlush(target);
	}

	public boolean maskAsDeleted(Integer id, Integer secretId) {

		try {
			// If there is no attachment with this id, or it has no file, nothing changes and true
			// is returned. Otherwise the file's status becomes DELETED_FILE for the given
			// secretId. Any exception returns false.
			fatProdutoAnexoOnlineRepository.findById(id)
			                               .map(FatProdutoAnexoOnline::getCadArquivoOnline)
			                               .ifPresent(cadArquivoOnline -> cadArquivoOnlineRepository.setStatusById(CadArquivoOnlineStatus.DELETED_FILE, secretId, cadArquivoOnline.getId()));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean delete(Integer id) {

		try {
			// Only the link row is deleted here; the file record's status is not changed.
			fatProdutoAnexoOnlineRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
