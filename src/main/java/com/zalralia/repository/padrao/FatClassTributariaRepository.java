/*
 * Reads FatClassTributaria rows, keyed by a String code, by uuid, by that code or by codigoricms.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatClassTributaria;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatClassTributariaRepository extends JpaRepository<FatClassTributaria, String> {

	Optional<FatClassTributaria> findByUuid(String uuid);
	/**
	 * Redeclares findById with the String key, named codigo; returns an empty Optional when no row
	 * matches.
	 */
	@Override
	Optional<FatClassTributaria> findById(String codigo);
	
	Optional<FatClassTributaria> findByCodigoricms(String codigoricms);		
	
}
