/*
 * Looks up series by id, codigo, description and filial, either as lists or as pages. Numeric
 * search terms are tried against codigo or id, either before or together with description
 * matching. Filial-scoped listings are sorted by codigo, then descricao.
 */
package com.zalralia.service;

import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FatSerieRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatSerieQueryService implements DefaultQueryService<FatSerie,Integer>{
	
	@Lazy
	@Inject
	private FatSerieRepository fatSerieRepository;


	/**
	 * Returns null instead of an empty Optional when the id is absent; getOne delegates here.
	 */
	public FatSerie get(Integer id) {
		return fatSerieRepository.findById(id).orElse(null);
	}

	@Override
	public FatSerie getOne(Integer id) {
		return get(id);
	}
	
	
	public Page<FatSerie> lista(Pageable pageable){
		return fatSerieRepository.findAll(pageable);
	}
	
	
	public FatSerie get(String codigo) {
		return fatSerieRepository.findByCodigo(codigo); 
	}

	/**
	 * A non-empty descricao must equal a description (ignoring case) or equal a codigo. A null or
	 * "" value goes to the contains query with that same value.
	 */
	public List<FatSerie> lista(String descricao, Integer filialId) {

		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {
			x = Try.ofFailable(()-> Integer.parseInt(descricao)).orElse(0); 
		}
		return descricao != null && !(descricao).isEmpty()
				? fatSerieRepository.findByDescricaoIgnoreCaseOrCodigo(descricao, descricao)
				: fatSerieRepository.findByDescricaoContainingIgnoreCase(descricao);
						
	}
	
	 public Page<FatSerie> lista(PageRequest pageRequest){
        return fatSerieRepository.findAll(pageRequest);
   }

   public Optional<FatSerie> get(Integer filialId, Integer id){
		return fatSerieRepository.findByFilialIdAndId(filialId, id);
   
   }


 	public Page<FatSerie> pesquisa(String search , PageRequest pageRequest) {
		// A non-integer term is passed as id 0 in the or-condition.
		return fatSerieRepository.findByDescricaoContainingIgnoreCaseOrId(search, Try.ofFailable(()-> Integer.parseInt(search)).orElse(0) , pageRequest);       
	}

	public Page<FatSerie> pesquisa(Integer filialId, String search , PageRequest pageRequest) {
		
		// For "12", codigo "12" is first looked up in the filial and returned as a one-item page.
		// Any exception from that lookup counts as no match.
		if (StringUtils.isNumeric(search)) {
			Optional<FatSerie> serie = 
				Try.ofFailable(()-> fatSerieRepository.findByFilialIdAndCodigo(filialId, search))
				.orElse(Optional.empty());
			if (serie.isPresent()) {
				return new PageImpl<>(Arrays.asList(serie.get()));
			}
		}		
	    // The caller's sort is replaced by codigo, then descricao.
	    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo","descricao"));
		// The term is uppercased for the description match. parseInt fails on non-digits or on
		// overflow such as "99999999999", giving id 0.
		return fatSerieRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search), Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest);       
	}


	/**
	 * The caller's sort is discarded in favour of codigo then descricao, as in pesquisa.
	 */
	public Page<FatSerie> lista(int filialId, PageRequest pageRequest) {
	    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo","descricao"));
        return fatSerieRepository.findByFilialId(filialId, pageRequest);
	}

	public List<String> findDistinctSerieModelo(){
		return fatSerieRepository.findDistinctSerieModelo(); 
		 
	}


}
