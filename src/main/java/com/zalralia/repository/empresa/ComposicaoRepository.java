/*
 * Spring Data JPA repository for the AutomBlocoComposicao items of an AutomBloco, found by uuid,
 * uuid list or id, or per block by entity or id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link AutomBlocoComposicao}.
 */

@Lazy
@Repository
public interface ComposicaoRepository extends JpaRepository<AutomBlocoComposicao, Integer> {

    Optional<AutomBlocoComposicao> findByUuid(String uuid);

    List<AutomBlocoComposicao> findByUuidIn(List<String> uuids);

    /**
     * Same signature as the inherited method with no query, so the default primary-key lookup
     * applies.
     */
    @Override
    Optional<AutomBlocoComposicao> findById(Integer id);

    List<AutomBlocoComposicao> findByBloco(AutomBloco bloco);

    /**
     * Gives the same rows as findByBloco, keyed by the block id so the block need not be loaded.
     */
    List<AutomBlocoComposicao> findByBlocoId(Integer blocoId);
}
