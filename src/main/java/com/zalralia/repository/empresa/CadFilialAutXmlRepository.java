/*
 * Spring Data JPA repository for CadFilialAutXml rows, found by uuid or listed unpaged per filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadFilialAutXml;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadFilialAutXml}.
 */

@Lazy
@Repository
public interface CadFilialAutXmlRepository extends JpaRepository<CadFilialAutXml, Integer> {

    Optional<CadFilialAutXml> findByUuid(String uuid);

    /**
     * Returns an empty list rather than null when the filial has no rows.
     */
    List<CadFilialAutXml> findByFilialId(int filialId);

}
