/*
 * Saves and deletes FatAutorizacaoLcto records. saveOrUpdate reuses the row that matches the
 * command's uuid, or else a new entity. When the command carries both an authorizing user and a
 * linked document, it first stamps that document with STATUS_25 and the released discount total.
 * The document is found by its controle. The authorization is then merged and flushed.
 */
package com.zalralia.service;

import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.FatAutorizacaoLcto;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatAutorizacaoLctoRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatAutorizacaoLctoCommandService {

	@Lazy
	@Inject
	private FatAutorizacaoLctoRepository fatAutorizacaoLctoRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;

	public FatAutorizacaoLcto create() {
		return new FatAutorizacaoLcto();
	}

	public FatAutorizacaoLcto saveOrUpdate(FatAutorizacaoLcto command) {

		FatAutorizacaoLcto target = new FatAutorizacaoLcto();

		if (StringUtils.isNotBlank(command.getUuid())) {
			// A blank uuid skips the lookup, and a uuid with no row falls back to the new entity,
			// so both cases insert a row.
			target = fatAutorizacaoLctoRepository.findByUuid(command.getUuid()).orElse(target);
		}

		/** autorizado: atualiza status e valor de desconto do documento **/
		if ( (command.getUsuarioAutorizacao() != null) && (command.getFatDoctoC() != null)){ 
			fatDoctoCRepository.setStatusLctoAndDescValorByControle(StatusJkaw.STATUS_25.getStatus(), command.getTotalLiberadoDesc(), command.getFatDoctoC().getControle());
		}

		return fatAutorizacaoLctoRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(Integer id) {
		try {
			fatAutorizacaoLctoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
