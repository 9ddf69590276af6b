/*
 * Spring Data JPA repository for ComposicaoProducaoPesagem, looked up by uuid, uuid list or id, or
 * listed for one AutomBlocoProducao.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.ComposicaoProducaoPesagem;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link ComposicaoProducaoPesagem}.
 */

@Lazy
@Repository
public interface ComposicaoProducaoPesagemRepository extends JpaRepository<ComposicaoProducaoPesagem, Integer> {

    Optional<ComposicaoProducaoPesagem> findByUuid(String uuid);

    List<ComposicaoProducaoPesagem> findByUuidIn(List<String> uuids);

    /**
     * Redeclared with the inherited signature and no query, so the default primary-key lookup
     * runs.
     */
    @Override
    Optional<ComposicaoProducaoPesagem> findById(Integer id);

    /**
     * Matches the block reference by its identifier and returns an empty list when the block has
     * none.
     */
    List<ComposicaoProducaoPesagem> findByBlocoProducao(AutomBlocoProducao bloco);
}
