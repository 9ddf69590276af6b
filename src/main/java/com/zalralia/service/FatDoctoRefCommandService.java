/*
 * Persists FatDoctoRef records. Each save looks up the parent FatDoctoC by the command's controle,
 * using 0 when it is absent. It then loads the existing row by uuid when one is given, or else
 * starts a new one, merges the command into it, and saves and flushes. The filial overload also
 * sets the command id to 0 and attaches the CadFilial. It also rejects a non-blank access key that
 * ZalraliaUtils.chaveAcessoValida refuses, and refuses an existing row owned by another filial.
 * The delete methods report repository failures as false instead of throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoRefRepository;
import com.zalralia.utils.ZalraliaUtils;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoRefCommandService {

	@Lazy
	@Inject
	private FatDoctoRefRepository fatDoctoRefRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;

	public FatDoctoRef create() {
		return new FatDoctoRef();
	}

	public FatDoctoRef saveOrUpdate(FatDoctoRef command) {
		FatDoctoRef target = new FatDoctoRef();
		// A null controle is replaced by 0L, so the parent lookup always runs and its result,
		// whatever it is, becomes the command's FatDoctoC.
		command.setFatDoctoC(fatDoctoCRepository.findByControle(Optional.ofNullable(command.getControle()).orElse(0L)));
		if (StringUtils.isNotBlank(command.getUuid())) {
			// An unknown uuid keeps the fresh target, so the call creates a new record instead of
			// failing.
			target = fatDoctoRefRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return fatDoctoRefRepository.saveAndFlush(target.merge(command));
	}


	public FatDoctoRef saveOrUpdate(Integer filialId, FatDoctoRef command) {

		Long controle =  Optional.ofNullable(command.getControle()).orElse(0L);
		FatDoctoC doctoC = fatDoctoCRepository.findByControle(controle);
		command.setFatDoctoC(doctoC);
		command.setId(0);

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		// cadFilial.get() throws NoSuchElementException for a filial id with no row, before any
		// other check runs.
		FatDoctoRef target = new FatDoctoRef(cadFilial.get());
		command.setFilial(cadFilial.get());

		//Checa Chave Acesso
		if (StringUtils.isNotBlank(command.getNfeRefChaveAcesso())) {
				// The key is checked only when it is not blank; an empty key is saved without
				// validation.
				boolean isValid = ZalraliaUtils.chaveAcessoValida(command.getNfeRefChaveAcesso());
						if (!isValid)
							throw new IllegalArgumentException(String.format("Chave de acesso[%s]  inválida", command.getNfeRefChaveAcesso()));
		}

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatDoctoRefRepository.findByUuid(command.getUuid()).orElse(target);
			// The ownership check matters only for a row found by uuid; a new target was built
			// from the requested filial and always passes.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}

		return fatDoctoRefRepository.saveAndFlush(target.merge(command));
	}

	public boolean delete(Integer id) {
		try {
			fatDoctoRefRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			// Any failure, such as a missing id, is printed and turned into a false result.
			e.printStackTrace();
		}
		return false;
	}
	public boolean delete(Integer id, Integer filialId) {
		try {
			fatDoctoRefRepository.deleteByIdAndFilialId(id, filialId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
