/*
 * Spring Data JPA repository for the AutomBlocoProducaoComposicao items of an AutomBlocoProducao.
 * It looks items up by uuid, uuid list or id, lists them by block entity or block id, and
 * bulk-deletes them by ids.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.AutomBlocoProducaoComposicao;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link AutomBlocoProducaoComposicao}.
 */

@Lazy
@Repository
public interface ComposicaoProducaoRepository extends JpaRepository<AutomBlocoProducaoComposicao, Integer> {

    Optional<AutomBlocoProducaoComposicao> findByUuid(String uuid);

    List<AutomBlocoProducaoComposicao> findByUuidIn(List<String> uuids);

    /**
     * Replaces the inherited findById with a JPQL query, so the lookup runs as a query against the
     * database instead of a plain primary-key find.
     */
    @Override
    @Query(value = "SELECT item FROM AutomBlocoProducaoComposicao item WHERE item.id = ?1")
    Optional<AutomBlocoProducaoComposicao> findById(Integer id);

    List<AutomBlocoProducaoComposicao> findByBlocoProducao(AutomBlocoProducao blocoProducao);

    /**
     * Gives the same rows as findByBlocoProducao but needs only the id, not a loaded entity.
     */
    @Query(value = "SELECT bloco FROM AutomBlocoProducaoComposicao bloco WHERE bloco.blocoProducao.id = ?1")
    List<AutomBlocoProducaoComposicao> findByBlocoProducaoId(Integer blocoProducaoId);

    /**
     * Bulk JPQL DELETE that runs directly in the database, skipping cascades and entity callbacks,
     * and leaving items already loaded in the persistence context. It uses
     * javax.transaction.Transactional rather than the Spring annotation.
     */
    @Transactional
    @Modifying
    @Query("DELETE  FROM AutomBlocoProducaoComposicao bloco WHERE bloco.id IN (?1) ")
    void deleteByIds(List<Integer> ids);

}
