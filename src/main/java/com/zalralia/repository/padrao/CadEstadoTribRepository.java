/*
 * Reads CadEstadoTrib rows, keyed by CadEstadoTribPkey, either by uuid or by rate id together with
 * UF.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.CadEstadoTrib;
import com.zalralia.domain.padrao.CadEstadoTribPkey;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadEstadoTribRepository extends JpaRepository<CadEstadoTrib, CadEstadoTribPkey> {

	/**
	 * Returns an empty Optional when no row has both the rate id and the UF.
	 */
	Optional<CadEstadoTrib> findByFatAliquotasIdAndUf(Integer fatAliquotasId, String uf);
	Optional<CadEstadoTrib> findByUuid(String uuid);
	
}
