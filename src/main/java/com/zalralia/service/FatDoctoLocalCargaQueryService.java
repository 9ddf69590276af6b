/*
 * Read-only lookups of FatDoctoLocalCarga records: by id, by branch and id, by header control
 * number (paged or as a list), and an existence check for one branch, control number and city id.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoLocalCarga;
import com.zalralia.repository.empresa.FatDoctoLocalCargaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoLocalCargaQueryService implements DefaultQueryService<FatDoctoLocalCarga, Integer> {

	@Lazy
	@Inject
	private FatDoctoLocalCargaRepository fatDoctoLocalCargaRepository;

	public Optional<FatDoctoLocalCarga> get(Integer filialId, Integer id){
		return fatDoctoLocalCargaRepository.findByFilialIdAndId(filialId, id);
	}
	
	public Optional<FatDoctoLocalCarga> findById(Integer id){
		return fatDoctoLocalCargaRepository.findById(id);
	}
	
	/**
	 * Returns null for an unknown id; getOne delegates here.
	 */
	public FatDoctoLocalCarga get(Integer id){
		return fatDoctoLocalCargaRepository.findById(id).orElse(null);
	}
	
	@Override
	public FatDoctoLocalCarga getOne(Integer id) {
		return get(id);
	}
	
	public Page<FatDoctoLocalCarga> lista(PageRequest pageRequest){
		// Rebuilds the request with the same page number and size but a fixed sort by id, then
		// descricao, so any sort the caller set is dropped.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id","descricao" ));
		return fatDoctoLocalCargaRepository.findAll(pageRequest);
	}
	
	/**
	 * Unpaged list of every record for one branch and control number, with no branch check beyond
	 * the query itself.
	 */
	public List<FatDoctoLocalCarga> lista(int filialId, Long controle){
		return fatDoctoLocalCargaRepository.findByFilialIdAndFatDoctoCControle(filialId, controle);
	}

	public Page<FatDoctoLocalCarga> lista(Long controle, PageRequest pageRequest) {
		return fatDoctoLocalCargaRepository.findByFatDoctoCControle(controle, pageRequest);
	}
	  
	/**
	 * Passes through the Boolean from the repository's findFatDoctLocalCargaExists query for these
	 * three keys, without changing it.
	 */
	public Boolean getExists(Integer filialId, Long controle, Integer cidadeId) {
		return fatDoctoLocalCargaRepository.findFatDoctLocalCargaExists(filialId, controle, cidadeId);
	}
}
