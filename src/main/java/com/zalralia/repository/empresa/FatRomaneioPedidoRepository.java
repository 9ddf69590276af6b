/*
 * Reads and deletes FatRomaneioPedido rows by romaneio, by uuid, or by filial together with the
 * romaneio's issue date. It replaces the inherited findById and deleteById with explicit JPQL. The
 * paged date search keeps its filial test outside the parenthesised OR, so an order found by id
 * must still belong to the filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioPedido;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatRomaneioPedidoRepository extends JpaRepository<FatRomaneioPedido, Integer> {

    List<FatRomaneioPedido> findByFatRomaneio(FatRomaneio romaneio);

    List<FatRomaneioPedido> findByFatRomaneioId(Integer romaneioId);

    Page<FatRomaneioPedido> findByFatRomaneioId(Integer romaneioId, Pageable pageable);

    Optional<FatRomaneioPedido> findByUuid(String uuid);

    /**
     * Orders of the filial whose romaneio was issued between both dates, or the order with the
     * given id within the filial.
     */
    @Query("SELECT p FROM FatRomaneioPedido p WHERE (p.fatRomaneio.dataEmissao BETWEEN ?2 AND ?3 OR p.id = ?4) AND p.filial.id = ?1")
    Page<FatRomaneioPedido> findByFilialIdAndFatRomaneioDataEmissaoBetweenOrId(Integer filialId, Date dataEmissaoInicial,
            Date dataEmissaoFinal, Integer id, Pageable pageable);

    /**
     * Explicit JPQL lookup by primary key; the Optional is empty when no row has that id.
     */
    @Override
    @Query("SELECT p  FROM FatRomaneioPedido p WHERE p.id = ?1 ")
    public Optional<FatRomaneioPedido> findById(Integer id);

    @Override
    @Transactional
    @Modifying
    @Query("DELETE  FROM FatRomaneioPedido p WHERE p.id = ?1 ")
    public void deleteById(Integer id);

}
