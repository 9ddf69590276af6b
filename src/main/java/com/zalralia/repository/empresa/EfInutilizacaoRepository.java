/*
 * Spring Data repository for EfInutilizacao records keyed by Integer id, offering a uuid lookup, a
 * lookup by number range and status, and a paged text search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.EfInutilizacao;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface EfInutilizacaoRepository extends JpaRepository<EfInutilizacao, Integer> {
	Optional<EfInutilizacao> findByUuid(String uuid);
	@Override
	Optional<EfInutilizacao> findById(Integer id);
	/**
	 * Needs exact start and end numbers and a statusLcto among the varargs values; more than one
	 * match throws instead of returning.
	 */
	Optional<EfInutilizacao> findByNumeroInicialAndNumeroFinalAndStatusLctoIn(Integer inicio, Integer fim, Integer... status);
    /**
     * Matches a justificativa substring ignoring case, or the exact id.
     */
    Page<EfInutilizacao> findByJustificativaContainingIgnoreCaseOrId(String justificativa, Integer id, Pageable page);
}
