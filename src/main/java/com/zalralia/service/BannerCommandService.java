/*
 * Writes Banner records: saveOrUpdate merges incoming data onto the stored banner or a new one and
 * saves with flush, the list form applies this to each element in parallel, and delete reports
 * success as a boolean.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.Banner;
import com.zalralia.repository.empresa.BannerRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BannerCommandService {

	@Lazy
	@Inject
	private BannerRepository bannerRepository;
	
	public Banner saveOrUpdate(Banner command){
		Banner target = new Banner();
		// An id of zero or less creates a new banner, and a positive id with no stored row also
		// falls back to the new one.
		if (command.getId() > 0){
			target = bannerRepository.findById(command.getId()).orElse(target);
		}
		return bannerRepository.saveAndFlush(target.merge(command));
	}

	public List<Banner> saveOrUpdate(List<Banner> list) {
    	return list.parallelStream().map(banner -> saveOrUpdate(banner)).collect(Collectors.toList());
	}

	public Banner create(){
		return new Banner();
	}
	
	/**
	 * Any exception from the delete, such as an unknown id, returns false instead of propagating.
	 */
	public boolean delete(Integer id){
		try {
			bannerRepository.deleteById(id);
			return true;
		}catch (Exception e) {
		}
		return false;
	}
	
	
	
}
