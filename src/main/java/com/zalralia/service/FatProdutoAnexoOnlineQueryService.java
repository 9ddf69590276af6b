/*
 * Read-only queries for a product's online attachments. They use two repositories: one for the
 * attachments, and one for products that turns a product id into the entity the attachment queries
 * filter on. The filial-scoped overloads first resolve the caller's allowed filial ids, then load
 * the product or attachment, and throw IllegalAccessException when its filial is not in that list.
 * The caller's order and direction text is mapped to an enum and then to a sort by
 * getPageRequestOrder, which rebuilds the page request keeping only its page number and size.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoAnexoOnline;
import com.zalralia.repository.empresa.FatProdutoAnexoOnlineRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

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
public class FatProdutoAnexoOnlineQueryService implements DefaultQueryService<FatProdutoAnexoOnline, Integer>{


	/**
	 * Repository for the attachments; every result returned here comes from it.
	 */
	@Lazy
	@Inject
	private FatProdutoAnexoOnlineRepository repository;
	
	/**
	 * Used only to turn a product id into a FatProduto before the attachment query.
	 */
	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	
	@Override
	public FatProdutoAnexoOnline getOne(Integer id) {
		return get(id);
	}
	
	public FatProdutoAnexoOnline get(Integer id) {
		// Returns null when no row has this id; findById below keeps the Optional instead.
		return repository.findById(id).orElse(null);
	}

	public Optional<FatProdutoAnexoOnline> findById(Integer id) {
		return repository.findById(id);
	}

	
	/**
	 * Retorna uma pagina com registros
	 * 
	 * @param pageable
	 * @return Page<FatProdutoAnexoOnline>
	 */
	public Page<FatProdutoAnexoOnline> lista(Pageable pageable){
		return repository.findAll(pageable);
	}

	public List<FatProdutoAnexoOnline> lista(FatProduto fatProduto) {
		return repository.findByFatProduto(fatProduto);
	}

	public List<FatProdutoAnexoOnline> findByFatProduto(FatProduto fatProduto) {
		return repository.findByFatProduto(fatProduto);
	}

	public FatProdutoAnexoOnline findByFatProduto(Integer fatProdutoId, List<CadArquivoOnlineStatus> status) {
		// A missing product is not an error here: null is passed on as the filter.
		FatProduto fatProduto = fatProdutoRepository.findById(fatProdutoId).orElse(null);
		// Page 0 of size 1 sorted by id descending yields the attachment with the highest id whose
		// status is in the list, or null when none match.
		return repository.findByFatProdutoAndStatusIn(fatProduto, status, 
				PageRequest.of(0, 1, Sort.by(Direction.DESC, "id")))
				.getContent()
				.stream()
				.findAny()
				.orElse(null);
	}

	public Page<FatProdutoAnexoOnline> findByFatProduto(FatProduto fatProduto, List<CadArquivoOnlineStatus> status, PageRequest pageRequest) {
		return repository.findByFatProdutoAndStatusIn(fatProduto, status, pageRequest);
	}

	public Page<FatProdutoAnexoOnline> findByFatProduto(int filialId, String filialAccess, int fatProdutoId, List<CadArquivoOnlineStatus> status, PageRequest pageRequest) throws IllegalAccessException {
		// Checks run in this order: allowed filials, product existence (IllegalArgumentException),
		// then filial membership (IllegalAccessException).
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		FatProduto byId =
			fatProdutoRepository
				.findById(fatProdutoId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Produto[%s] não encontrado", fatProdutoId)));
		
		// The product's filial id must be in the caller's allowed list, otherwise the call throws
		// before any attachment is read.
		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return repository.findByFatProdutoAndStatusIn(byId, status, pageRequest);
	}

	public Page<FatProdutoAnexoOnline> findByFatProduto(int filialId, String filialAccess, int fatProdutoId, List<CadArquivoOnlineStatus> status, String order, String direction, PageRequest pageRequest) throws IllegalAccessException {

		// Case-insensitive match of the order text against the enum names, so "nome" picks NOME;
		// null or unknown text falls back to NENHUM, which keeps the id sort.
		CadastroAnexoOnlineOrder cadastroOrder =
				Arrays
						.asList(CadastroAnexoOnlineOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny()
						.orElse(CadastroAnexoOnlineOrder.NENHUM);

		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		FatProduto byId =
				fatProdutoRepository
						.findById(fatProdutoId)
						.orElseThrow(() -> new IllegalArgumentException(String.format("Produto[%s] não encontrado", fatProdutoId)));

		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		// Any sort already in pageRequest is replaced; only its page number and size are kept.
		return repository.findByFatProdutoAndStatusIn(byId, status, getPageRequestOrder(direction, cadastroOrder, pageRequest));
	}

	public Page<FatProdutoAnexoOnline> findByFatProdutoAndFileName(int filialId, String filialAccess, int fatProdutoId, List<CadArquivoOnlineStatus> status, String fileName, String order, String direction, PageRequest pageRequest) throws IllegalAccessException {

		CadastroAnexoOnlineOrder cadastroOrder =
				Arrays
						.asList(CadastroAnexoOnlineOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny()
						.orElse(CadastroAnexoOnlineOrder.NENHUM);

		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		FatProduto byId =
				fatProdutoRepository
						.findById(fatProdutoId)
						.orElseThrow(() -> new IllegalArgumentException(String.format("Produto[%s] não encontrado", fatProdutoId)));

		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		// Same access rules as above, plus a case-insensitive substring match on the linked file
		// name.
		return repository.findByFatProdutoAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(byId, fileName, status,
				getPageRequestOrder(direction, cadastroOrder, pageRequest));
	}

	public FatProdutoAnexoOnline findById(int filialId, String filialAccess, int anexoId) throws IllegalAccessException {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		FatProdutoAnexoOnline byId =
			repository
				.findById(anexoId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Anexo [%s] não encontrado", anexoId)));

		// The filial is reached through the attachment's product, so an attachment is visible only
		// when its product's filial is allowed.
		if (!filialAccessList.contains(byId.getFatProduto().getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return byId;
	}

	public FatProdutoAnexoOnline findIdByFatProduto(Integer fatProdutoId, Integer index) {
		Integer id = -1;
		FatProduto fatProduto = fatProdutoRepository.findById(fatProdutoId).orElse(null);
		// Only the five newest ids are fetched, so index must be 0 to 4, with 0 the newest.
		List<Integer> ids = 
				repository.findIdByFatProduto(fatProduto, 
				PageRequest.of(0, 5, Sort.by(Direction.DESC, "id"))).getContent();

		if (ids.size() > 0) {
			try {
				// A null, negative or too-large index throws here; the exception is ignored and id
				// stays -1, so the lookup below runs with -1.
				id = ids.get(index);
			} catch (Exception e) {}
			return repository.findById(id).orElse(null);
		} else {
			// A product with no attachment ids gives null without a second query.
			return null;
		}
	}

	public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order, PageRequest pageRequest) {

		// Only "asc" in any letter case gives ascending; null, blank or any other text gives
		// descending.
		Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Direction.ASC : Direction.DESC;

		Sort orders =  Sort.by(dir, "id");
		// NOME and TAMANHO sort on fields of the linked cadArquivoOnline, and every other constant
		// keeps the id sort. A null order would throw in this switch, which the callers above
		// avoid by defaulting to NENHUM.
		switch (order) {
			//CHAVE ESTRANGEIRA
			case NOME:
				orders = Sort.by(dir, "cadArquivoOnline.fileName");
				break;

			case TAMANHO:
				orders = Sort.by(dir, "cadArquivoOnline.fileSize");
				break;
		}

		// Example: direction "Asc" with TAMANHO on page 2 of size 20 gives PageRequest.of(2, 20)
		// sorted ascending by cadArquivoOnline.fileSize.
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
