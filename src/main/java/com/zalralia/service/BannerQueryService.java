/*
 * Read-only Banner lookups that each delegate to the repository: by id, a page of all banners, the
 * non-deactivated ones within a page, and those flagged as company banners.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.Banner;
import com.zalralia.repository.empresa.BannerRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class BannerQueryService {

	@Lazy
	@Inject
	private BannerRepository bannerRepository;
	
	public Optional<Banner>findOne(Integer id){
		return bannerRepository.findById(id);
	}
	
	public Page<Banner> findAll(Pageable pageable){
		return bannerRepository.findAll(pageable);
	}
	
	public List<Banner> lista(Pageable pageable) {
		// Returns a plain List rather than a Page, so callers get only the rows of the requested
		// page, without totals.
		return bannerRepository.findByDesativadoIsFalse(pageable);
	}
	
	public List<Banner> listaEmpresas() {
		return bannerRepository.findByEmpresaIsTrue();
	}
	
	
}
