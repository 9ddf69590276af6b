package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancBanco;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancBancoRepository extends JpaRepository<FinancBanco, Integer> {
    
    List<FinancBanco> findByDescricaoContainingIgnoreCase(String search);

    Page<FinancBanco> findByDescricaoContainingIgnoreCaseOrId(String search, Integer id, Pageable pageable);

    Page<FinancBanco> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    Optional<FinancBanco> findByUuid(String uuid);

    @Override
    Optional<FinancBanco> findById(Integer bancoId);
    
    Optional<FinancBanco> findByNumeroCodigo(String numeroCodigo);
    
    /**
     * Takes primitive ints, so a null filialId or id cannot be passed.
     */
    Optional<FinancBanco> findByFilialIdAndId(int filialId, int id);

    Page<FinancBanco> findByFilialId(int filialId, Pageable pageable);

    /**
     * Read as descricao contains or (id and filialId). The filialId filter applies only to the id
     * branch, so descricao matches come from every filial.
     */
    Page<FinancBanco> findByDescricaoContainingIgnoreCaseOrIdAndFilialId(String search, Integer id,
            int filialId, Pageable pageable);
}
