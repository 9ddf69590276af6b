/*
 * JPA repository for alternative product codes. It looks them up by alternative code or by
 * barcode, either across all filiais or within one filial, and deletes them by product or by
 * filial and id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.ProdutoAlternativo;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface ProdutoAlternativoRepository extends JpaRepository<ProdutoAlternativo, Integer> {

   public Optional<ProdutoAlternativo> findByCodigoAlternativo(String codigoAlternativo);

   public Optional<ProdutoAlternativo> findByFilialIdAndCodigoAlternativo(int filialId, String codigoAlternativo);


   public Optional<ProdutoAlternativo> findByCodigoDeBarras(String codigoDeBarras);
   
   public Optional<ProdutoAlternativo> findByFilialIdAndCodigoDeBarras(int filialId, String codigoDeBarras);

/**
 * Removes every alternative code of the product and returns the count, which is zero when the
 * product has none.
 */
@Transactional
public long deleteByProdutoId(int produtoId);

/**
 * Scoping by filial means an id from another filial deletes nothing.
 */
@Transactional
public long deleteByFilialIdAndId(Integer filialId, int id);


	
}
