/*
 * Spring Data JPA repository for JKRel with Integer ids. It offers a paged text search over four
 * columns that filters on the desativado flag, and a sorted listing by grupo.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.JKRel;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface JKRelRepository extends JpaRepository<JKRel, Integer> {

    /**
     * Only the columns are upper-cased, so the caller must pass search already in upper case. A
     * null desativado counts as false. The id branch sits outside the desativado filter: with
     * "NF", false and 5, row 5 is returned even if it is deactivated.
     */
    @Query("SELECT rel FROM JKRel rel "
  + "WHERE  ((UPPER(rel.grupo) LIKE %?1% OR UPPER(rel.repositorio) LIKE %?1% OR UPPER(rel.titulo) LIKE %?1% OR UPPER(rel.nome) LIKE %?1% ) "
  + "AND COALESCE(rel.desativado, false) = ?2) "
  + "OR rel.id = ?3 ")
    Page<JKRel> findBySearch(String search, Boolean desativado, Integer id, Pageable pageable);

    /**
     * Exact grupo match, ordered by the given Sort.
     */
    List<JKRel> findByGrupo(String grupo, Sort sort);

}
