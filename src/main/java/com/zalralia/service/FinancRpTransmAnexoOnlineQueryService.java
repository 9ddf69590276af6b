/*
 * Reads attachment links for transmission records, mostly by delegating to repository queries. The
 * filial-checked lookups follow one order: build the allowed filial id list from the caller's
 * filial and access string, load the transmission or attachment or throw IllegalArgumentException,
 * throw IllegalAccessException when its filial is not in that list, then query. Order text is
 * mapped to a CadastroAnexoOnlineOrder value and turned into a sort by getPageRequestOrder, which
 * keeps the caller's page number and size. Several methods return null rather than an empty
 * Optional when nothing matches.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.domain.empresa.FinancRpTransmAnexoOnline;
import com.zalralia.repository.empresa.FinancRpTransmAnexoOnlineRepository;
import com.zalralia.repository.empresa.FinancRpTransmRepository;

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
public class FinancRpTransmAnexoOnlineQueryService implements DefaultQueryService<FinancRpTransmAnexoOnline, Integer> {

	@Lazy
	@Inject
	private FinancRpTransmAnexoOnlineRepository financRpTransmAnexoOnlineRepository;
	@Lazy
	@Inject
	private FinancRpTransmRepository financRpTransmRepository;


	/**
	 * Returns null for an unknown id; findById below keeps the Optional instead.
	 */
	public FinancRpTransmAnexoOnline get(Integer id) {
		return financRpTransmAnexoOnlineRepository.findById(id).orElse(null);
	}

	public Optional<FinancRpTransmAnexoOnline> findById(Integer id) {
		return financRpTransmAnexoOnlineRepository.findById(id);
	}

	/**
	 * Answered by get, so it also yields null when no row matches.
	 */
	@Override
	public FinancRpTransmAnexoOnline getOne(Integer id) {
		return get(id);
	}

	public Page<FinancRpTransmAnexoOnline> lista(Pageable pageable) {
		return financRpTransmAnexoOnlineRepository.findAll(pageable);
	}

	/**
	 * Runs the same query as findByFinancRpTransm(FinancRpTransm).
	 */
	public List<FinancRpTransmAnexoOnline> lista(FinancRpTransm financRpTransm) {
		return financRpTransmAnexoOnlineRepository.findByFinancRpTransm(financRpTransm);
	}

	public List<FinancRpTransmAnexoOnline> findByFinancRpTransm(FinancRpTransm financRpTransm) {
		return financRpTransmAnexoOnlineRepository.findByFinancRpTransm(financRpTransm);
	}

	/**
	 * An unknown transmission id becomes null and is still passed to the query. The one-row page
	 * sorted by id descending makes this return the newest attachment whose file status is in the
	 * list, or null when there is none.
	 */
	public FinancRpTransmAnexoOnline findByFinancRpTransm(Integer financRpTransmId, List<CadArquivoOnlineStatus> status) {
		FinancRpTransm financRpTransm = financRpTransmRepository.findById(financRpTransmId).orElse(null);
		return financRpTransmAnexoOnlineRepository
				.findByFinancRpTransmAndCadArquivoOnlineStatusIn(financRpTransm,status,PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "id")))
				.getContent().stream().findAny().orElse(null);
	}

	public Page<FinancRpTransmAnexoOnline> findByFinancRpTransm(FinancRpTransm financRpTransm, List<CadArquivoOnlineStatus> status, PageRequest pageRequest) {
		return financRpTransmAnexoOnlineRepository.findByFinancRpTransmAndCadArquivoOnlineStatusIn(financRpTransm,status,pageRequest);
	}

	/**
	 * The caller's pageRequest, including any sort it carries, is passed unchanged; the next
	 * overload replaces the sort.
	 */
	public Page<FinancRpTransmAnexoOnline> findByFinancRpTransm(int filialId, String filialAccess, final Integer financRpTransmId,
			List<CadArquivoOnlineStatus> status, PageRequest pageRequest) throws IllegalAccessException {

		final List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId,filialAccess);
		final FinancRpTransm byId = financRpTransmRepository.findById(financRpTransmId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", financRpTransmId)));
		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return financRpTransmAnexoOnlineRepository.findByFinancRpTransmAndCadArquivoOnlineStatusIn(byId,status,pageRequest);
	}

	public Page<FinancRpTransmAnexoOnline> findByFinancRpTransm(int filialId, String filialAccess, final Integer financRpTransmId,
			List<CadArquivoOnlineStatus> status, String order, String direction, PageRequest pageRequest) throws IllegalAccessException {

		// Order text that matches no constant name, ignoring case, or is null falls back to
		// NENHUM, which getPageRequestOrder sorts by id.
		final CadastroAnexoOnlineOrder cadastroOrder =  Arrays.asList(CadastroAnexoOnlineOrder.values())
				.stream()
				.filter(val-> StringUtils.equalsIgnoreCase(val.name(), order))
				.findAny().orElse(CadastroAnexoOnlineOrder.NENHUM);

		final List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		final FinancRpTransm byId = financRpTransmRepository.findById(financRpTransmId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", financRpTransmId)));

		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return financRpTransmAnexoOnlineRepository.findByFinancRpTransmAndCadArquivoOnlineStatusIn(byId, status,
				getPageRequestOrder(direction, cadastroOrder, pageRequest));
	}

	/**
	 * Applies the same checks as the previous overload. The derived query matches fileName as a
	 * case-insensitive substring of the stored file's name.
	 */
	public Page<FinancRpTransmAnexoOnline> findByFinancRpTransmAndFileName(int filialId,String filialAccess,
			final Integer financRpTransmId,
			List<CadArquivoOnlineStatus> status, final String fileName,final String order,
			final String direction,final PageRequest pageRequest)  throws IllegalAccessException{

		final CadastroAnexoOnlineOrder cadastroOrder =  Arrays.asList(CadastroAnexoOnlineOrder.values())
				.stream()
				.filter(val-> StringUtils.equalsIgnoreCase(val.name(), order))
				.findAny().orElse(CadastroAnexoOnlineOrder.NENHUM);

		final List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId,filialAccess);
		final FinancRpTransm byId = financRpTransmRepository.findById(financRpTransmId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", financRpTransmId)));
		if (!filialAccessList.contains(byId.getFilial().getId()))
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return financRpTransmAnexoOnlineRepository.findByFinancRpTransmAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(byId, fileName,status,getPageRequestOrder(direction, cadastroOrder, pageRequest));

	}

	public FinancRpTransmAnexoOnline findById(int filialId,String filialAccess, int anexoId) throws IllegalAccessException {
		final List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

		final FinancRpTransmAnexoOnline byId = financRpTransmAnexoOnlineRepository.findById(anexoId)
				.orElseThrow(() -> new IllegalArgumentException(String.format("Anexo [%s] não encontrado", anexoId)));

		// The filial checked here is that of the attachment's transmission.
		if ( !filialAccessList.contains(byId.getFinancRpTransm().getFilial().getId() ) )
			throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");

		return byId;
	}

	/**
	 * index picks one of the five newest attachment ids within the allowed filials, newest at 0;
	 * for example, index 2 gives the third newest.
	 */
	public FinancRpTransmAnexoOnline findIdByFinancRpTransm(Integer financRpTransmId, Integer index, Integer filialId, String filialAccess) {

		Integer id = -1;
		final List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		// A missing transmission becomes null here and is passed to the query as it is.
		final FinancRpTransm financRpTransm = financRpTransmRepository.findById(financRpTransmId).orElse(null);


		List<Integer> ids = financRpTransmAnexoOnlineRepository.findIdByFinancRpTransm(financRpTransm, filialAccessList,
				PageRequest.of(0, 5, Sort.by(Sort.Direction.DESC, "id"))).getContent();

		if (ids.size() > 0) {
			// an index outside the list keeps id at -1
			try {
				id = ids.get(index);
			} catch (Exception e) {}
			// When the index was unusable, this still looks up id -1 instead of returning null
			// directly.
			return financRpTransmAnexoOnlineRepository.findById(id).orElse(null);

		}
		// An empty id page gives null without any further lookup.
		return null;
	}

	public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order, PageRequest pageRequest) {

		// Only "ASC", in any case, sorts ascending; null or any other text sorts descending.
		Sort.Direction dir =  StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC: Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");

		// NOME and TAMANHO sort by the file's name or size through the cadArquivoOnline property;
		// any other order, such as NENHUM, keeps the sort by id.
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
		// Only the page number and size are taken from pageRequest, so any sort it carried is
		// dropped.
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
