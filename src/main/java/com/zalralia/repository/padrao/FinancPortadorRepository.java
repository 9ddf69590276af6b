/*
 * Spring Data JPA repository for FinancPortador with Integer ids. Portadores are found by codigo,
 * uuid or filial and id. Searches run over descricao, either globally or within one filial, and
 * maxCodigo reads the highest codigo in a filial.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancPortador;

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
public interface FinancPortadorRepository extends JpaRepository<FinancPortador, Integer> {

    List<FinancPortador> findByDescricaoContainingIgnoreCase(String search);

    /**
     * Matches the whole descricao ignoring case, or an equal id, across all filiais.
     */
    List<FinancPortador> findByDescricaoIgnoreCaseOrId(String search, Integer id);

    Page<FinancPortador> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * Returns null rather than an Optional when no row has this codigo.
     */
    FinancPortador findByCodigo(Integer codigo);

    Optional<FinancPortador> findByUuid(String uuid);

    Optional<FinancPortador> findByFilialIdAndId(Integer filialId, Integer id);

    Page<FinancPortador> findByFilialId(int filialId, Pageable pageable);

    /**
     * The filial filter covers both the descricao match and the id match; id is a primitive int
     * and cannot be null.
     */
    @Query("SELECT f FROM FinancPortador f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FinancPortador> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(int filialId, String search, int id,
            Pageable pageable);

    /**
     * Returns the current highest codigo, not the next one, since there is no coalesce and no +1
     * as in the other maxCodigo queries. Codes 3 and 7 give 7; a filial with no rows gives null,
     * which the Long return type can carry.
     */
    @Query("Select max(codigo) From FinancPortador a where filial_id = ?1")
    Long maxCodigo(int filialId);
}
