package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FinancTipoCobranca;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancTipoCobrancaRepository extends JpaRepository<FinancTipoCobranca, Integer> {

    List<FinancTipoCobranca> findByDescricaoContainingIgnoreCase(String search);

    List<FinancTipoCobranca> findByDescricaoIgnoreCaseOrId(String search, Integer id);

    Page<FinancTipoCobranca> findByDescricaoContainingIgnoreCase(String search, Pageable pageable);

    /**
     * Null on no match; throws when the codigo is repeated.
     */
    FinancTipoCobranca findByCodigo(Integer codigo);

    Optional<FinancTipoCobranca> findByUuid(String uuid);

    Optional<FinancTipoCobranca> findByFilialIdAndId(int filialId, int id);

    Page<FinancTipoCobranca> findByFilialId(int filialId, Pageable pageable);

    /**
     * And binds tighter than Or, giving (filialId and descricao contains) or id, so an id from
     * another filial still matches. id is a primitive int and cannot be null.
     */
    Page<FinancTipoCobranca> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(int filialId, String search,
            int id, Pageable pageable);
}
