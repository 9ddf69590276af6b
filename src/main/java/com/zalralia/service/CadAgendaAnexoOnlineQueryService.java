/*
 * Read side for agenda attachments. It offers plain lookups, pages filtered by agenda and file
 * status, and variants that first check branch access. The checked variants get the permitted
 * branch ids from CadCadastroQueryService.getFilialAccessList and compare them with the branch of
 * the agenda involved. The sorted variants turn a free-text order name into a
 * CadastroAnexoOnlineOrder constant and pass it to getPageRequestOrder, which builds the page's
 * sort.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaAnexoOnline;
import com.zalralia.repository.empresa.CadAgendaAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadAgendaRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaAnexoOnlineQueryService implements DefaultQueryService<CadAgendaAnexoOnline, Integer> {

	@Lazy
	@Inject
	private CadAgendaAnexoOnlineRepository cadAgendaAnexoOnlineRepository;

	@Lazy
	@Inject
	private CadAgendaRepository cadAgendaRepository;

	/**
	 * Returns null instead of an empty Optional when nothing matches; getOne reuses it.
	 */
	public CadAgendaAnexoOnline get(Integer id) {
		return cadAgendaAnexoOnlineRepository.findById(id).orElse(null);
	}

	public Optional<CadAgendaAnexoOnline> findById(Integer id) {
		return cadAgendaAnexoOnlineRepository.findById(id);
	}

	@Override
	public CadAgendaAnexoOnline getOne(Integer id) {
		return get(id);
	}

	public Page<CadAgendaAnexoOnline> lista(Pageable pageable) {
		return cadAgendaAnexoOnlineRepository.findAll(pageable);
	}

	/**
	 * Runs the same repository query as findByCadAgenda(CadAgenda).
	 */
	public List<CadAgendaAnexoOnline> lista(CadAgenda cadAgenda){
		return cadAgendaAnexoOnlineRepository.findByCadAgenda(cadAgenda);
	}
	
	public List<CadAgendaAnexoOnline> findByCadAgenda(CadAgenda cadAgenda) {
		return cadAgendaAnexoOnlineRepository.findByCadAgenda(cadAgenda);
	}


	/**
	 * Returns the newest matching attachment: a one-row page sorted by id descending yields the
	 * highest id whose file status is in the list, or null when none matches. A missing agenda is
	 * passed to the query as null.
	 */
	public CadAgendaAnexoOnline  findByCadAgenda(Long cadAgendaControle, List<CadArquivoOnlineStatus> status) {
		CadAgenda cadAgenda= cadAgendaRepository.findById(cadAgendaControle).orElse(null);
		return cadAgendaAnexoOnlineRepository.findByCadAgendaAndCadArquivoOnlineStatusIn(cadAgenda,status,PageRequest.of(0, 1, Sort.by(Direction.DESC, "id"))).getContent()
					.stream().findAny().orElse(null);

	}
	
	public Page<CadAgendaAnexoOnline> findByCadAgenda( CadAgenda  cadAgenda, List<CadArquivoOnlineStatus> status,PageRequest pageRequest) {
		return cadAgendaAnexoOnlineRepository.findByCadAgendaAndCadArquivoOnlineStatusIn(cadAgenda, status, pageRequest);
	}

	/**
	 * Checks run in this order: build the permitted branch list, load the agenda
	 * (IllegalArgumentException if absent), then throw IllegalAccessException when the agenda's
	 * branch is not in the list. Only after that is the page queried.
	 */
	public Page<CadAgendaAnexoOnline> findByCadAgenda(int filialId,String filialAccess,Long cadAgendaControle, List<CadArquivoOnlineStatus> status,PageRequest pageRequest) throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		
		CadAgenda byId = cadAgendaRepository.findById(cadAgendaControle).orElseThrow(()->  new  IllegalArgumentException	(String.format("Cadastro [%s] não encontrado", cadAgendaControle)));
		if(!(filialAccessList.contains(byId.getFilial().getId()))) {
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return cadAgendaAnexoOnlineRepository.findByCadAgendaAndCadArquivoOnlineStatusIn(byId, status, pageRequest);
	}
	
	public Page<CadAgendaAnexoOnline> findByCadAgenda(int filialId,String filialAccess,Long cadAgendaControle, List<CadArquivoOnlineStatus> status,String order,String direction,PageRequest pageRequest) throws IllegalAccessException {
		// An order name that matches no constant ignoring case, null included, falls back to
		// NENHUM, which getPageRequestOrder sorts by id.
		CadastroAnexoOnlineOrder orderEnum =  Arrays.asList(CadastroAnexoOnlineOrder.values())
													 .stream()
													 .filter(val-> StringUtils.equalsIgnoreCase(val.name(), order))
	             									 .findAny().orElse(CadastroAnexoOnlineOrder.NENHUM);
	             									 
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		
		CadAgenda byId = cadAgendaRepository.findById(cadAgendaControle).orElseThrow(()->  new  IllegalArgumentException	(String.format("Cadastro [%s] não encontrado", cadAgendaControle)));
		if(!(filialAccessList.contains(byId.getFilial().getId()))) {
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return cadAgendaAnexoOnlineRepository.findByCadAgendaAndCadArquivoOnlineStatusIn(byId, status, getPageRequestOrder(direction, orderEnum, pageRequest));
	}

	
	/**
	 * Same checks and sorting as above, with the file name also matched as a case-insensitive
	 * substring.
	 */
	public Page<CadAgendaAnexoOnline> findByCadAgendaAndFileName(int filialId,String filialAccess,Long cadAgendaControle, List<CadArquivoOnlineStatus> status,String fileName,String order,String direction,PageRequest pageRequest) throws IllegalAccessException {
		CadastroAnexoOnlineOrder orderEnum =  Arrays.asList(CadastroAnexoOnlineOrder.values())
				 .stream()
				 .filter(val-> StringUtils.equalsIgnoreCase(val.name(), order))
				 .findAny().orElse(CadastroAnexoOnlineOrder.NENHUM);
		
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		
		CadAgenda byId = cadAgendaRepository.findById(cadAgendaControle).orElseThrow(()->  new  IllegalArgumentException (String.format("Cadastro [%s] não encontrado", cadAgendaControle)));
		if(!(filialAccessList.contains(byId.getFilial().getId()))) {
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return cadAgendaAnexoOnlineRepository.findByCadAgendaAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(byId, fileName, status, getPageRequestOrder(direction, orderEnum, pageRequest));
	}
	
	
	/**
	 * The branch check goes through the attachment's agenda, so the attachment is loaded first and
	 * a missing one throws IllegalArgumentException before access is tested.
	 */
	public CadAgendaAnexoOnline findById(int filialId,String filialAccess,int anexoId) throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		
		CadAgendaAnexoOnline byId = cadAgendaAnexoOnlineRepository.findById(anexoId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Anexo [%s] não encontrado", anexoId)));
		
		if (!(filialAccessList.contains(byId.getCadAgenda().getFilial().getId()))) {
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return byId;
	}
	
	public CadAgendaAnexoOnline findIdByCadAgenda(Long cadAgendaControle,Integer index,Integer filialId,String filialAccess) {
		Integer id=-1;
		
		
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		
		CadAgenda cadAgenda= cadAgendaRepository.findById(cadAgendaControle).orElse(null);
		// Fetches at most five ids, newest first, limited to the permitted branches. The index
		// picks among them: e.g. index 0 is the newest and index 1 the next, so only 0 to 4 can
		// match.
		List<Integer> ids = cadAgendaAnexoOnlineRepository.findIdByCadAgenda(cadAgenda,filialAccessList,PageRequest.of(0, 5, Sort.by(Direction.DESC, "id"))).getContent();
		if(ids.size() > 0) {
			try {
				id = ids.get(index);
			} catch (Exception e) {
				// índice inválido: mantém id = -1
			}
			
			// The lookup still runs when the index was rejected, using -1; an empty id list
			// instead returns null without a lookup.
			return cadAgendaAnexoOnlineRepository.findById(id).orElse(null);
		}
		return null;
		
	}
	
	
	/**
	 * Builds a new PageRequest that keeps the incoming page number and size but drops its sort.
	 * Direction is ASC only for "asc" in any case, otherwise DESC, null included. E.g. "Asc",
	 * TAMANHO, page 2, size 20 gives page 2, size 20, sorted ascending by
	 * cadArquivoOnline.fileSize.
	 */
	public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order, PageRequest pageRequest) {
		Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC")? Direction.ASC : Direction.DESC;
		
		Sort orders = Sort.by(dir, "id");
		switch (order) {
		
		case NOME: orders = Sort.by(dir, "cadArquivoOnline.fileName");
				          break;
		case TAMANHO: orders = Sort.by(dir, "cadArquivoOnline.fileSize");
				          break;
		// NENHUM and any other constant keep the id sort set above.
		default: break;		          
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
