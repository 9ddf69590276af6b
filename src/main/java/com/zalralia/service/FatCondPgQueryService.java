/*
 * Read side for payment conditions: single lookups, searches and paged lists. Some are scoped to
 * one filial, others to the filial list returned by CadCadastroQueryService.getFilialAccessList.
 * Single fetches by filial attach the installments sorted by parcela through parcelaByFatCondPg.
 * Filial searches first try an exact numeric id and return a one-item page. Otherwise they fall
 * back to a description-or-id query whose paging keeps the caller's page number and size but
 * forces a sort by id then descricao.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatCondPgPRepository;
import com.zalralia.repository.empresa.FatCondPgRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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
public class FatCondPgQueryService implements DefaultQueryService<FatCondPg, Integer>{
	@Lazy @Inject	private FatCondPgRepository fatCondPgRepository;
	@Lazy @Inject	private FatCondPgPRepository fatCondPgPRepository;

	
    /**
     * Loads every condition and attaches each one's installments from the unsorted finder,
     * printing them to stdout. getToSync instead returns the conditions without attaching
     * anything.
     */
    public List<FatCondPg> findToSync() {
		return fatCondPgRepository.findAll().parallelStream().map(fatCondPg->{ 
					  List<FatCondPgP> parcelas = fatCondPgPRepository.findByFatCondPg(fatCondPg);
					  fatCondPg.setParcelaList(parcelas);
					  parcelas.forEach(System.out::println);
					  System.out.println(parcelas.stream().map(fatCondPgP->fatCondPg.getId() + " - "+fatCondPgP.getId() + " - "+fatCondPgP.getParcela() ).collect(Collectors.joining(",")));
					  return fatCondPg;
					}).collect(Collectors.toList());

	}

    /**
     * Empty unless the condition has this id and belongs to this filial; on a hit, its
     * installments are attached sorted by parcela.
     */
    public Optional<FatCondPg> get(Integer filialId, Integer id){
       Optional<FatCondPg> byFilialIdAndId = fatCondPgRepository.findByFilialIdAndId(filialId, id);
       if (byFilialIdAndId.isPresent()) byFilialIdAndId.get().setParcelaList(parcelaByFatCondPg(byFilialIdAndId.get()));
       return byFilialIdAndId;
    }

    public Optional<FatCondPg> get(Integer filialId, String filialAccess, Integer id){
    	List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
        // Matches only when the condition's filial is one of the ids in the access list.
        Optional<FatCondPg> byFilialIdAndId = fatCondPgRepository.findByFilialIdInAndId(filialAccessList, id);
        if (byFilialIdAndId.isPresent()) byFilialIdAndId.get().setParcelaList(parcelaByFatCondPg(byFilialIdAndId.get()));
        return byFilialIdAndId;
    }
    
    public Optional<FatCondPg> findById(Integer id){
        return fatCondPgRepository.findById(id);
    }
    
    public FatCondPg findByParcela(Integer nrParcela) {
        List<FatCondPg> byParcelas = fatCondPgRepository.findByParcelas(nrParcela, Sort.by("id"));
        // The orElse argument is evaluated eagerly, so the first-page query always runs. When the
        // finder yields nothing, the lowest-id condition is returned, or null when there are no
        // conditions.
        return byParcelas.parallelStream().findFirst().orElse(
                 fatCondPgRepository.findAll(PageRequest.of(0, 1, Sort.by("id")))
                                    .getContent()
                                    .stream().findFirst()
                                    .orElse(null));
    }

    /**
     * Returns null instead of an empty Optional when the id is absent.
     */
    public FatCondPg get(Integer id){
        return fatCondPgRepository.findById(id).orElse(null);
    }
    @Override
    public FatCondPg getOne(Integer id){
        return get(id);
    }

    public Page<FatCondPg> pesquisa(String search, PageRequest pageRequest) {
        // When the search fails to parse as an integer, the orElse value 0 is passed as the id.
        return fatCondPgRepository.findByDescricaoContainingIgnoreCaseOrId(search, Try.ofFailable(() -> {
            return Integer.parseInt(search);
        }).orElse(0), pageRequest);
    }

    public Page<FatCondPg> lista(PageRequest pageRequest) {
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
        return fatCondPgRepository.findAll(pageRequest);
    }

    public Page<FatCondPg> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
    	
        // isNumeric is false for an empty or null search, which goes straight to the description
        // query. A search such as "12" that matches condition 12 in this filial returns a
        // single-item page that ignores the requested paging.
        if (StringUtils.isNumeric(search)){
            Optional<FatCondPg> fatCondPg =  Try.ofFailable(()->{ return
                                            fatCondPgRepository.findByFilialIdAndId(filialId, Integer.valueOf(search));}).orElse(Optional.empty());
            if (fatCondPg.isPresent()) return  new PageImpl<>(Arrays.asList(fatCondPg.get()));
        }
        // Any sort in the incoming request is replaced; page number and size are kept.
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
        return fatCondPgRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId,
        															  StringUtils.upperCase(search),
        											                   Try.ofFailable(() -> {
					            													return Integer.parseInt(search);
					            									   }).orElse(0), pageRequest);
    }


