/*
 * Spring Data JPA repository for FatProdutoMovto movement rows, read as stock snapshots or as
 * movement history. The native query picks each product's latest movement up to a date across two
 * filiais. The JPQL queries page or list movements per product within a date window. Derived
 * projections fetch the earliest and latest emission date.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatProdutoMovto;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatProdutoMovtoRepository extends JpaRepository<FatProdutoMovto, Integer> {
  
  /**
   * Per product, the subquery keeps the row with the highest id among those on either filial dated
   * on or before the cut-off, so id order stands for recency. The outer filter then keeps only the
   * requested products. Example: product 10 with ids 4 and 9 up to the date yields row 9.
   */
  @Query(value = "select * "
      + "         from fat_produto_movto where id in "
      + "(            select max(id) from fat_produto_movto "
      + "       WHERE (cad_filial_id  = ?1 OR fat_produto_movto.cad_filial_id  = ?2) "
      + "         AND DataMovto        <= ?3 "
      + "       GROUP BY fat_produto_id "
      + "       ORDER BY fat_produto_id) AND fat_produto_id in(?4)"
      + " order by fat_produto_id", 
      nativeQuery = true) 
  List<FatProdutoMovto> findEstoqueByDateAndFilial(Integer cadFilialId, 
      final Integer cadFilialIdAlternativa, 
      LocalDate dataMovto, 
      List<Integer>fatProdutoIds);
    
  
  /**
   * History of one product on either filial up to and including the given date, with no lower
   * bound.
   */
  @Query("SELECT movto FROM FatProdutoMovto movto "
      + " WHERE (movto.cadFilial.id  = ?1 OR movto.cadFilial.id  = ?2) "
      + " AND movto.fatProduto.id = ?3 "        
      + " AND movto.dataMovto <= ?4 "
      )
  Page<FatProdutoMovto> selectByFatProduto(Integer cadFilialId, final Integer cadFilialIdAlternativa, 
      Integer fatProdutoId, Date dataMovto, Pageable pageable);
      
  
  @Query("SELECT movto FROM FatProdutoMovto movto "
      + " WHERE movto.fatProduto.id = ?1"
      + " AND movto.cadCadastro.id = ?2 "        
      + " AND movto.dataMovto BETWEEN ?3 AND ?4 "
      )
  Page<FatProdutoMovto> findByFatProdutoIdAndCadCadastroIdAndDataMovto(Integer fatProdutoId,  Integer cadCadastroId,
      Date dataInicial, Date dataFinal, Pageable pageable);
 

  @Query("SELECT movto FROM FatProdutoMovto movto  WHERE movto.fatProduto.id = ?1  AND movto.dataMovto BETWEEN ?2 AND ?3 ")
  Page<FatProdutoMovto> findByFatProdutoIdAndDataMovto(Integer fatProdutoId, Date dataInicial, Date dataFinal, Pageable pageable);
  
  
  
  @Query("SELECT movto FROM FatProdutoMovto movto  WHERE movto.fatProduto.id = ?1  AND movto.dataMovto BETWEEN ?2 AND ?3 ")
  List<FatProdutoMovto> findByFatProdutoIdAndDataMovto(Integer fatProdutoId, Date dataInicial, Date dataFinal);
  
  Page<FatProdutoMovto> findByFatProdutoId(Integer fatProdutoId, Pageable page);

  
  @Query("SELECT movto FROM FatProdutoMovto movto WHERE movto.id in(?1) AND movto.fatProduto.id in (?2) ")
  List<FatProdutoMovto> findByIdInAndFatProdutoIn(List<Integer>ids, List<Integer> fatProdutoIds);

  
  long countByFatProdutoId(int fatProdutoId);
  
  /**
   * Projection that returns only the emission date of the product's first movement ordered by
   * FatDoctoC emission, or null when the product has none.
   */
  EmissaoOnly findFirstByFatProdutoIdOrderByFatDoctoCEmissaoAsc(Integer fatProdutoId);
  interface EmissaoOnly{ Date getFatDoctoCEmissao(); }
  
  /**
   * Same projection, for the latest emission date.
   */
  EmissaoOnly findTopByFatProdutoIdOrderByFatDoctoCEmissaoDesc(Integer fatProdutoId);

}
