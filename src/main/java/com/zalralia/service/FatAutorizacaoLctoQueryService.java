/*
 * Read queries for FatAutorizacaoLcto records, mostly limited to a set of filial ids. The paged
 * list methods rebuild the caller's PageRequest so results come newest issueDate first, and they
 * split rows by whether dataAutorizacao is set. The pesquisa methods first try an exact controle
 * match for numeric text and fall back to a paged name-or-controle search.
 * findByControleAndCadastroId picks the newest row when several share a controle and cadastro.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatAutorizacaoLcto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatAutorizacaoLctoRepository;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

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
public class FatAutorizacaoLctoQueryService implements DefaultQueryService<FatAutorizacaoLcto, Integer> {

	@Lazy
	@Inject
	private FatAutorizacaoLctoRepository fatAutorizacaoLctoRepository;

	@Override
	public FatAutorizacaoLcto getOne(Integer id) {
		return fatAutorizacaoLctoRepository.findById(id).orElse(null);
	}

	public Page<FatAutorizacaoLcto> lista(Integer[] filialId, PageRequest pageRequest) {
		// Only the page number and size survive; any sort the caller set is replaced by issueDate
		// descending, as in each list and search method below.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		return fatAutorizacaoLctoRepository.findByFilialIdIn(filialId, pageRequest);
	}

	public Page<FatAutorizacaoLcto> listaAutorizados(Integer[] filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		return fatAutorizacaoLctoRepository.findByfilialIdInAndDataAutorizacaoIsNotNull(Arrays.asList(filialId), pageRequest);
	}

	public Page<FatAutorizacaoLcto> listaNaoAutorizados(Integer[] filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		return fatAutorizacaoLctoRepository.findByfilialIdAndDataAutorizacaoIsNull(Arrays.asList(filialId), pageRequest);
	}

	public Page<FatAutorizacaoLcto> listaNaoAutorizados(PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		return fatAutorizacaoLctoRepository.findByDataAutorizacaoIsNull(pageRequest);
	}

	public Page<FatAutorizacaoLcto> listaNaoAutorizadosPorData(Integer[] filialId, LocalDateTime inicio,
			LocalDateTime fim, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		// Rows are bounded by dataAutorizacao between inicio and fim, as the repository method
		// name says, and are still sorted by issueDate.
		return fatAutorizacaoLctoRepository.findByfilialIdInAndDataAutorizacaoBetween(Arrays.asList(filialId),
				inicio, fim, pageRequest);
	}

	public Optional<FatAutorizacaoLcto> findById(Integer id) {
		return fatAutorizacaoLctoRepository.findById(id);
	}

	public Optional<FatAutorizacaoLcto> findByControleAndCadastroId(Long controle,  Integer cadastroId) {
		
		// This probe query loads one row, highest id first, and its total count shows whether the
		// pair has duplicates without loading them all.
		Page<FatAutorizacaoLcto> page = fatAutorizacaoLctoRepository.findByFatDoctoCControleAndCadCadastroId(controle,  cadastroId, 
				PageRequest.of(0, 1, Sort.Direction.DESC, "id"));
		// With two or more matches the newest id comes from the probe page; with zero or one the
		// single-result query runs, since an Optional single-result query fails when several rows
		// match. Example: ids 4, 9 and 7 give a total of 3 and return id 9.
		if (page.getTotalElements()>1l) {
			return page.stream().findFirst();
		}else {
			return fatAutorizacaoLctoRepository.findByFatDoctoCControleAndCadCadastroId(controle,  cadastroId);
		}
	}

	public Optional<FatAutorizacaoLcto> findByFinancCcMovtoControle(Long controle) {
		return fatAutorizacaoLctoRepository.findByFinancCcMovtoControle(controle);
	}
  
	public Optional<FatAutorizacaoLcto> findByFatDoctoCControle(Long controle) {
		return fatAutorizacaoLctoRepository.findByFatDoctoCControle(controle);
	}

	public Page<FatAutorizacaoLcto> pesquisa(Integer[] filialId, String search, Boolean autorizado, PageRequest pageRequest) {
		if (StringUtils.isNumeric(search)) {
			
			// Try turns any failure into an empty list, including digit strings beyond long range
			// that make Long.valueOf throw.
			List<FatAutorizacaoLcto> fatAutorizacaoLcto = Try
					.ofFailable(() -> fatAutorizacaoLctoRepository.findByFilialIdAndControle(Arrays.asList(filialId), Long.valueOf(search))).orElse(new ArrayList<FatAutorizacaoLcto>());
			if ( fatAutorizacaoLcto.size()>0 ) {
				// All matches come back in one page; pageRequest and autorizado are not applied on
				// this path.
				return new PageImpl<FatAutorizacaoLcto>(fatAutorizacaoLcto);
			}
		}
		
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		
		// The fallback upper-cases the text for the name match. Non-numeric text passes controle
		// 0, so "abc" is searched by name only.
		return fatAutorizacaoLctoRepository.findByFilialIdAndNomeContainingIgnoreCaseOrControle(Arrays.asList(filialId), StringUtils.upperCase(search),
				Try.ofFailable(() -> Long.valueOf(search)).orElse(0L), autorizado, pageRequest);
	}

	public Page<FatAutorizacaoLcto> pesquisa(String search, Boolean autorizado, PageRequest pageRequest) {
		if (StringUtils.isNumeric(search)) {
			
			List<FatAutorizacaoLcto> fatAutorizacaoLcto = Try
					.ofFailable(() -> fatAutorizacaoLctoRepository.findByControle(Long.valueOf(search))).orElse(new ArrayList<FatAutorizacaoLcto>());
			if ( fatAutorizacaoLcto.size()>0 ) {
				return new PageImpl<FatAutorizacaoLcto>(fatAutorizacaoLcto);
			}
		}
		
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("issueDate").descending());
		
		return fatAutorizacaoLctoRepository.findByNomeContainingIgnoreCaseOrControle(StringUtils.upperCase(search),
				Try.ofFailable(() -> Long.valueOf(search)).orElse(0L), autorizado, pageRequest);
	}
	 
}
