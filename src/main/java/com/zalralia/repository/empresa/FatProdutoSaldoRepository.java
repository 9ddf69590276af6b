/*
 * Reads the stock balance of a product, either with no filial given or narrowed to one filial
 * through cadFilial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatProdutoSaldo;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatProdutoSaldoRepository extends JpaRepository<FatProdutoSaldo, Integer> {

    Optional<FatProdutoSaldo> findByFatProdutoId(final Integer produtoId);

    /**
     * Both conditions must hold, so the Optional is empty when the product has no balance in that
     * filial.
     */
    Optional<FatProdutoSaldo> findByFatProdutoIdAndCadFilialId(final Integer produtoId, Integer filialId);

}
