/*
 * Read-only access to branch (CadFilial) records: lookup by id, full and paged listing, and a text
 * search that passes the repository both the upper-cased text and a numeric reading of it.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.service.DefaultQueryService;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FilialQueryService implements DefaultQueryService<CadFilial, Integer>{

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	@Override
	public CadFilial getOne(Integer id) {
		// Returns null, not an empty Optional, when no branch has the id.
		return cadFilialRepository.findById(id).orElse(null);
	}
	
	public CadFilial get(Integer identifier) {
		return this.getOne(identifier);
	}
	
	public List<CadFilial> lista() {
		return cadFilialRepository.findAll();
	}	
	
	
	
	public Page<CadFilial> lista(Pageable pageable	) {
		return cadFilialRepository.findAll(pageable);
	}
	

	public Page<CadFilial> pesquisa(String search, PageRequest pageRequest) {
		
		// The text is also parsed as an integer for the numeric parameter. Non-numeric or
		// out-of-range text gives 0, so "ABC" gives 0 and "12" gives 12.
		return
			cadFilialRepository.findListBySearch(
						StringUtils.upperCase(search),
						false, 
						Try.ofFailable(()-> Integer.valueOf(search)).orElse(0), 
						pageRequest);
		
	}
	
}
