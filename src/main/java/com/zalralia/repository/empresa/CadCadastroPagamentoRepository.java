/*
 * Spring Data JPA repository for the CadCadastroPagamento rows of a CadCadastro. It looks them up
 * by uuid, lists and pages them per cadastro (by entity or by id), counts them, and bulk-updates
 * the contaPrincipal flag.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroPagamento;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Jpa para {@link CadCadastroPagamento}.
 */

@Lazy
@Repository
public interface CadCadastroPagamentoRepository extends JpaRepository<CadCadastroPagamento, Integer> {

    Optional<CadCadastroPagamento> findByUuid(String uuid);

    List<CadCadastroPagamento> findByCadCadastro(CadCadastro cadCadastro);

    Page<CadCadastroPagamento> findByCadCadastro(CadCadastro cadCadastro, Pageable pageable);

    Page<CadCadastroPagamento> findByCadCadastroId(int cadCadastroId, Pageable pageable);

    Long countByCadCadastroId(Integer cadCadastroId);

    /**
     * Bulk JPQL UPDATE that sets contaPrincipal on every payment of the cadastro and returns the
     * number of rows changed. It bypasses the persistence context, so CadCadastroPagamento
     * instances already loaded keep their old flag until they are reloaded.
     */
    @Transactional
    @Modifying
    @Query("UPDATE CadCadastroPagamento cp  SET cp.contaPrincipal = ?1  WHERE cp.cadCadastro.id = ?2")
    Integer setContaPrincipalByCadCadastroId(boolean contaPrincipal, int cadCadastroId);
}
