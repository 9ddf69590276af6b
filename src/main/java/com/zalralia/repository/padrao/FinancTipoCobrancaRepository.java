/*
 * Spring Data JPA repository for FinancTipoCobranca with Integer ids. Types are found by codigo,
 * uuid or filial and id. Searches match descricao either across all rows or, through the JPQL
 * query, within one filial, where the filial filter covers both the descricao branch and the id
 * branch.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancTipoCobranca;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancTipoCobrancaRepository extends JpaRepository<FinancTipoCobranca, Integer> {

    /**
     * Case-insensitive substring search across all filiais, returning every match at once without
     * paging.
     */
    List<FinancTipoCobranca> findByDescricaoContainingIgnoreCase(String search);

    /**
     * Matches the whole descricao ignoring case, or an equal id, across all filiais.
     */
    List<FinancTipoCobranca> findByDescricaoIgnoreCaseOrId(String search, Integer id);

    Page<FinancTipoCobranca> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * Returns null rather than an Optional when no row has this codigo.
     */
    FinancTipoCobranca findByCodigo(Integer codigo);

    Optional<FinancTipoCobranca> findByUuid(String uuid);

    /**
     * Empty unless the row with this id belongs to the given filial.
     */
    Optional<FinancTipoCobranca> findByFilialIdAndId(int filialId, int id);

    /**
     * Pages through all of a filial's rows without any text filter.
     */
    Page<FinancTipoCobranca> findByFilialId(int filialId, Pageable pageable);

    /**
     * The filial applies to both the description match and the id match. id is a primitive int
     * and cannot be null.
     */
    @Query("SELECT f FROM FinancTipoCobranca f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FinancTipoCobranca> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(int filialId, String search,
            int id, Pageable pageable);
}
