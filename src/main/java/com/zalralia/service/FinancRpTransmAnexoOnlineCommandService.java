/*
 * Writes attachment links between a transmission record and a stored online file. The
 * command-based saveOrUpdate merges the command into an existing row or a new one. The
 * three-argument saveOrUpdate resolves the transmission, copies its filial onto the file, saves
 * the file and only then saves the link. maskAsDeleted changes only the linked file's status,
 * while delete removes the link row; both turn exceptions into false.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.domain.empresa.FinancRpTransmAnexoOnline;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;
import com.zalralia.repository.empresa.FinancRpTransmAnexoOnlineRepository;
import com.zalralia.repository.empresa.FinancRpTransmRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpTransmAnexoOnlineCommandService {

	@Lazy
	@Inject
	private FinancRpTransmRepository financRpTransmRepository;

	@Lazy
	@Inject
	private FinancRpTransmAnexoOnlineRepository financRpTransmAnexoOnlineRepository;

	@Lazy
	@Inject
	private CadArquivoOnlineRepository cadArquivoOnlineRepository ;

	public FinancRpTransmAnexoOnline create() {
		return new FinancRpTransmAnexoOnline();
	}

	public FinancRpTransmAnexoOnline saveOrUpdate(FinancRpTransmAnexoOnline command) {

		FinancRpTransmAnexoOnline target = create();

		// Looks up by uuid first, then by id, and otherwise uses the new entity. The id lookup
		// runs only when the uuid does not match and the id is set.
		target = financRpTransmAnexoOnlineRepository
				.findByUuid(command.getUuid())
				.orElseGet(() -> command.getId() == null ? create()
						: financRpTransmAnexoOnlineRepository.findById(command.getId()).orElseGet(this::create) );

		// Whatever target.merge(command) returns is saved and flushed, so the write reaches the
		// database before the method returns.
		return
				financRpTransmAnexoOnlineRepository.saveAndFlush(target.merge(command));

	}

	public FinancRpTransmAnexoOnline saveOrUpdate(Integer financRpTransmId, CadArquivoOnline cadArquivoOnline, Integer financRPId) {
		FinancRpTransmAnexoOnline target = create();

			// An unknown transmission id throws IllegalArgumentException before anything is saved.
			target.setFinancRpTransm(financRpTransmRepository.findById(financRpTransmId)
					.orElseThrow(() -> new IllegalArgumentException(String.format("Agenda [%s] não encontrado", financRpTransmId))));

		   // The file takes the transmission's filial.
		   cadArquivoOnline.setFilial(target.getFinancRpTransm().getFilial());

			// The file is saved first, and its saved copy returned by saveAndFlush is the one the
			// link points to.
			cadArquivoOnline = cadArquivoOnlineRepository.saveAndFlush(cadArquivoOnline);

			target.setCadArquivoOnline(cadArquivoOnline);

			target.setFinancRpId(financRPId);

		return financRpTransmAnexoOnlineRepository.saveAndFlush(target);
	}

	/**
	 * An attachment id with no row does nothing yet still returns true; secretId is passed to
	 * setStatusById along with DELETED_FILE.
	 */
	public boolean maskAsDeleted(Integer id, Integer secretId){

		try {
			financRpTransmAnexoOnlineRepository
					.findById(id)
					.map(FinancRpTransmAnexoOnline::getCadArquivoOnline)
					.ifPresent(cadArquivoOnline ->
							cadArquivoOnlineRepository.setStatusById(CadArquivoOnlineStatus.DELETED_FILE,secretId, cadArquivoOnline.getId()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Any exception from deleteById is printed and returned as false.
	 */
	public boolean delete(Integer id){
		try {
			financRpTransmAnexoOnlineRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
