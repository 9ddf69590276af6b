/*
 * Read-side access to branches and their attached files. A missing branch can be handled three
 * ways: getOne throws RecursoInvalidoException, get returns null, and findById returns an
 * Optional. The certificate is the CadArquivo whose uuid equals the branch's uuid. The logo is the
 * file of the branch's first LOGO attachment.
 */
package com.zalralia.service;

import com.zalralia.def.TipoAnexoCadFilial;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadFilialAnexos;
import com.zalralia.exception.RecursoInvalidoException;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.empresa.CadFilialAnexosRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class CadFilialQueryService implements DefaultQueryService<CadFilial, Integer> {

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private CadArquivoRepository cadArquivoRepository;
	
	@Lazy
	@Inject
	private CadFilialAnexosRepository cadFilialAnexosRepository;
	
	@Override
	public CadFilial getOne(Integer id) {
		return cadFilialRepository.findById(id)
			.orElseThrow(() -> new RecursoInvalidoException("Filial não encontrado para id = " + id + "."));
	}
	
	public Optional<CadFilial> findById(Integer id) {
	  return cadFilialRepository.findById(id);
	}
	
  public CadFilial get(Integer id) {
    return cadFilialRepository.findById(id).orElse(null);
  }
	
	public Page<CadFilial> lista(Pageable pageable) {
		return cadFilialRepository.findAll(pageable);
	}
	
	public Page<CadFilial> pesquisa(String search, boolean  desativado, PageRequest pageRequest){
		// The search text is also parsed as an integer, e.g. "12" gives 12, while "abc" fails
		// inside Try and gives 0.
		return cadFilialRepository.findListBySearch(search, desativado, Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest);
	}
	
	public List<CadFilial> findAll() {
	  return cadFilialRepository.findAll();
	}
	
	public Optional<CadArquivo> getCertByFilialId(int filialId) {
	  Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
	  if(cadFilial.isPresent()) {
	    // Empty when the branch exists but no file carries its uuid; empty too when the branch
	    // itself is missing.
	    return cadArquivoRepository.findByUuid(cadFilial.get().getUuid());
	  }
	  return Optional.empty();
	}
	
	public Optional<CadArquivo> getLogoByFilialId(int filialId) {
	  // Only the first LOGO attachment is read, matching the single attachment saveOrUpdateLogo
	  // keeps per branch.
	  return cadFilialAnexosRepository.findByFilialIdAndTipo(filialId, TipoAnexoCadFilial.LOGO, PageRequest.of(0,1))
	                                  .stream()
	                                  .map(CadFilialAnexos::getCadArquivo)
	                                  .findFirst();
	}
	
}
