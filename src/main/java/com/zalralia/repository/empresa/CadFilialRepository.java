/*
 * Spring Data JPA repository for CadFilial, found by uuid, by uuid list, or through a paged text
 * search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadFilial;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadFilial}.
 */

@Lazy
@Repository
public interface CadFilialRepository extends JpaRepository<CadFilial, Integer> {

    Optional<CadFilial> findByUuid(String uuid);

    List<CadFilial> findByUuidIn(List<String> uuids);

    /**
     * The parentheses make desativado apply only to the LIKE branch. A row whose id equals id, or
     * whose inscricaoFederal equals the term exactly, is returned whatever its desativado value.
     * LIKE compares upper-cased columns with the term as passed.
     */
    @Query("select cc from CadFilial cc where  ((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.inscricaoEstadual) LIKE %?1%"
            + " OR UPPER(cc.razaoSocial) LIKE %?1% OR UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND "
            + "COALESCE(cc.desativado, false) = ?2) OR cc.id = ?3 OR cc.inscricaoFederal=?1")
    Page<CadFilial> findListBySearch(String search, Boolean desativado, Integer id, Pageable pageable);
}
