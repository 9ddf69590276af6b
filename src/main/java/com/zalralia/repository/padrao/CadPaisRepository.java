/*
 * Finds CadPais countries by IBGE code, returning an Optional, or by ISO alpha-3 code, returning
 * null when none matches.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.CadPais;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadPaisRepository extends JpaRepository<CadPais, Integer> {

	public Optional<CadPais> findByCodigoibge(Integer codigoibge);
	public CadPais findByCodigoIsoAlpha3(String codigoIsoAlpha3);
	
}
