/*
 * Saves and deletes bank (FinancBanco) records, either globally by id or within a branch (filial).
 * The global saveOrUpdate loads by positive id. The branch variant loads by uuid, rejects records
 * belonging to another branch and forces the command's branch. The branch-scoped delete reports
 * success as a boolean.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FinancBancoRepository;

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
public class FinancBancoCommandService {

	@Lazy
	@Inject
	private FinancBancoRepository financBancoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public FinancBanco create() {
		return new FinancBanco();
	}

	public FinancBanco saveOrUpdate(FinancBanco command) {

		FinancBanco target = new FinancBanco();
		if (ObjectUtils.defaultIfNull(command.getId(), 0) > 0 ) {
			target = financBancoRepository.findById(command.getId())
									.orElseGet(this::create);
		}
		// The command id is copied onto the target before merging, so a positive id that is not
		// stored is kept on the new entity.
		target.setId(command.getId());
		return financBancoRepository.saveAndFlush(
				target.merge(command));
	}
	
	public List<FinancBanco> saveOrUpdate(List<FinancBanco> list) {

		return list.parallelStream().map(item -> this.saveOrUpdate(item))
							.collect(Collectors.toList());
	}

	public void delete(Integer id ) {

		financBancoRepository.deleteById(id);

	}

	
	
	
	
	public FinancBanco saveOrUpdate(Integer filial, FinancBanco command) {

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
		// The branch must exist; get() throws NoSuchElementException otherwise. The command's
		// branch is overwritten with it before the merge.
		FinancBanco target = new FinancBanco(cadFilial.get());
		command.setFilial(cadFilial.get());

		// A known uuid selects the stored record. An unknown uuid keeps the new target of this
		// branch, which passes the check below.
		if ( StringUtils.isNotBlank(command.getUuid()) ) {
			target = financBancoRepository
						.findByUuid(command.getUuid())
						.orElse(target);
			// A record found under a different branch raises IllegalArgumentException instead of
			// being saved.
			if ( !target.getFilial().getId()
					.equals(filial) ) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}

		return financBancoRepository
				.saveAndFlush( target.merge(command) );
	}

	
	public boolean delete(Integer filial, Integer id ) {

		// Looking up by both branch and id means only a bank of this branch is deleted; otherwise
		// the result is false.
		Optional<FinancBanco> financBanco = financBancoRepository.findByFilialIdAndId(filial, id);
		
		if  ( ! financBanco.isPresent()){
			return false;
		}
		
		 try {
			 financBancoRepository.deleteById(id);
		    	return true;
		 }catch (Exception e){
			 e.printStackTrace();;
		 }
		 return false;
	}

}
