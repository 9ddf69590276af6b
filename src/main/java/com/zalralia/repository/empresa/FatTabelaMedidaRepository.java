/*
 * Looks up FatTabelaMedida rows by description, uuid or id, some of the lookups scoped to one
 * filial. The default method adapts a three-filter signature to a derived query that needs the
 * filial id twice.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatTabelaMedida;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatTabelaMedidaRepository extends JpaRepository<FatTabelaMedida, Integer> {

    /**
     * Substring match that ignores case, so "cam" matches "Camisa"; results span all filiais.
     */
    List<FatTabelaMedida> findByDescricaoContainingIgnoreCase(String descricao);

    /**
     * A whole-description match ignoring case, or the row with that id, with no filial filter.
     */
    List<FatTabelaMedida> findByDescricaoIgnoreCaseOrId(String descricao, Integer id);

    Page<FatTabelaMedida> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id, Pageable pageable);

    Optional<FatTabelaMedida> findByUuid(String uuid);


    /**
     * Empty when the id exists only under another filial.
     */
    Optional<FatTabelaMedida> findByFilialIdAndId(int filialId, int id);

    Page<FatTabelaMedida> findByFilialId(int filialId, Pageable pageable);

    /**
     * Derived queries bind one argument per condition, and And binds tighter than Or, so the
     * filial id is passed twice. This gives (descricao contains x AND filial = f) OR (id = i AND
     * filial = f).
     */
    default Page<FatTabelaMedida> findByDescricaoContainingIgnoreCaseOrIdAndFilialId(String descricao, Integer id,int filialId, Pageable pageable) {
        return findByDescricaoContainingIgnoreCaseAndFilialIdOrIdAndFilialId(descricao, filialId, id, filialId, pageable);
    }

    /**
     * Applies the filial filter to both the description branch and the id branch.
     */
    Page<FatTabelaMedida> findByDescricaoContainingIgnoreCaseAndFilialIdOrIdAndFilialId(String descricao, int filialId, Integer id, int filialIdForId, Pageable pageable);
}
