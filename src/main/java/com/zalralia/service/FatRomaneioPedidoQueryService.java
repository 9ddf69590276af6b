/*
 * Reads romaneio–order links: one by id, a filial-scoped paged search, and the items of a link.
 * search first treats the term as an id and returns that record alone if it belongs to the filial.
 * Otherwise it asks the repository for links whose romaneio falls in the date range, or that have
 * that id, newest id first. With loadItens, each link on the page gets its item list attached in
 * place.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatRomaneioItem;
import com.zalralia.domain.empresa.FatRomaneioPedido;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatRomaneioItemRepository;
import com.zalralia.repository.empresa.FatRomaneioPedidoRepository;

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
public class FatRomaneioPedidoQueryService implements DefaultQueryService<Optional<FatRomaneioPedido>,Integer>{
    protected static final Logger logger = LoggerFactory.getLogger(FatRomaneioPedidoQueryService.class);

	
	@Lazy
	@Inject
	private FatRomaneioPedidoRepository fatRomaneioPedidoRepository;

	@Lazy
	@Inject
	private FatRomaneioItemRepository fatRomaneioItemRepository;
	
	@Override
	public Optional<FatRomaneioPedido> getOne(Integer id) {
		return fatRomaneioPedidoRepository.findById(id);
	}
	
	
	/**
	 * A null or non-integer term becomes -1 for both the direct lookup and the repository query.
	 * For "42", record 42 is returned as a one-item page only when its filial id equals filialId.
	 */
	public Page<FatRomaneioPedido> search(Integer filialId, Date dataInicial, Date dataFinal, String search, boolean loadItens, PageRequest pageRequest){
		// a numeric search term is first tried as an id
		Optional<FatRomaneioPedido> romaneio = this.getOne(Try.ofFailable(()-> Integer.valueOf(search)).orElse(-1))
				.filter(pedido -> pedido.getFilial() != null && pedido.getFilial().getId().equals(filialId));
		// When there is no direct match, the caller's page number and size are kept but its sort
		// is replaced by id descending.
		Page<FatRomaneioPedido> page = 
				(romaneio.isPresent())
					? new PageImpl<>(Arrays.asList(romaneio.get()))
					: fatRomaneioPedidoRepository.findByFilialIdAndFatRomaneioDataEmissaoBetweenOrId(filialId, dataInicial, dataFinal, Try.ofFailable(()-> Integer.valueOf(search)).orElse(-1), PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id").descending()));
 		if (loadItens) {
			// Items are fetched in parallel and set on the page's own entities, so the returned
			// page carries them.
			page.getContent().parallelStream()
		     	.forEach(fatRomaneioPedido -> this.getItensFromRomaneio(fatRomaneioPedido));			
		}
        return page;
	}
	
	private void getItensFromRomaneio(FatRomaneioPedido pedido) {
		
		// Items are matched by both the romaneio id and the document's controle, so
		// getFatRomaneio() and getFatDoctoC() must be non-null.
		pedido.setItemList(fatRomaneioItemRepository.findByFatRomaneioIdAndFatDoctoCControle(pedido.getFatRomaneio().getId(), pedido.getFatDoctoC().getControle())); 
	}
	
	/**
	 * Same item query as the loadItens path, but with the romaneio id and controle given directly.
	 */
	public List<FatRomaneioItem> getFatRomaneioItems(int romaneioId, Long controle){
		return fatRomaneioItemRepository.findByFatRomaneioIdAndFatDoctoCControle(romaneioId,controle);
		
	}

}
