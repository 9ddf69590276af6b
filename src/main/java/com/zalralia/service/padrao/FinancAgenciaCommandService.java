/*
 * Creates, updates and deletes agency (FinancAgencia) records. saveOrUpdate loads the stored
 * record when the command has a positive id, otherwise starts from a new one, then merges the
 * command into it and saves and flushes. The list variant does the same for each item.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.FinancAgencia;
import com.zalralia.repository.padrao.FinancAgenciaRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancAgenciaCommandService {

	@Lazy
	@Inject
	private FinancAgenciaRepository financAgenciaRepository;
	
	public FinancAgencia create() {
		return new FinancAgencia();
	}

	public FinancAgencia saveOrUpdate(FinancAgencia command) {

		FinancAgencia target = new FinancAgencia();
		// A null or non-positive id means create. A positive id that is not found also starts from
		// a blank entity.
		if (ObjectUtils.defaultIfNull(command.getId(), 0) > 0 ) {
			target = financAgenciaRepository.findById(command.getId())
									.orElseGet(this::create);
		}
		return financAgenciaRepository.saveAndFlush(
				target.merge(command));
	}
	
	public List<FinancAgencia> saveOrUpdate(List<FinancAgencia> list) {

		// Each item is saved and flushed on its own from a parallel stream. Results come back in
		// input order.
		return list.parallelStream().map(item -> this.saveOrUpdate(item))
							.collect(Collectors.toList());
	}

	public void delete(Integer id ) {

		financAgenciaRepository.deleteById(id);

	}

}
