/*
 * Spring Data JPA repository for FatTextoAdic with Integer ids. Lookups go by filial and id or by
 * uuid. The searches range from global descricao matches to a filial-scoped query whose descricao,
 * texto and id branches all sit under the filial filter, and findByFilialId pages all of a
 * filial's rows without filtering.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatTextoAdic;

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
public interface FatTextoAdicRepository extends JpaRepository<FatTextoAdic, Integer> {

    /**
     * The id alone is not enough; the row must also belong to the given filial, or the Optional is
     * empty.
     */
    Optional<FatTextoAdic> findByFilialIdAndId(Integer filialId, Integer id);

    List<FatTextoAdic> findByDescricaoContainingIgnoreCase(String search);

    /**
     * Matches the whole descricao ignoring case, or an equal id; this search is not limited to a
     * filial.
     */
    List<FatTextoAdic> findByDescricaoIgnoreCaseOrId(String search, Integer id);

    /**
     * Substring search over all filiais, returned one page at a time.
     */
    Page<FatTextoAdic> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * The filial applies to the descricao, texto and id matches alike.
     */
    @Query("SELECT f FROM FatTextoAdic f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR UPPER(f.texto) LIKE UPPER(CONCAT('%', ?3, '%')) OR f.id = ?4)")
    Page<FatTextoAdic> findByFilialIdAndDescricaoContainingIgnoreCaseOrTextoContainingIgnoreCaseOrId(Integer filialId,
            String search, String texto, Integer id, Pageable pageable);

    Page<FatTextoAdic> findByFilialId(int filialId, Pageable pageable);

    Optional<FatTextoAdic> findByUuid(String uuid);
}
