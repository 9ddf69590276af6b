/*
 * Spring Data JPA repository for FatSerie with Integer ids, mixing queries derived from method
 * names with explicit JPQL. Rows are looked up by codigo, uuid, id or filial, and searches match
 * descricao case-insensitively. The filial-scoped search restricts every branch of its match to
 * one filial, while the other searches span all rows. maxCodigo casts the text codigo to an
 * integer, so codes "9" and "10" give 11.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatSerie;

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
public interface FatSerieRepository extends JpaRepository<FatSerie, Integer> {

    /**
     * Returns null rather than an empty Optional when no row has this codigo.
     */
    FatSerie findByCodigo(String codigo);

    Optional<FatSerie> findByUuid(String uuid);

    List<FatSerie> findByDescricaoContainingIgnoreCase(String search);

    /**
     * Matches the whole descricao ignoring case, unlike the Containing variants, or an equal id.
     */
    List<FatSerie> findByDescricaoIgnoreCaseOrId(String search, Integer id);

    /**
     * Any one branch is enough: a descricao substring, an exact codigo or an exact id. For
     * example, search "nf" with codigo "1" and id 3 returns all three kinds of row.
     */
    Page<FatSerie> findByDescricaoContainingIgnoreCaseOrCodigoOrId(String search, String codigo, Integer id,
            Pageable pageable);

    List<FatSerie> findByDescricaoIgnoreCaseOrCodigo(String search, String codigo);

    Page<FatSerie> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * Replaces the inherited id lookup with an explicit JPQL select on id.
     */
    @Override
    @Query("select s from FatSerie s where s.id = ?1")
    Optional<FatSerie> findById(Integer serialId);

    Optional<FatSerie> findByFilialIdAndCodigo(Integer filialId, String codigo);

    Page<FatSerie> findByDescricaoContainingIgnoreCaseOrId(String search, Integer id, Pageable pageable);

    List<FatSerie> findByUuidIn(List<String> uuids);

    /**
     * Returns 1 on an empty table. The query is not limited to
     * one filial.
     */
    @Query("Select coalesce(max(cast(codigo as integer)), 0) +1 From FatSerie fatSerie")
    long maxCodigo();

    /**
     * The filial applies to both the description match and the id match.
     */
    @Query("SELECT f FROM FatSerie f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FatSerie> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String search, Integer id,
            Pageable pageable);

    Page<FatSerie> findByFilialId(int filialId, Pageable pageable);

    Optional<FatSerie> findByFilialIdAndId(Integer filialId, Integer id);

    /**
     * Lists every distinct serieModelo across all rows, whatever their filial.
     */
    @Query("SELECT DISTINCT(s.serieModelo) FROM FatSerie s")
    List<String> findDistinctSerieModelo();
}
