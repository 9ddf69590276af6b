/*
 * Stores and queries saved results of the NF-e distribution service. Searches send one string and
 * one integer to the repository, sorted and paged by the caller. findLast reads the row with the
 * highest id, and findLastAsNFDistribuicaoIntRetorno turns it back into the library's return
 * object. findMaxNsu reports the largest stored NSU, or 0 when none is stored. saveOrUpdate hands
 * the command's return object to DFDistribuicaoXmlService to save its XMLs, then merges the
 * command into the row with the same uuid, or into a new entity, and saves with a flush.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.zalralia.domain.empresa.NFDistribuicaoIntRetornoSaved;
import com.zalralia.repository.empresa.NFDistribuicaoIntRetornoSavedRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class NFDistribuicaoIntRetornoSavedService {

	@Inject @Lazy
	private NFDistribuicaoIntRetornoSavedRepository nfDistribuicaoIntRetornoSavedRepository;
	
	@Inject @Lazy
	private DFDistribuicaoXmlService dfDistribuicaoXmlService;
	
	public Optional<NFDistribuicaoIntRetornoSaved> findById(final Integer id) {
		return nfDistribuicaoIntRetornoSavedRepository.findById(id);
	}

	public Page<NFDistribuicaoIntRetornoSaved> lista(final Pageable pageable) {
		return nfDistribuicaoIntRetornoSavedRepository.findAll(pageable);
	}

	/**
	 * Ordering and paging come only from the caller's PageRequest.
	 */
	public Page<NFDistribuicaoIntRetornoSaved> pesquisa(final String search, final PageRequest pageRequest) {

		
		// A non-numeric search, or a number too large for an id, sends 0 as the numeric parameter.
		// A null search sends "" as the text.
		var op = Optional.of(0);
		if (StringUtils.isNumeric(search)) {
			op = Optional.of(NumberUtils.toInt(search));
		}
		return nfDistribuicaoIntRetornoSavedRepository.findBySearch(Optional.ofNullable(search).orElse("").toUpperCase(), op.get(),
				pageRequest);
	}

	public Optional<NFDistribuicaoIntRetornoSaved> findLast() {
		
		// A one-row page sorted by id descending yields the newest row, or empty when the table
		// has no rows.
		return nfDistribuicaoIntRetornoSavedRepository.findAll(PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "id"))).stream().findFirst();

	}
	
	public long findMaxNsu() {
		// maxNsu returns null on an empty table, which becomes 0.
		return Optional.ofNullable(nfDistribuicaoIntRetornoSavedRepository.maxNsu()).orElse(0L);
	}

	/**
	 * Yields empty both when no row exists and when rebuilding the stored return throws; the
	 * exception is printed and then discarded.
	 */
	public Optional<NFDistribuicaoIntRetorno> findLastAsNFDistribuicaoIntRetorno() {
		
		Optional<NFDistribuicaoIntRetornoSaved> fl = findLast();
		
		if (fl.isPresent()) {
			
			var nfDistribuicaoIntRetornoSaved = fl.get();
			
			try {
				return nfDistribuicaoIntRetornoSaved.getNfDistribuicaoIntRetornoOptional();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return Optional.empty();

	}

	public NFDistribuicaoIntRetornoSaved saveOrUpdate(final NFDistribuicaoIntRetornoSaved command) {

		var target = new NFDistribuicaoIntRetornoSaved();

		// A blank uuid always leads to a new entity.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = nfDistribuicaoIntRetornoSavedRepository.findByUuid(command.getUuid())
														.orElse(target);
		}

		// The XMLs come from the return carried by the command, before the command is merged
		// in.
		if (command.getNfDistribuicaoIntRetornoOptional().isPresent())
			dfDistribuicaoXmlService.saveNfDistribuicaoXmls(command.getNfDistribuicaoIntRetornoOptional().get(), false);

		return nfDistribuicaoIntRetornoSavedRepository.saveAndFlush(target.merge(command));

	}

}
