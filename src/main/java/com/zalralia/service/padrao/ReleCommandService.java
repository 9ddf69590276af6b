package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.Rele;
import com.zalralia.repository.padrao.ReleRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ReleCommandService {

	@Lazy
	@Inject
	private ReleRepository releRepository;

	public Rele create() {
		return new Rele();
	}

	/**
	 * An id above 0 loads the stored row, when one exists, and merges the command into it. Otherwise
	 * the command is merged into a new Rele.
	 */
	public Rele saveOrUpdate(Rele command) {
		Rele target = new Rele();
		if (command.getId() > 0) {
			target = releRepository.findById(command.getId()).orElse(target);
		}
		return releRepository.saveAndFlush(target.merge(command));
	}

	public List<Rele> saveOrUpdate(List<Rele> list) {
		// Items are saved in parallel, and the result list keeps the input order.
		return list.parallelStream().map(val -> this.saveOrUpdate(val))
				.collect(Collectors.toList());
	}

	/**
	 * Any exception gives false and is not rethrown.
	 */
	public boolean delete(Integer id) {
		try {
			releRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
