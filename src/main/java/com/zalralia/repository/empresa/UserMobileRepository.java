/*
 * JPA repository for mobile users, found by code and name together or through a paged search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.UserMobile;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface UserMobileRepository extends JpaRepository<UserMobile, Integer> {

	public Optional<UserMobile> findByCodigoAndNome(String codigo, String nome);

	/**
	 * A user matches when its nome contains nome in any case, or its codigo equals codigo exactly,
	 * so one search term can match either field.
	 */
	public Page<UserMobile> findByNomeContainingIgnoreCaseOrCodigo(String nome, String codigo, Pageable pageable);

}
