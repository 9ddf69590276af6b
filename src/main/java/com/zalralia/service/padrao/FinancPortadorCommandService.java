/*
 * Saves and deletes portador (FinancPortador) records. The global saveOrUpdate loads by positive
 * id. The branch variant discards the command id, finds the record by uuid within the branch, and
 * gives it the next codigo through setMaxCodigo before saving. The branch-scoped delete works as
 * it does for banks.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FinancPortador;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FinancPortadorRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancPortadorCommandService {

	@Lazy
	@Inject
	private FinancPortadorRepository financPortadorRepository;


	@Lazy
	@Inject
	private FinancPortadorQueryService financPortadorQueryService;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public FinancPortador create() {
		return new FinancPortador();
	}

	public FinancPortador saveOrUpdate(FinancPortador command) {

		FinancPortador target = new FinancPortador();
		// A positive id that is not found starts from a new entity.
		if ( ObjectUtils.defaultIfNull(command.getId(), 0) > 0 ) {
			target = financPortadorRepository
						.findById(command.getId())
							.orElseGet(this::create);
		}
	

		return financPortadorRepository
					.saveAndFlush(
									target.merge(command));
	}

	public List<FinancPortador> saveOrUpdate(List<FinancPortador> list) {

		return list.parallelStream()
						.map(item -> this.saveOrUpdate(item))
								.collect(Collectors.toList());
	}
	
	/***
	 * Atualiza ou cria o registro na filial informada, localizando-o pelo uuid.
	 */
	public FinancPortador saveOrUpdate(Integer filialId, FinancPortador command) {

		
		// The command id is set to 0 so that matching relies only on uuid.
		command.setId(0);
		
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		// get() throws when the branch does not exist.
		FinancPortador target = new FinancPortador(cadFilial.get());
		command.setFilial(cadFilial.get());

		if ( StringUtils.isNotBlank(command.getUuid()) ) {
			target = financPortadorRepository
						.findByUuid(command.getUuid())
						.orElse(target);
			// A uuid belonging to another branch raises IllegalArgumentException.
			if ( ! target.getFilial().getId().equals(filialId) ) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}

		// setMaxCodigo runs after the merge, so a nonzero codigo coming from the stored record or
		// the command is kept.
		return financPortadorRepository
				.saveAndFlush(
						setMaxCodigo (
								target.merge(command) ));
	}

	
	
	/**
	 * Sem codigo informado, atribui o maior codigo da filial mais um.
	 */
	public FinancPortador setMaxCodigo(FinancPortador financPortador ) {

		// A null or 0 codigo becomes the branch's maxCodigo plus one; for example, a maximum of 41
		// gives 42. Without a branch, branch 1 is used.
		if ( financPortador.getCodigo() == null || financPortador.getCodigo() == 0) {
			financPortador.setCodigo(
					financPortadorQueryService.maxCodigo(
							(financPortador.getFilial()!=null) ? financPortador.getFilial().getId() : 1
									).intValue()+1);
		}
		return financPortador;
	}

	public boolean delete(Integer filial, Integer id ) {

		// Only a portador belonging to this branch is deleted; otherwise the result is false.
		Optional<FinancPortador> financPortador = financPortadorRepository.findByFilialIdAndId(filial, id);
		
		if ( ! financPortador.isPresent() ){
			return false;
		}
		
		 try {
			 financPortadorRepository.deleteById(id);
		    	return true;
		 }catch (Exception e){
			 e.printStackTrace();;
		 }
		 return false;
	}

}
