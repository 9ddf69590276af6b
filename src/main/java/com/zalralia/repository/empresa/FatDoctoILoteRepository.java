/*
 * Spring Data JPA repository for FatDoctoILote rows, each linking a document (by controle) and a
 * product to a lot, read and deleted by that pair.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoILote;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FatDoctoILoteRepository extends JpaRepository<FatDoctoILote, Integer> {
    /**
     * Lists every lot row for one product within one document.
     */
    @Query("SELECT i " +
            " FROM FatDoctoILote i " +
            "WHERE i.fatDoctoC.controle=?1 " +
            "AND i.fatProduto.id =?2")
    List<FatDoctoILote> findByFatDoctoCControleAndFatProdutoId(Long controlePedido, Integer fatProdutoId);

    /**
     * Removes only the row for the given lot, inside its own transaction, and returns how many
     * rows were deleted.
     */
    @Transactional
    Long deleteByFatDoctoCControleAndFatProdutoIdAndLoteId(Long controlePedido, Integer fatProdutoId, Long lote);
}
