/*
 * Persists FatDoctoUfPercurso rows, which link a FatDoctoC controle to a state given by its UF.
 * createOrUpdate builds a row from filial, controle and UF text. It then looks for an existing row
 * by filial, controle and state id, merging into that row if found and saving the new one
 * otherwise. The saveOrUpdate overloads load by uuid, merge and save. The filial overload also
 * attaches the CadFilial and rejects rows owned by another filial.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoUfPercurso;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoUfPercursoRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoUfPercursoCommandService {

	@Lazy
	@Inject
	private FatDoctoUfPercursoRepository fatDoctoUfPercursoRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private CadEstadoRepository cadEstadoRepository;

	public FatDoctoUfPercurso create() {
		return new FatDoctoUfPercurso();
	}

	public FatDoctoUfPercurso saveOrUpdate(FatDoctoUfPercurso command) {
		FatDoctoUfPercurso target = new FatDoctoUfPercurso();
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatDoctoUfPercursoRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return fatDoctoUfPercursoRepository.saveAndFlush(target.merge(command));
	}

	public FatDoctoUfPercurso createOrUpdate(int filialId, Long controle, String uf) {
			// The UF is matched ignoring case; an unknown UF leaves the state empty, and the later
			// lookup then runs with a null estado id.
			Optional<CadEstado> estado = cadEstadoRepository.findByUfIgnoreCase(uf);
			// FatDoctoC and CadFilial are stubs holding only their key, not loaded entities. uf
			// must not be null, because toUpperCase is called on it for
			// DFUnidadeFederativa.valueOfCodigo.
			FatDoctoUfPercurso fatDoctoUfPercurso = new FatDoctoUfPercurso(0,
																																										 FatDoctoC.builder().controle(controle).build(),
																																										 estado.orElse(null),
																																										 DFUnidadeFederativa.valueOfCodigo(uf.toUpperCase()),
																																										 controle);
			fatDoctoUfPercurso.setFilial(CadFilial.builder().id(filialId).build());
			Optional<FatDoctoUfPercurso> ufPercurso = fatDoctoUfPercursoRepository.findByFilialIdAndFatDoctoCControleAndEstadoId(filialId,
																																																										controle,
																																																									estado.map(CadEstado::getId).orElse(null));
			// A second call with the same filial, controle and UF merges into the found row and
			// saves it, instead of inserting another row.
			if (ufPercurso.isPresent())
				return fatDoctoUfPercursoRepository.saveAndFlush(ufPercurso.get().merge(fatDoctoUfPercurso));
			else
				return fatDoctoUfPercursoRepository.saveAndFlush(fatDoctoUfPercurso);
	}


	public FatDoctoUfPercurso saveOrUpdate(Integer filialId, FatDoctoUfPercurso command) {

		command.setId(0);

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		// cadFilial.get() throws NoSuchElementException when the filial id has no row.
		FatDoctoUfPercurso target = new FatDoctoUfPercurso(cadFilial.get());
		command.setFilial(cadFilial.get());

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatDoctoUfPercursoRepository.findByUuid(command.getUuid()).orElse(target);
			// Only rows found by uuid can fail this check; a new target already carries the
			// requested filial.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}

		return fatDoctoUfPercursoRepository.saveAndFlush(target.merge(command));
	}

	public boolean delete(Integer id) {
		try {
			fatDoctoUfPercursoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Restricting the delete to the filial keeps callers from removing rows of another filial.
	 * Errors are printed and returned as false.
	 */
	public boolean delete(Integer id, Integer filialId) {
		try {
			fatDoctoUfPercursoRepository.deleteByIdAndFilialId(id, filialId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
