/*
 * Gives Spring Data JPA access to CadArquivo rows keyed by Integer, with a lookup by uuid.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadArquivo;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadArquivoRepository extends JpaRepository<CadArquivo, Integer> {

	/**
	 * Empty Optional when no CadArquivo has this uuid.
	 */
	Optional<CadArquivo> findByUuid(String uuid);

}
