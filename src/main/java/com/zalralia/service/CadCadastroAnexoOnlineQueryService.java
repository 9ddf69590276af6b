/*
 * Provides read access to online attachments. The access-checked methods build an allowed filial
 * id list with CadCadastroQueryService.getFilialAccessList. They throw IllegalAccessException when
 * the owning cadastro's filial id is not in that list. Paged listings filter by file status and,
 * optionally, by file name. A free-text order name is matched case-insensitively against
 * CadastroAnexoOnlineOrder, falling back to NENHUM. getPageRequestOrder then rebuilds the request,
 * keeping page and size but replacing the sort. The remaining lookups by id or cadastro perform no
 * access check.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexoOnline;
import com.zalralia.repository.empresa.CadCadastroAnexoOnlineRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;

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
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroAnexoOnlineQueryService
		implements DefaultQueryService<CadCadastroAnexoOnline, Integer> {
	@Lazy
	@Inject
	private CadCadastroAnexoOnlineRepository cadCadastroAnexoOnlineRepository;
	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;

	/**
	 * Returns null for an unknown id, and getOne delegates here.
	 */
	public CadCadastroAnexoOnline get(Integer id) {
		return cadCadastroAnexoOnlineRepository.findById(id).orElse(null);
	}

	public Optional<CadCadastroAnexoOnline> findById(Integer id) {
		return cadCadastroAnexoOnlineRepository.findById(id);
	}

	/**
	 * Access is checked only when the attachment exists. An unknown id returns an empty Optional
	 * without consulting the access list.
	 */
	public Optional<CadCadastroAnexoOnline> findByIdOptional(Integer filialId, String filialAccess, Integer id)
			throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		Optional<CadCadastroAnexoOnline> cadCadastroAnexoOnline = cadCadastroAnexoOnlineRepository.findById(id);
		if (cadCadastroAnexoOnline.isPresent()) {
			CadCadastro cadCadastro = cadCadastroAnexoOnline.get().getCadCadastro();
			if (!filialAccessList.contains(cadCadastro.getFilial().getId())) {
				throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
			}
		}
		return cadCadastroAnexoOnline;
	}

	@Override
	public CadCadastroAnexoOnline getOne(Integer id) {
		return get(id);
	}

	public Page<CadCadastroAnexoOnline> lista(Pageable pageable) {
		return cadCadastroAnexoOnlineRepository.findAll(pageable);
	}

	public List<CadCadastroAnexoOnline> lista(CadCadastro cadCadastro) {
		return cadCadastroAnexoOnlineRepository.findByCadCadastro(cadCadastro);
	}

	public List<CadCadastroAnexoOnline> findByCadCadastro(CadCadastro cadCadastro) {
		return cadCadastroAnexoOnlineRepository.findByCadCadastro(cadCadastro);
	}

	/**
	 * An unknown cadastro id passes null to the query. A page of size 1 sorted by id descending
	 * yields the newest attachment, or null when there is none.
	 */
	public CadCadastroAnexoOnline findByCadCadastro(Integer cadCadastroId) {
		CadCadastro cadCadastro = cadCadastroRepository.findById(cadCadastroId).orElse(null);
		return cadCadastroAnexoOnlineRepository.findByCadCadastro(cadCadastro, PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "id")))
				.getContent().stream().findAny().orElse(null);
	}

	public Page<CadCadastroAnexoOnline> findByCadCadastro(CadCadastro cadCadastro, PageRequest pageRequest) {
		return cadCadastroAnexoOnlineRepository.findByCadCadastro(cadCadastro, pageRequest);
	}

	/**
	 * Unlike the overload below, the caller's pageRequest sort is used unchanged.
	 */
	public Page<CadCadastroAnexoOnline> findByCadCadastro(int filialId,String filialAccess, int cadCadastroId, List<CadArquivoOnlineStatus> status,
			PageRequest pageRequest)
					throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		// Existence is checked before access, so an unknown cadastro gives
		// IllegalArgumentException rather than IllegalAccessException.
		CadCadastro byId = cadCadastroRepository.findById(cadCadastroId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", cadCadastroId)));
		if (!filialAccessList.contains(byId.getFilial().getId())){
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return cadCadastroAnexoOnlineRepository.findByCadCadastroAndCadArquivoOnlineStatusIn(byId, status, pageRequest);
	}

	public Page<CadCadastroAnexoOnline> findByCadCadastro(int filialId, String filialAccess,
			int cadCadastroId, List<CadArquivoOnlineStatus> status, String order, String direction, PageRequest pageRequest)
					throws IllegalAccessException {
		// For example, "nome" or "NOME" select NOME, while null or an unrecognised name such as
		// "data" select NENHUM, which sorts by id.
		CadastroAnexoOnlineOrder cadastroOrder =
				Arrays.asList(CadastroAnexoOnlineOrder.values()).stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny()
						.orElse(CadastroAnexoOnlineOrder.NENHUM);

		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		CadCadastro byId = cadCadastroRepository.findById(cadCadastroId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", cadCadastroId)));
		if (!filialAccessList.contains(byId.getFilial().getId())){ 
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		// Any sort carried by the incoming pageRequest is discarded here in favour of the resolved
		// order and direction.
		return cadCadastroAnexoOnlineRepository.findByCadCadastroAndCadArquivoOnlineStatusIn(
				byId, status, getPageRequestOrder(direction, cadastroOrder, pageRequest));
	}

	public Page<CadCadastroAnexoOnline> findByCadCadastroAndFileName(
			int filialId, String filialAccess,
			int cadCadastroId, List<CadArquivoOnlineStatus> status, String fileName, String order, String direction, 
			PageRequest pageRequest) throws IllegalAccessException {
		CadastroAnexoOnlineOrder cadastroOrder =
				Arrays.asList(CadastroAnexoOnlineOrder.values()).stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny()
						.orElse(CadastroAnexoOnlineOrder.NENHUM);

		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		CadCadastro byId = cadCadastroRepository.findById(cadCadastroId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", cadCadastroId)));
		if (!filialAccessList.contains(byId.getFilial().getId())){ 
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		// fileName is matched as a case-insensitive substring, so "rel" matches "Relatorio.pdf",
		// and the status filter still applies.
		return cadCadastroAnexoOnlineRepository.findByCadCadastroAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(
				byId, fileName, status, getPageRequestOrder(direction, cadastroOrder, pageRequest));
	}

	/**
	 * An unknown attachment id raises IllegalArgumentException, and access is judged by the filial
	 * of the attachment's cadastro.
	 */
	public CadCadastroAnexoOnline findById(int filialId,String filialAccess, int anexoId) throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		CadCadastroAnexoOnline byId = cadCadastroAnexoOnlineRepository.findById(anexoId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Anexo [%s] não encontrado", anexoId)));
		if (!filialAccessList.contains(byId.getCadCadastro().getFilial().getId())){ 
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
		}
		return byId;
	}

	/**
	 * Only the five newest ids (page 0, size 5, id descending) are fetched, so index 0 is the
	 * newest. An index outside the fetched ids leaves id at -1 because the exception is swallowed,
	 * and that id is looked up. With no attachments at all the result is null.
	 */
	public CadCadastroAnexoOnline findIdByCadCadastro(Integer cadCadastroId, Integer index) {
		Integer id = -1;
		CadCadastro cadCadastro = cadCadastroRepository.findById(cadCadastroId).orElse(null);
		List<Integer> ids = cadCadastroAnexoOnlineRepository
				.findIdByCadCadastro(cadCadastro, PageRequest.of(0, 5, Sort.by(Sort.Direction.DESC, "id")))
				.getContent();
		if (ids.size() > 0) {
			try {
				id = ids.get(index);
			} catch (Exception e) {
			}
			return cadCadastroAnexoOnlineRepository.findById(id).orElse(null);
		}
		return null;

	}

	public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order,
			PageRequest pageRequest) {
		// Only "ASC", in any case, gives ascending, and anything else, including null, gives
		// descending.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");
		// NOME sorts by cadArquivoOnline.fileName and TAMANHO by cadArquivoOnline.fileSize, while
		// any other value keeps the id sort.
		switch (order) {
		case NOME:
			orders = Sort.by(dir, "cadArquivoOnline.fileName");
			break;
		case TAMANHO:
			orders = Sort.by(dir, "cadArquivoOnline.fileSize");
			break;
		default:
			break;
		}
		// For example, page 2 of size 20 with NOME and "asc" becomes PageRequest.of(2, 20) sorted
		// by fileName ascending.
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
