/*
 * Answers reads for CadCadastroGrupo: paged lists, searches and single lookups, mostly scoped to
 * one filial. The search methods first treat an all-digit term as an id and return a one-row page
 * on a match; otherwise they fall back to the repository text search on the upper-cased term. The
 * ordered variants turn the order name into a DefaultOrder and pass it, with the direction, to
 * getPageRequestOrder, which rebuilds the PageRequest with a sort. The V2 variants widen the
 * filter from one filial to the id list returned by CadCadastroQueryService.getFilialAccessList.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.CadCadastroGrupo;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroGrupoRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroGrupoQueryService implements DefaultQueryService<CadCadastroGrupo, Integer> {

  @Lazy
  @Inject
  CadCadastroGrupoRepository cadCadastroGrupoRepository;

  public Page<CadCadastroGrupo> lista(int filial, int page, int size) {

    // Rows are sorted by descricao ascending, and the caller cannot change the sort.
    return cadCadastroGrupoRepository.findByFilialId(filial, PageRequest.of(page, size, Sort.by("descricao")));

  }

  public Page<CadCadastroGrupo> pesquisa(int filial, int page, int size, String search) {

    if (StringUtils.isNumeric(search)) {
      // Try absorbs a failed conversion, such as "99999999999", which overflows an int, so that
      // term goes on to the text search instead of throwing.
      Optional<CadCadastroGrupo> cadCadastroGrupo =
          Try.ofFailable(() -> cadCadastroGrupoRepository.findByFilialIdAndId(filial, Integer.valueOf(search)))
              .orElse(Optional.empty());

      if (cadCadastroGrupo.isPresent()) {
        // The single match is wrapped in an unpaged PageImpl, so the requested page and size do
        // not apply in this case.
        return new PageImpl<CadCadastroGrupo>(Arrays.asList(cadCadastroGrupo.get()));
      }
    }
    // Text results sort by descricao, then obs.
    PageRequest pageRequest = PageRequest.of(page, size, Sort.by("descricao", "obs"));
    return cadCadastroGrupoRepository.findBySearch(filial,StringUtils.upperCase(search), pageRequest);
  }

  public Optional<CadCadastroGrupo> findById(int filial, int id) {

    return cadCadastroGrupoRepository.findByFilialIdAndId(filial, id);

  }

  public Page<CadCadastroGrupo> lista(PageRequest pageRequest) {
    return cadCadastroGrupoRepository.findAll(pageRequest);

  }

  public Page<CadCadastroGrupo> pesquisa(String search, PageRequest pageRequest) {

    // A term that is not an int is matched with id 0, so only the description part of the query
    // can find rows; "12" matches descricao containing "12" or id 12.
    return cadCadastroGrupoRepository.findByDescricaoContainingIgnoreCaseOrId(search,
        Try.ofFailable(() -> Integer.parseInt(search)).orElse(0), pageRequest);
  }
  
  public Page<CadCadastroGrupo> lista(String direction, String order, int filial, int page, int size) {

	    return cadCadastroGrupoRepository.findByFilialId(filial,
	          getPageRequestOrder(direction,
	        	 Arrays.asList(DefaultOrder.values()).stream()
	        	  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
				  .orElse(DefaultOrder.NENHUM)
				  ,PageRequest.of(page, size))); 
	  }

  public Page<CadCadastroGrupo> listaV2(String direction, String order, int filialId, String filialAccess, int page, int size) {

    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId,filialAccess);
    
	    return cadCadastroGrupoRepository.findByFilialIdIn(filialAccessList,
	          getPageRequestOrder(direction,
	        	 Arrays.asList(DefaultOrder.values()).stream()
	        	  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
				  .orElse(DefaultOrder.NENHUM)
				  ,PageRequest.of(page, size) )); 
	  }


 public Page<CadCadastroGrupo> pesquisa(String direction,String order, int filial, int page, int size, String search) {

    if (StringUtils.isNumeric(search)) {
      Optional<CadCadastroGrupo> cadCadastroGrupo =
          Try.ofFailable(() -> cadCadastroGrupoRepository.findByFilialIdAndId(filial, Integer.valueOf(search)))
              .orElse(Optional.empty());

      if (cadCadastroGrupo.isPresent()) {
        return new PageImpl<CadCadastroGrupo>(Arrays.asList(cadCadastroGrupo.get()));
      }
    }
    
    return cadCadastroGrupoRepository.findBySearch(filial
    		,StringUtils.upperCase(search)
    		,getPageRequestOrder(direction, 
    		       Arrays.asList(DefaultOrder.values()).stream()
			   .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
					.orElse(DefaultOrder.NENHUM),PageRequest.of(page, size)));
  }
 
  public Page<CadCadastroGrupo> pesquisaV2(String direction, String order, int filialId, String filialAccess, int page, int size, String search) {

    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId,filialAccess);
    // isNumeric is false for null and empty terms, so those skip the id lookup.
    if (StringUtils.isNumeric(search)) {
      List<CadCadastroGrupo> cadCadastroGrupo =
          Try.ofFailable(() -> cadCadastroGrupoRepository.findByFilialIdInAndId(filialAccessList, Integer.valueOf(search)))
              .orElse(new ArrayList<>());

      // The id lookup covers every filial in the access list and can return several rows, all
      // placed on one unpaged page.
      if (cadCadastroGrupo.isEmpty()==false) {
        return new PageImpl<CadCadastroGrupo>(cadCadastroGrupo);
      }
    }
    
    return cadCadastroGrupoRepository.findBySearchV2(filialAccessList
      		         ,StringUtils.upperCase(search)
    		                 ,getPageRequestOrder(direction, 
    		                 Arrays.asList(DefaultOrder.values()).stream()
			         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
			           .orElse(DefaultOrder.NENHUM),PageRequest.of(page, size)));
    
  }

/**
 * Builds a new PageRequest with the page number and size of the given one and a single-field sort,
 * dropping any sort it carried. "asc" in any case gives ascending; any other direction, null
 * included, gives descending. CODIGO sorts by id, CLASS by classificacao and DESC by descricao,
 * and every other constant keeps the id sort. So "asc" with NENHUM on page 2, size 20, yields page
 * 2, size 20, id ascending.
 */
public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
    
	Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC")  ? Sort.Direction.ASC : Sort.Direction.DESC;
	Sort orders = Sort.by(dir, "id");

	switch (order) {
	case CODIGO:
	    orders = Sort.by(dir, "id");
	    break;
		
	case CLASS:
	    orders = Sort.by(dir, "classificacao");
	    break;
		
	case DESC:
	    orders = Sort.by(dir, "descricao");
	    break;

	default:
		break;
	}
	
    return PageRequest.of(
    		  pageRequest.getPageNumber(),
    		  pageRequest.getPageSize(), orders);
  }
  
  public CadCadastroGrupo get(Integer id) {

      // Returns null, not an empty Optional, when no row has the id.
      return cadCadastroGrupoRepository.findById(id).orElse(null);

    }

  @Override
  public CadCadastroGrupo getOne(Integer id) {
    // Same lookup as get, also null when the id is unknown.
    return cadCadastroGrupoRepository.findById(id).orElse(null);
  }
  

}
