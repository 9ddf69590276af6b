/*
 * Handles read-only queries for contacts (CadContato). There are single lookups, paged lists and
 * text or number searches. The overloads without a filial always sort by id then nome and treat a
 * null desativado flag as false. The filial-scoped overloads resolve a caller-given order name to
 * a DefaultOrder constant and build the sort through getPageRequestOrder. In the filial-scoped
 * search, a purely numeric search first tries an exact id match and, on a hit, returns it as a
 * one-element page.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.CadContato;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadContatoRepository;

import java.util.Arrays;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class CadContatoQueryService {

  @Lazy
  @Inject
  private CadContatoRepository cadContatoRepository;

  public CadContato getOne(Integer codigo) {
    return cadContatoRepository.findById(codigo).orElse(null);
  }

  public Optional<CadContato> findById(Integer codigo) {
    return cadContatoRepository.findById(codigo);
  }
  
  public Optional<CadContato> findById(int filial, int id) {
    return cadContatoRepository.findByFilialIdAndId(filial, id);
  }

  public Page<CadContato> lista(Pageable pageable,Boolean desativado) {
	  // Any sort carried by the incoming pageable is replaced; only its page number and size are
	  // kept.
	  pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),Sort.by("id","nome"));
	  return cadContatoRepository.findAll(ObjectUtils.defaultIfNull(desativado,false),pageable);
  }
  
  public Page<CadContato> pesquisa(String search, PageRequest pageRequest,Boolean desativado){
	  pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id","nome"));
	  // The search is passed twice: as upper-cased text (null becomes "") and as an integer, 0
	  // when it doesn't parse. For example, "42" gives ("42", 42), and "ana" gives ("ANA", 0).
	  return 
			  cadContatoRepository.findBySearch(
					  					Optional.ofNullable(search).orElse("").toUpperCase(),
					  					Try.ofFailable(()-> Optional.of(Integer.valueOf(search)).get()).orElse(0),
					  					ObjectUtils.defaultIfNull(desativado,false),
					  					pageRequest);
	  };

  
  public Page<CadContato> lista(String direction, String order, int filial, int page, int size) {
	    // The order name is matched to a DefaultOrder constant ignoring case. A null or unknown
	    // name falls back to NENHUM, which keeps the id sort.
	    return cadContatoRepository.findByFilialId(
	        filial,
	        getPageRequestOrder(
	            direction,
	            Arrays
	                .asList(DefaultOrder.values())
	                .stream()
	                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
	                .findAny()
	                .orElse(DefaultOrder.NENHUM),
	            PageRequest.of(page, size)));
	  }

  public Page<CadContato> pesquisa(
      String direction, String order, int filial, int page, int size, String search,boolean desativado) {
    // isNumeric is false for null and "", so those go straight to the text search.
    if (StringUtils.isNumeric(search)) {
      // Digits too long for an int make Integer.valueOf throw. Try turns that into an empty
      // result, and the code falls through to the text search.
      Optional<CadContato> cadContato =
          Try.ofFailable(() -> cadContatoRepository.findByFilialIdAndId(filial, Integer.valueOf(search)))
              .orElse(Optional.empty());
      if (cadContato.isPresent()) {
        // The single match is returned as an unpaged one-element page, ignoring page, size and
        // order.
        return new PageImpl(Arrays.asList(cadContato.get()));
      }
    }
    return cadContatoRepository
        .findBySearch(
            StringUtils.upperCase(search),
            Try.ofFailable(() -> Optional.of(Integer.valueOf(search)).get())
                .orElse(-1),
            filial,
            desativado,
            getPageRequestOrder(
                direction,
                Arrays
                    .asList(DefaultOrder.values())
                    .stream()
                    .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                    .findAny()
                    .orElse(DefaultOrder.NENHUM),
                PageRequest.of(page, size))
            );
  }

  /**
   * Any direction other than "ASC" in any case, including null, sorts descending. CLASS sorts by
   * outrosDados and DESC by nome. Every other constant keeps the id sort. Page number and size are
   * kept.
   */
  public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
    Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
    Sort orders = Sort.by(dir, "id");
    switch (order) {
      case CODIGO:
        orders = Sort.by(dir, "id");
        break;
      case CLASS:
        orders = Sort.by(dir, "outrosDados");
        break;
      case DESC:
        orders = Sort.by(dir, "nome");
        break;
    }
    // The incoming pageRequest's own sort is dropped in favour of the one chosen above.
    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
}
