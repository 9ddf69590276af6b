/*
 * Spring Data JPA repository for CadCadastroGrupo rows, created lazily on first use. It looks rows
 * up by uuid, by id within one or several filial ids, or pages them by a descricao search. Derived
 * method names are parsed into queries. The two @Query methods compare an upper-cased descricao
 * with the search term.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastroGrupo;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadCadastroGrupo}.
 */

@Lazy
@Repository
public interface CadCadastroGrupoRepository extends JpaRepository<CadCadastroGrupo, Integer> {

    Optional<CadCadastroGrupo> findByUuid(String uuid);

    List<CadCadastroGrupo> findByUuidIn(List<String> uuids);

    Optional<CadCadastroGrupo> findByFilialIdAndId(Integer filialId, Integer id);

    List<CadCadastroGrupo> findByFilialIdInAndId(List<Integer> filialIds, Integer id);

    /**
     * Not scoped by filial: a row matches when descricao contains search ignoring case, or when
     * its id equals id, on any filial.
     */
    Page<CadCadastroGrupo> findByDescricaoContainingIgnoreCaseOrId(String search, Integer id, Pageable pageable);

    /**
     * The term is wrapped as %term% but not upper-cased, so callers must pass it in upper case;
     * "abc" never matches a descricao "Abc". An empty term becomes %% and matches every non-null
     * descricao.
     */
    @Query(
        "SELECT grupo_ FROM CadCadastroGrupo grupo_ WHERE grupo_.filial.id = ?1 AND (UPPER(grupo_.descricao) LIKE %?2%) "
    )
    Page<CadCadastroGrupo> findBySearch(Integer filialId, String search, Pageable pageable);

    /**
     * Same search as findBySearch, spread over every filial id in the list.
     */
    @Query(
        "SELECT grupo_ FROM CadCadastroGrupo grupo_ WHERE grupo_.filial.id IN (?1) AND (UPPER(grupo_.descricao) LIKE %?2%) "
    )
    Page<CadCadastroGrupo> findBySearchV2(List<Integer> filialIds, String search, Pageable pageable);

    Page<CadCadastroGrupo> findByFilialId(int filialId, Pageable pageable);

    Page<CadCadastroGrupo> findByFilialIdIn(List<Integer> filialIds, Pageable pageable);
}
