/*
 * Spring Data JPA repository for TabelaAnp with Integer ids. Rows are found by codigo or uuid, and
 * paged searches match produto, and optionally codigo, as case-insensitive substrings.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.TabelaAnp;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface TabelaAnpRepository extends JpaRepository<TabelaAnp, Integer> {

    /**
     * Exact codigo match; the Optional is empty when none exists.
     */
    Optional<TabelaAnp> findByCodigo(String codigo);

    /**
     * Searches produto only; codigo is not considered.
     */
    Page<TabelaAnp> findByProdutoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * Either branch matching is enough. produto and codigo are bound separately, so each must be
     * supplied.
     */
    Page<TabelaAnp> findByProdutoContainingIgnoreCaseOrCodigoContainingIgnoreCase(String produto, String codigo,
            Pageable pageable);

    Optional<TabelaAnp> findByUuid(String uuid);
}
