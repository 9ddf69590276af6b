/*
 * Spring Data JPA repository for CadEmail. It finds rows by uuid or by id within a filial, and
 * runs a paged search across de, para, assunto and texto.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadEmail;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadEmail}.
 */

@Lazy
@Repository
public interface CadEmailRepository extends JpaRepository<CadEmail, Integer> {
    Optional<CadEmail> findByUuid(String uuid);

    Optional<CadEmail> findByFilialIdAndId(Integer filialId, Integer id);

    /**
     * Each field gets its own argument, wrapped as %value% and compared ignoring case. The clauses
     * are ORed, so one field hit or an id match is enough, with no filial scope.
     */
    Page<CadEmail> findByDeContainingIgnoreCaseOrParaContainingIgnoreCaseOrAssuntoContainingIgnoreCaseOrTextoContainingIgnoreCaseOrId(
            String de, String to, String assunto, String texto, Integer id,
            Pageable pageable);

}
