/*
 * Spring Data JPA repository for CadCadastroOcorrencia rows belonging to a CadCadastro. It reads
 * them by uuid, as a full list or a page per cadastro, or as a count.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroOcorrencia;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadCadastroOcorrencia}.
 */

@Lazy
@Repository
public interface CadCadastroOcorrenciaRepository extends JpaRepository<CadCadastroOcorrencia, Integer> {

    Optional<CadCadastroOcorrencia> findByUuid(String uuid);

    List<CadCadastroOcorrencia> findByCadCadastro(CadCadastro cadCadastro);

    Page<CadCadastroOcorrencia> findByCadCadastro(CadCadastro cadCadastro, Pageable pageable);

    /**
     * Counts by the cadastro id without loading the CadCadastro; returns 0 when the cadastro has
     * none.
     */
    long countByCadCadastroId(Integer cadCadastroId);
}
