/*
 * Spring Data JPA repository that reads Banner rows.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Banner;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface BannerRepository
		extends JpaRepository<Banner, Integer> {

	/**
	 * Pageable caps the list size. Rows whose desativado is null are not false and are left out.
	 */
	List<Banner> findByDesativadoIsFalse(Pageable pageable);
	List<Banner> findByEmpresaIsTrue();
	

}