public Page<FatCondPg> pesquisa(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {
	
	List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

	
    // Same two-step search as the single-filial version, with the exact-id lookup limited to the
    // access list.
    if (StringUtils.isNumeric(search)){
        Optional<FatCondPg> fatCondPg =  Try.ofFailable(()->{ 
        											return fatCondPgRepository.findByFilialIdInAndId(filialAccessList, Integer.valueOf(search));
        										}).orElse(Optional.empty());
        if (fatCondPg.isPresent()) return  new PageImpl<>(Arrays.asList(fatCondPg.get()));
    }
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
    return fatCondPgRepository.findByDescricaoContainingIgnoreCaseOrIdAndFilialIdIn(
    															  StringUtils.upperCase(search),
    											                   Try.ofFailable(() -> {
				            													return Integer.parseInt(search);
				            									   }).orElse(0), filialAccessList, pageRequest);
}

    public Page<FatCondPg> lista(int filialId, PageRequest pageRequest) {
        // The incoming sort is discarded in favour of id then descricao.
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
        return fatCondPgRepository.findByFilialId(filialId, pageRequest);
    }
    
    public Page<FatCondPg> lista(int filialId, String filialAccess, PageRequest pageRequest) {
    	List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
        return fatCondPgRepository.findByFilialIdIn(filialAccessList, pageRequest);
    }
    

    public List<FatCondPg> getToSync(){
        return fatCondPgRepository.findAll();
    }

    public List<FatCondPg> lista(){
        return fatCondPgRepository.findAll();
    }
    
    public List<FatCondPg> findByDesativado(Boolean desativado){
        return fatCondPgRepository.findByDesativado(desativado);
    }
    
    /**
     * Installments are ordered by parcela for display and for the filial-scoped fetches above.
     */
    public List<FatCondPgP> parcelaByFatCondPg(FatCondPg fatCondPg) {
        return fatCondPgPRepository.findByFatCondPg(fatCondPg,Sort.by("parcela"));
    }
    
    public List<FatCondPgP> parcelaByFatCondPg(Integer fatCondPgId) {
        return fatCondPgPRepository.findByFatCondPgId(fatCondPgId,Sort.by("parcela"));
    }    
    
    public List<FatCondPg> byCodigos(String codigos){
    	// Tokens are de-duplicated and kept only when fully numeric, so in "3,3, 7,x" only 3 is
    	// looked up, because " 7" has a space. Ids with no stored condition are dropped, and the
    	// output keeps the order of first appearance.
    	return  Arrays.asList(StringUtils.split(codigos, ",")).stream()	
											 .distinct()
											 .filter(StringUtils::isNumeric).map(s->fatCondPgRepository.findById(Integer.valueOf(s)))
						 					 .filter(Optional::isPresent)
						 					 .map(condPg->condPg.get())
						 					 .collect(Collectors.toList());
	   
    
    }

    //#### ECOMMERCE ###
    public Page<FatCondPg> ecommerce(PageRequest pageRequest) {
        // Only conditions whose ecommerce flag is true.
        return fatCondPgRepository.findByEcommerce(true, pageRequest);
    }
    
    public List<FatCondPg> ecommerce() {
        return fatCondPgRepository.findByEcommerce(true);
    }    

}
