/*
 * Reads MDF-e utility records by id, as a full page or through a text/number search. Every record
 * returned passes through loadControleLcto, which asks the fiscal document repository for the
 * document with the same access key and copies that document's control number onto the record. A
 * page therefore costs one extra query for each record on it.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.MdfeUtils;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.MdfeUtilsRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MdfeUtilsQueryService implements DefaultQueryService<MdfeUtils, Integer>{
	
	@Lazy @Inject 
	private MdfeUtilsRepository mdfeUtilsRepository;
	
	@Lazy @Inject
	private FatDoctoCRepository fatDoctoCRepository;

	public MdfeUtils get(final Integer id) {
		// A missing id gives null, which loadControleLcto passes through unchanged.
		return loadControleLcto(mdfeUtilsRepository.findById(id).orElse(null));
	}
	
	@Override
	public MdfeUtils getOne(Integer id) {
		return get(id);
	}

	public Page<MdfeUtils> lista(final Pageable pageable) {
		Page<MdfeUtils> mdfeUtilsPage = mdfeUtilsRepository.findAll(pageable);
		// Each element of the page gets its own lookup, so a page of 20 records issues 20 extra
		// queries.
		mdfeUtilsPage.getContent().forEach(val -> {
			loadControleLcto(val);
		});
		return mdfeUtilsPage;
	}

	public Page<MdfeUtils> pesquisa(final String search, final PageRequest pageRequest) {
		// A non-numeric search, or a number too large for an id, sends 0 as the numeric parameter.
		// A null search sends "" as the text parameter.
		var op = Optional.of(0);
		if (StringUtils.isNumeric(search)) {
			op = Optional.of(NumberUtils.toInt(search));
		}
		Page<MdfeUtils> mdfeUtilsPage = mdfeUtilsRepository
				.findBySearch(Optional.ofNullable(search).orElse("").toUpperCase(), op.get(), pageRequest);
		mdfeUtilsPage.getContent().forEach(val -> {
			loadControleLcto(val);
		});
		return mdfeUtilsPage;
	}

	// Fills the control number of the document that has the same access key
	private MdfeUtils loadControleLcto(MdfeUtils mdfeUtils) {
		if (mdfeUtils == null) {
			return null;
		}
		// Without a matching document, the value comes from a freshly built FatDoctoC, so the
		// field is always overwritten.
		mdfeUtils.setControleLcto(
				fatDoctoCRepository.findByNfechaveacesso(mdfeUtils.getChaveAcesso()).orElse(new FatDoctoC()).getControle());
		return mdfeUtils;

	}
}
