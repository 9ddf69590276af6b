/*
 * Spring Data JPA repository for FatDoctoI item rows, whose composite id holds the parent
 * FatDoctoC (fatDoctoCId) and the fatProduto. Queries navigate id.fatDoctoCId to filter by the
 * document's controle, filial, status or idMlb. They list, page, search, check existence of, and
 * delete a document's items, optionally sorted or as projections.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.FatDoctoIProjection;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FatDoctoIRepository  extends JpaRepository<FatDoctoI, Integer> {
    /**
     * Looks up an item by its composite key object of document and product.
     */
    Optional<FatDoctoI> findById(FatDoctoIPK fatDoctoIPK);

    /**
     * Compares the document association with the given entity, so the argument must be a FatDoctoC
     * with its id set.
     */
    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId=?1")
    List<FatDoctoI> findByIdFatDoctoCId(FatDoctoC fatdoctoC);

    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId.controle=?1")
    List<FatDoctoI> findWithByIdFatDoctoCIdControle(Long controle);

    /**
     * Derived query returning projections of all items for the document with that controle.
     */
    List<FatDoctoIProjection> findByIdFatDoctoCIdControle(Long controle);

    /**
     * count > 0 yields true when the document with this controle in this filial already holds an
     * item for the product.
     */
    @Query("SELECT count(doctoI) > 0 " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId.filial.id=?1 " +
            "  AND doctoI.id.fatDoctoCId.controle=?2 " +
            " AND doctoI.id.fatProduto.id =?3 ")
    Boolean findFatDoctIExists(Integer filial, Long controle, Integer produto);

    @Query("SELECT count(doctoI) > 0 " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId.filial.id IN(?1) " +
            "  AND doctoI.id.fatDoctoCId.controle=?2 " +
            " AND doctoI.id.fatProduto.id =?3 ")
    Boolean findFatDoctIExists(List<Integer> filial, Long controle, Integer produto);





    /**
     * Counts items with this chassi whose parent document has the given status.
     */
    long countByIdFatDoctoCIdStatuslctoAndChassi(Integer statuslcto, String chassi);

    /**
     * The Sort argument is appended by Spring Data as an ORDER BY to the fixed query.
     */
    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId=?1")
    List<FatDoctoI> findByIdFatDoctoCId(FatDoctoC fatDoctoC, Sort s);

    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId.controle=?1")
    List<FatDoctoI> findByIdFatDoctoCIdControle(Long controle, Sort s);


    Page<FatDoctoI> findByIdFatDoctoCIdControleAndIdFatDoctoCIdFilialId(long controle, Integer filialId, Pageable page);

    Page<FatDoctoI> findByIdFatDoctoCIdControleAndIdFatDoctoCIdFilialIdIn(long controle, List<Integer> filialId, Pageable page);

    /**
     * descricao is uppercased but nome is not, so callers must pass nome in upper case. A match on
     * description or on product codigo qualifies, and document and filial filters apply to both.
     */
    @Query("select doctoI from FatDoctoI doctoI where  (UPPER(doctoI.id.fatProduto.descricao) LIKE %?3% OR doctoI.id.fatProduto.codigo =?4 ) " +
            "AND doctoI.id.fatDoctoCId.controle=?1 " +
            "AND doctoI.id.fatDoctoCId.filial.id=?2")
    Page<FatDoctoI> searchItens(long controle, Integer filialId, String nome, Integer produtoId, Pageable page);

    @Query("select doctoI from FatDoctoI doctoI where  (UPPER(doctoI.id.fatProduto.descricao) LIKE %?3% OR doctoI.id.fatProduto.codigo =?4 ) " +
            "AND doctoI.id.fatDoctoCId.controle=?1 " +
            "AND doctoI.id.fatDoctoCId.filial.id IN(?2)")
    Page<FatDoctoI> searchItens(long controle, List<Integer> filialId, String nome, Integer produtoId, Pageable page);

    /**
     * Keeps the items whose product ids are listed and deletes the rest, loading each before
     * removal. Example: items for products 1, 2 and 3 with list [1, 3] delete the item for 2 and
     * return 1.
     */
    @Transactional
    Long deleteByIdFatDoctoCIdAndIdFatProdutoIdNotIn(FatDoctoC fatDoctoC, List<Integer> fatProdutoId);

    @Transactional
    Long deleteByIdFatDoctoCIdAndIdFatProdutoId(FatDoctoC fatDoctoC, Integer fatProdutoIdOwnerItem);

    /**
     * Only items whose parent document has a non-null, non-empty idMlb are returned.
     */
    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatProduto.id=?1 " +
            " AND doctoI.id.fatDoctoCId.idMlb IS NOT NULL " +
            " AND doctoI.id.fatDoctoCId.idMlb <> ''")
    List<FatDoctoI> findByFatProdutoId(Integer fatProdutoId);

    /**
     * Collects the items of every document whose idMlb is in the list.
     */
    @Query("SELECT doctoI " +
            " FROM FatDoctoI doctoI " +
            "WHERE doctoI.id.fatDoctoCId.idMlb IN(?1)")
    List<FatDoctoI> findByOrderIds(List<String> orderId);
}
