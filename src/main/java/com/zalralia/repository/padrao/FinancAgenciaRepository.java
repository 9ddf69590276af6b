/*
 * Spring Data JPA repository for FinancAgencia with Integer ids. Agencies are found by name, uuid,
 * id or codigo, either alone or combined with the owning banco's id. The paged search also reaches
 * the banco's descricao through the agency's association.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancAgencia;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancAgenciaRepository extends JpaRepository<FinancAgencia, Integer> {
    List<FinancAgencia> findByNomeContainingIgnoreCase(String search);

    /**
     * Any of three case-insensitive substring matches is enough; the third follows the banco
     * association to its descricao.
     */
    Page<FinancAgencia> findByNomeContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrBancoDescricaoContainingIgnoreCase(
        String nome, String codigo, String bancoDescricao, Pageable pageable);

    Page<FinancAgencia> findByNomeContainingIgnoreCase(String search, Pageable pageable);

    Optional<FinancAgencia> findByUuid(String agenciaId);

    @Override
    Optional<FinancAgencia> findById(Integer agenciaId);

    /**
     * Matches codigo only within the given banco.
     */
    Optional<FinancAgencia> findByCodigoAndBancoId(String codigo, Integer bancoId);

    /**
     * Returns null rather than an Optional when no agency has this codigo.
     */
    FinancAgencia findByCodigo(String codigo);

    /**
     * Empty when the agency exists but belongs to a different banco.
     */
    Optional<FinancAgencia> findByIdAndBancoId(Integer agenciaId, Integer bancoId);
}
