/*
 * Reads romaneios (FatRomaneio) within a filial. search resolves a numeric term as an id first and
 * falls back to a date-range-or-id query, while page filters by date range only. Both force newest
 * ids first. With loadItens, both fill each romaneio's pedidos in place through
 * FatRomaneioPedidoRepository.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioPedido;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatRomaneioPedidoRepository;
import com.zalralia.repository.empresa.FatRomaneioRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatRomaneioQueryService implements DefaultQueryService<Optional<FatRomaneio>,Integer>{
    protected static final Logger logger = LoggerFactory.getLogger(FatRomaneioQueryService.class);

	
	@Lazy
	@Inject
	private FatRomaneioRepository fatRomaneioRepository;

	@Lazy
	@Inject
	private FatRomaneioPedidoRepository fatRomaneioPedidoRepository;
	
	@Override
	public Optional<FatRomaneio> getOne(Integer id) {
		return fatRomaneioRepository.findById(id);
	}
	
	
	/**
	 * A term like "15" selects romaneio 15 alone when its CadFilial id equals filialId. A blank,
	 * null or non-numeric term becomes -1 for both the direct lookup and the repository query.
	 */
	public Page<FatRomaneio> search(Integer filialId, Date dataInicial, Date dataFinal, String search, boolean loadItens, PageRequest pageRequest){
		// a numeric search term is first tried as an id
		Optional<FatRomaneio> romaneio = this.getOne(Try.ofFailable(()-> Integer.valueOf(search)).orElse(-1))
				.filter(fatRomaneio -> fatRomaneio.getCadFilial() != null && fatRomaneio.getCadFilial().getId().equals(filialId));
		// The caller's page number and size are reused, but any sort it carried is replaced by id
		// descending.
		Page<FatRomaneio> page = 
				(romaneio.isPresent())
					? new PageImpl<>(Arrays.asList(romaneio.get())) 
					: fatRomaneioRepository.findByCadFilialIdAndDataEmissaoBetweenOrId(filialId, dataInicial, dataFinal, Try.ofFailable(()-> Integer.valueOf(search)).orElse(-1), PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id").descending()));
 		// The pedidos are loaded in parallel and set on the entities inside the returned page.
 		if (loadItens) {
			page.getContent().parallelStream()
		     	.forEach(fatRomaneio -> this.getItensFromRomaneio(fatRomaneio));			
		}
        return page;
	}
	
	/**
	 * Overwrites the romaneio's pedidos with every link the repository finds for this entity.
	 */
	private void getItensFromRomaneio(FatRomaneio fatRomaneio) {
   	
        fatRomaneio.setPedidos(fatRomaneioPedidoRepository.findByFatRomaneio(fatRomaneio));		
	}
	
	public List<FatRomaneioPedido> getRomaneioPedidos(Integer romaneioId){
		return fatRomaneioPedidoRepository.findByFatRomaneioId(romaneioId);
	
	}
	
	 /**
	  * Works like search without a term: it filters on the date range alone, and the caller's sort
	  * is again replaced by id descending.
	  */
	 public Page<FatRomaneio> page(Integer filialId, Date dataInicial, Date dataFinal, boolean loadItens, PageRequest pageRequest){
		Page<FatRomaneio> page = fatRomaneioRepository.findByCadFilialIdAndDataEmissaoBetween(filialId,dataInicial, dataFinal, PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id").descending()));
		    if (loadItens) {
		    	page.getContent().parallelStream()
		        	.forEach(fatRomaneio -> this.getItensFromRomaneio(fatRomaneio));			
		    }
	        return page;
	}
	
}
