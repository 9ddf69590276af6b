/*
 * Spring Data JPA repository for CadEmailAnexos, keyed by the composite CadEmailAnexosPK. It
 * fetches all rows of one CadEmail through a property inside that key.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadEmailAnexos;
import com.zalralia.domain.empresa.CadEmailAnexosPK;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadEmailAnexos}.
 */

@Lazy
@Repository
public interface CadEmailAnexosRepository extends JpaRepository<CadEmailAnexos, CadEmailAnexosPK> {
    /**
     * Redeclares the inherited lookup with the same signature and no query, so it behaves as the
     * default primary-key find.
     */
    @Override
    Optional<CadEmailAnexos> findById(CadEmailAnexosPK cadEmailAnexosPK);

    List<CadEmailAnexos> findByIdCadEmailId(Integer cadEmailId);
}
