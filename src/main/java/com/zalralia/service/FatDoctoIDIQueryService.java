/*
 * Reads FatDoctoIDI records through FatDoctoIDIRepository by id, as a plain page, or filtered by
 * their FatDoctoI item, either paged or as a full list.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIDI;
import com.zalralia.repository.empresa.FatDoctoIDIRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoIDIQueryService implements DefaultQueryService<FatDoctoIDI, Integer> {

	@Lazy
	@Inject
	private FatDoctoIDIRepository fatDoctoIDIRepository;


	@Override
	public FatDoctoIDI getOne(Integer id) {
		// Returns null rather than an empty Optional when the id is unknown; findById below keeps
		// the Optional.
		return fatDoctoIDIRepository.findById(id).orElse(null);
	}
	
	public Optional<FatDoctoIDI> findById(Integer id){
		return fatDoctoIDIRepository.findById(id);
	}
	
	public Page<FatDoctoIDI> lista(PageRequest pageRequest){
		return fatDoctoIDIRepository.findAll(pageRequest);
	}

	public Page<FatDoctoIDI> findByFatDoctoI(FatDoctoI fatDoctoI, PageRequest pageRequest){
		return fatDoctoIDIRepository.findByFatDoctoI(fatDoctoI, pageRequest);
	}
	  /**
	   * Unpaged variant that returns every match at once.
	   */
	  public List<FatDoctoIDI> findByFatDoctoI(FatDoctoI fatDoctoI){
		    return fatDoctoIDIRepository.findByFatDoctoI(fatDoctoI);
	  }
}
