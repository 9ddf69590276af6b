/*
 * Spring Data JPA repository for FatDiretivaRegra rows, keyed by the composite FatDiretivaRegraId.
 * Each derived query reaches into that key through the Id prefix, so every lookup here is limited
 * to a single fatDiretivaId: a sorted list, a single row, a paged description search and a plain
 * page.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatDiretivaRegra;
import com.zalralia.domain.padrao.FatDiretivaRegraId;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDiretivaRegraRepository extends JpaRepository<FatDiretivaRegra, FatDiretivaRegraId> {

    List<FatDiretivaRegra> findByIdFatDiretivaId(int fatDiretivaId, Sort sort);

    /**
     * Filters on the key's fatDiretivaId and id parts together; when no row matches, the Optional
     * is empty.
     */
    Optional<FatDiretivaRegra> findByIdFatDiretivaIdAndIdId(int fatDiretivaId, int id);

    /**
     * The descricao match is a case-insensitive substring test, applied only within the given
     * directive.
     */
    Page<FatDiretivaRegra> findByIdFatDiretivaIdAndDescricaoContainingIgnoreCase(
        int fatDiretivaId, String search, Pageable pageable);

    Page<FatDiretivaRegra> findByIdFatDiretivaId(int fatDiretivaId,
        Pageable pageable);
}
