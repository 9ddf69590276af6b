/*
 * Handles writes for contacts (CadContato). Each save looks up the stored entity to use as the
 * target, merges the incoming command into it with merge, and persists it with saveAndFlush. One
 * set of overloads matches contacts by id. The other is scoped to a filial and matches by uuid,
 * rejecting a match that belongs to another filial. The sync and list variants run the single save
 * for each element on a parallel stream.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadContato;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadContatoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class CadContatoCommandService {

	@Lazy
	@Inject
	private CadContatoRepository cadContatoRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	public CadContato saveOrUpdate(CadContato command) {
		CadContato target = new CadContato();
		if (command.getId().intValue() > 0)
			target = cadContatoRepository.findById(command.getId()).orElse(target);

		// If a row with the command's id exists, it becomes the merge target. Otherwise the fresh
		// CadContato built above is merged and saved.
		Optional<CadContato> exists = cadContatoRepository.findById(command.getId());
		if (exists.isPresent())
			target = exists.get();

		return cadContatoRepository.saveAndFlush(target.merge(command));
	}

	public List<CadContato> saveOrUpdate(List<CadContato> list) {
		// Each element is saved independently. Collectors.toList keeps the input order in the
		// result even though the stream is parallel.
		return list.parallelStream().map(cadContato -> saveOrUpdate(cadContato)).collect(Collectors.toList());
	}

	public CadContato create() {
		return new CadContato();
	}

	public CadContato saveOrUpdate(Integer filial, CadContato command) {
		// Optional.get throws NoSuchElementException when the filial id is not found, before
		// anything is saved.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
		CadContato target = new CadContato(cadFilial.get());
		command.setFilial(cadFilial.get());
		// With a blank uuid no lookup happens, so the command is always merged into a new contact
		// bound to the filial.
		if (StringUtils.isNotBlank(command.getUuid())) {

			target = cadContatoRepository.findByUuid(command.getUuid()).orElse(target);
			// A contact found by uuid that belongs to another filial is refused rather than moved.
			if (!target.getFilial().getId().equals(filial))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return cadContatoRepository.saveAndFlush(target.merge(command));
		
	}

	public boolean saveOrUpdateSync(int filialId, List<CadContato> contatos) {
		try {
			contatos.parallelStream().forEach(contato -> {
				// Clearing the id leaves uuid plus filial as the only matching key for synced
				// contacts.
				contato.setId(null);
				saveOrUpdate(filialId, contato);
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean delete(Integer id) {
		try {
			cadContatoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean delete(Integer filial, Integer id) {
		// Deletes only when the id belongs to the given filial; otherwise false is returned
		// without touching the repository.
		Optional<CadContato> cadContato = cadContatoRepository.findByFilialIdAndId(filial, id);
		if (!cadContato.isPresent())
			return false;
		try {
			cadContatoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
