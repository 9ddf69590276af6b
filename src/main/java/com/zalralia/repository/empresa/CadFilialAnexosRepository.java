/*
 * Spring Data JPA repository for CadFilialAnexos, found by uuid or paged per filial and
 * TipoAnexoCadFilial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.TipoAnexoCadFilial;
import com.zalralia.domain.empresa.CadFilialAnexos;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadFilialAnexos}.
 */

@Lazy
@Repository
public interface CadFilialAnexosRepository extends JpaRepository<CadFilialAnexos, Integer> {

    Optional<CadFilialAnexos> findByUuid(String uuid);

    /**
     * Both the filial id and tipo must match; filialId is a primitive int, so it cannot be null.
     */
    Page<CadFilialAnexos> findByFilialIdAndTipo(int filialId, TipoAnexoCadFilial tipo, Pageable pageable);

}
