/*
 * Spring Data JPA repository for FinancBanco with Integer ids. Banks are found by uuid, id,
 * numeroCodigo or filial and id. Searches match descricao as a case-insensitive substring, either
 * across all banks or within one filial. In the filial-scoped JPQL search the filial parameter
 * comes third, after search and id, and it filters both branches of the match.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancBanco;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancBancoRepository extends JpaRepository<FinancBanco, Integer> {
    
    List<FinancBanco> findByDescricaoContainingIgnoreCase(String search);

    /**
     * Not limited to a filial: search "sul" with id 4 returns every bank whose descricao contains
     * "sul", plus bank 4.
     */
    Page<FinancBanco> findByDescricaoContainingIgnoreCaseOrId(String search, Integer id, Pageable pageable);

    Page<FinancBanco> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    Optional<FinancBanco> findByUuid(String uuid);

    @Override
    Optional<FinancBanco> findById(Integer bancoId);
    
    /**
     * Looks the bank up by numeroCodigo, which is a String.
     */
    Optional<FinancBanco> findByNumeroCodigo(String numeroCodigo);
    
    /**
     * Empty unless the bank with this id belongs to the given filial.
     */
    Optional<FinancBanco> findByFilialIdAndId(int filialId, int id);

    /**
     * Pages through all of a filial's banks without any text filter.
     */
    Page<FinancBanco> findByFilialId(int filialId, Pageable pageable);

    /**
     * The filialId filter applies to both the descricao match and the id match.
     */
    @Query("SELECT f FROM FinancBanco f WHERE (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.filial.id = ?3")
    Page<FinancBanco> findByDescricaoContainingIgnoreCaseOrIdAndFilialId(String search, Integer id,
            int filialId, Pageable pageable);
}
