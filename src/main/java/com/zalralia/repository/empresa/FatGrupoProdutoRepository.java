/*
 * Finds product groups (FatGrupoProduto) by id, uuid, description, classification code, root
 * group, filial and e-commerce flag. Most methods are Spring Data derived queries, whose JPQL is
 * built from the method name; the rest spell out JPQL in @Query. The storefront searches do not
 * select groups directly. They start from FatProduto or FatProdutoPreco rows, apply product-level
 * filters, and reduce the survivors to distinct group ids with GROUP BY, returned as
 * GroupByProjection pages. A group is therefore listed once as soon as any one of its products or
 * price rows passes every condition. Each paged @Query pairs its value query with a countQuery,
 * which Spring Data runs to fill in the page total.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.FatProdutoImageAdapter;
import com.zalralia.domain.adapter.GroupByProjection;
import com.zalralia.domain.empresa.FatGrupoProduto;

import java.math.BigDecimal;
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
public interface FatGrupoProdutoRepository extends JpaRepository<FatGrupoProduto, Integer> {

  /**
   * Overload of the inherited findById(Integer) that takes a primitive int, so it cannot receive
   * null. It is derived from the name and yields an empty Optional when no row has that id.
   */
  Optional<FatGrupoProduto> findById(int id);
  /**
   * Exact, case-sensitive match on descricao. Several groups may share a description, so this
   * returns a list rather than an Optional.
   */
  List<FatGrupoProduto> findByDescricao(String descricao);
  /**
   * Returns empty when no group has the uuid.
   */
  Optional<FatGrupoProduto> findByUuid(String uuid);

  /**
   * Returns the root entity of the group with the given id, not the group itself. The path f.root
   * is an implicit inner join, so the result is empty both for an unknown id and for a group whose
   * root is null.
   */
  @Query("select f.root from FatGrupoProduto f where f.id = ?1")
  Optional<FatGrupoProduto> findRootByBranchId(int id);

  /**
   * Returns every group whose root has the given id, across the whole tree under that root.
   */
  @Query("select f from FatGrupoProduto f where f.root.id = ?1")
  List<FatGrupoProduto> findByRootId(int rootId);

  /**
   * Exact match on classificacaoCode across all roots and filiais.
   */
  List<FatGrupoProduto> findByClassificacaoCode(String code);
  /**
   * Counts rather than loads, so checking whether a code exists costs one COUNT query.
   */
  long countByClassificacaoCode(String code);

  /**
   * Counts groups that carry the code and have the given parent flag, leaving out the row whose id
   * is passed. Example: code "01", id 7, parent true counts every parent group with code "01"
   * except group 7. A result of zero means no other such group uses the code.
   */
  @Query("select COUNT(f) from FatGrupoProduto f where f.classificacaoCode = ?1 AND f.id <> ?2 AND f.parent = ?3")
  long countByClassificacaoCodeAndIdNotAndIsParent(String code, Integer id, boolean parent);

  /**
   * Narrows the code lookup to one root, so the same code may appear under different roots without
   * matching here.
   */
  @Query("select f from FatGrupoProduto f where f.root.id = ?1 AND f.classificacaoCode = ?2")
  List<FatGrupoProduto> findByRootIdAndClassificacaoCode(int rootId, String code);

  /**
   * Same root-scoped code match, but it counts and excludes the group with id ?3. A result above
   * zero means some other group under that root already has the code.
   */
  @Query("select COUNT(f) from FatGrupoProduto f where f.root.id = ?1 AND f.classificacaoCode = ?2 AND f.id <> ?3")
  long countByRootIdAndClassificacaoCodeAndIdNot(int rootId, String code, int id);

  /**
   * Batch lookup by uuid; uuids with no row are simply absent from the result.
   */
  List<FatGrupoProduto> findByUuidIn(List<String> uuids);
  /**
   * Batch lookup by primary key; the result order is whatever the database returns, not the order
   * of the ids.
   */
  List<FatGrupoProduto> findByIdIn(List<Integer> ids);
  /**
   * In a derived query And binds tighter than Or. The condition is therefore descricao contains
   * search (ignoring case) OR id equals the given id, and either side alone is enough for a match.
   */
  Page<FatGrupoProduto> findByDescricaoContainingIgnoreCaseOrId(String search, Integer id, Pageable pageable);

  /**
   * The filial applies to both the description match and the id match.
   */
  @SuppressWarnings("NullableProblems")
  @Query("SELECT f FROM FatGrupoProduto f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  Page<FatGrupoProduto> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String search, Integer id, Pageable pageable);
  /**
   * As above, with the filialIds restriction on both matches.
   */
  @Query("SELECT f FROM FatGrupoProduto f WHERE f.filial.id IN (?1) AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  Page<FatGrupoProduto> findByFilialIdInAndDescricaoContainingIgnoreCaseOrId(List<Integer> filialIds, String search, Integer id, Pageable pageable);
  /**
   * Returns the group only if it belongs to the given filial, so an existing id under another
   * filial comes back empty.
   */
  Optional<FatGrupoProduto> findByFilialIdAndId(Integer filialId, Integer id);
  /**
   * Returns a list because the id is matched together with a set of filiais.
   */
  List<FatGrupoProduto> findByFilialIdInAndId(List<Integer> filialIds, Integer id);

  /**
   * All groups of one filial, paged and sorted by the Pageable.
   */
  Page<FatGrupoProduto> findByFilialId(int filialId, Pageable pageable);
  /**
   * All groups whose filial is in the list, paged.
   */
  Page<FatGrupoProduto> findByFilialIdIn(List<Integer> filialId, Pageable pageable);

  /**
   * Unpaged list of every group with the given e-commerce flag.
   */
  List<FatGrupoProduto> findByEcommerce(boolean ecommerce);
  /**
   * Groups under one root with the given e-commerce flag, paged. The method on the next line gives
   * the matching total without loading rows.
   */
  Page<FatGrupoProduto> findByRootIdAndEcommerce(int rootId, boolean ecommerce, Pageable pageable);
  /**
   * Counts the same rows the paged query above selects.
   */
  long countByRootIdAndEcommerce(int rootId, boolean ecommerce);
  /**
   * Paged form of findByEcommerce(boolean).
   */
  Page<FatGrupoProduto> findByEcommerce(boolean ecommerce, Pageable pageable);

  /**
   * Builds one FatProdutoImageAdapter per product, holding the product id and its group id. It
   * keeps products in the listed groups whose group has the given e-commerce flag. COALESCE treats
   * a null desativado as false, so passing false also returns products whose flag was never set.
   */
  @Query("SELECT  new com.zalralia.domain.adapter.FatProdutoImageAdapter(p.id, p.fatGrupoprodutos.id) FROM FatProduto p WHERE  COALESCE(p.desativado, false) = ?1  AND p.fatGrupoprodutos.id IN (?2)     AND  p.fatGrupoprodutos.ecommerce = ?3 ")
  List<FatProdutoImageAdapter> findAdapterByGrupoEcommerce(Boolean desativado, List<Integer> grupoIds, boolean ecommerce);

  /**
   * Counts the products of one group whose desativado, with null read as false, equals the flag.
   * No e-commerce condition is applied here, whatever the method name says.
   */
  @Query("SELECT  count(p.id) FROM FatProduto p WHERE  COALESCE(p.desativado, false) = ?1  AND p.fatGrupoprodutos.id  = ?2    ")
  long countByGrupoEcommerce(Boolean desativado, Integer grupoId);

/**
 * Selects group ids from products whose group description contains the search term, or whose group
 * id equals ?2, limited to the given e-commerce flag. The %?1% form is Spring Data's LIKE wildcard
 * binding. Only the column is upper-cased, so the term must already be in upper case to match.
 * GROUP BY collapses a group with many products into one id. The count query counts distinct group
 * ids for the page total.
 */
@Query(value = "SELECT" +
        " produto_.fatGrupoprodutos.id as id " +
        " FROM FatProduto produto_" +
        "    WHERE " +
        " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2) " +
        "     AND  produto_.fatGrupoprodutos.ecommerce = ?3 " +
        " GROUP BY produto_.fatGrupoprodutos.id",

        countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                " FROM FatProduto produto_" +
                "   WHERE " +
                " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2)" +
                "     AND produto_.fatGrupoprodutos.ecommerce = ?3 ")

   Page<GroupByProjection> findGruposBySearchAndEcommerce(String search, int id, boolean ecommerce, Pageable page);
  // FILTRO PRODUTOS ECOMMERCE
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " produto_.fatGrupoprodutos.root.id=?1 " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?2 " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " produto_.fatGrupoprodutos.root.id = ?1" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?2 " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposByRootIdAndEcommerce(int rootId, boolean ecommerce, Pageable page);

  // FILTRO PRODUTOS ECOMMERCE
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " produto_.fatGrupoprodutos.root.id=?1 " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?2" +
          "     AND  produto_.cor IN(?3)" +
          "     AND  produto_.tamanho IN(?4) " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " produto_.fatGrupoprodutos.root.id = ?1" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?2 " +
                  "   AND  produto_.cor IN(?3) " +
                  "   AND  produto_.tamanho IN(?4) " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposByRootIdAndEcommerceAndCoresAndTamanhos(int rootId, boolean ecommerce, List<String> cores, List<String> tamanhos, Pageable page);

  // FILTRO PRODUTOS ECOMMERCE
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " produto_.fatGrupoprodutos.root.id=?1 " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?2" +
          "     AND  produto_.tamanho IN(?3) " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " produto_.fatGrupoprodutos.root.id = ?1" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?2 " +
                  "   AND  produto_.tamanho IN(?3) " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposByRootIdAndEcommerceAndTamanhos(int rootId, boolean ecommerce, List<String> tamanhos, Pageable page);

  // FILTRO PRODUTOS ECOMMERCE
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " produto_.fatGrupoprodutos.root.id=?1 " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?2" +
          "     AND  produto_.cor IN(?3) " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " produto_.fatGrupoprodutos.root.id = ?1" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?2 " +
                  "   AND  produto_.cor IN(?3) " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposByRootIdAndEcommerceAndCores(int rootId, boolean ecommerce, List<String> cores, Pageable page);

  /**
   * Same text-or-id search over products as findGruposBySearchAndEcommerce, further limited to
   * groups under root ?4. The OR is parenthesised, so the root and e-commerce filters hold for the
   * id match as well.
   */
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2) " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?3" +
          "     AND  produto_.fatGrupoprodutos.root.id = ?4 " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2)" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?3 " +
                  "   AND produto_.fatGrupoprodutos.root.id = ?4 " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposSearchAndEcommerceAndRootId(String search, int id, boolean ecommerce, int rootId,  Pageable page);


  /**
   * Adds color and size lists to the root-scoped search. Both IN conditions apply to the same
   * product row, so a group qualifies only if one single product has both a listed color and a
   * listed size. Example: cores ["AZUL"] and tamanhos ["M"] do not match a group that has only a
   * blue P and a red M.
   */
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2) " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?3" +
          "     AND  produto_.fatGrupoprodutos.root.id = ?4" +
          "    AND  produto_.cor IN(?5)" +
          "    AND  produto_.tamanho IN(?6) " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2)" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?3 " +
                  "   AND produto_.fatGrupoprodutos.root.id = ?4 " +
                  "   AND  produto_.cor IN(?5) " +
                  "   AND  produto_.tamanho IN(?6) " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposSearchAndEcommerceAndRootIdCoresTamanhos(String search, int id,
                                                                             boolean ecommerce,
                                                                             int rootId,
                                                                             List<String> cores,
                                                                             List<String> tamanhos,
                                                                             Pageable page);


  /**
   * Extends the color and size search with a brand filter. One product must satisfy every list at
   * once: its color, its size and its fatMarca id must each appear in the given lists.
   */
  @Query(value = "SELECT" +
          " produto_.fatGrupoprodutos.id as id " +
          " FROM FatProduto produto_" +
          "    WHERE " +
          " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2) " +
          "     AND  produto_.fatGrupoprodutos.ecommerce = ?3" +
          "     AND  produto_.fatGrupoprodutos.root.id = ?4" +
          "    AND  produto_.cor IN(?5)" +
          "    AND  produto_.tamanho IN(?6)" +
          "    AND  produto_.fatMarca.id IN(?7) " +
          " GROUP BY produto_.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) " +
                  " FROM FatProduto produto_" +
                  "   WHERE " +
                  " (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?1% OR produto_.fatGrupoprodutos.id =?2)" +
                  "     AND produto_.fatGrupoprodutos.ecommerce = ?3 " +
                  "   AND produto_.fatGrupoprodutos.root.id = ?4 " +
                  "   AND  produto_.cor IN(?5) " +
                  "   AND  produto_.tamanho IN(?6) " +
                  "   AND  produto_.fatMarca.id IN(?7) " +
                  " GROUP BY produto_.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposSearchAndEcommerceAndRootIdCoresTamanhosAndMarcas(String search, int id,
                                                                                       boolean ecommerce,
                                                                                       int rootId,
                                                                                       List<String> cores,
                                                                                       List<String> tamanhos,
                                                                                       List<Integer> marcaIds,
                                                                                       Pageable page);

  /**
   * Works from price rows, so only products that have a row for price table ?4 and price list ?5
   * are seen. BETWEEN includes both ends. Example: a minimum of 10 and a maximum of 50 accepts a
   * price of exactly 50. As in the product searches, color, size and brand must all hold on the
   * same product. Each qualifying group id appears once because of GROUP BY.
   */
  @Query(value = "SELECT" +
          " preco_.pk.fatProduto.fatGrupoprodutos.id as id"  +
          " FROM FatProdutoPreco preco_" +
          " WHERE " +
          " preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = ?1" +
          " AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2" +
          " AND preco_.pk.fatProduto.fatGrupoprodutos.root.id = ?3" +
          " AND preco_.pk.tabela =  ?4" +
          " AND preco_.pk.listaPreco.id = ?5" +
          " AND  preco_.preco BETWEEN ?6 AND ?7" +
          " AND preco_.pk.fatProduto.cor in(?8)" +
          " AND preco_.pk.fatProduto.tamanho in(?9)" +
                  "AND  preco_.pk.fatProduto.fatMarca.id IN(?10) "  +
          " GROUP BY preco_.pk.fatProduto.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT preco_.pk.fatProduto.fatGrupoprodutos.id)" +
                  " FROM FatProdutoPreco preco_" +
                  " WHERE " +
                  " preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = ?1" +
                  " AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2" +
                  " AND preco_.pk.fatProduto.fatGrupoprodutos.root.id = ?3" +
                  " AND preco_.pk.tabela =  ?4" +
                  " AND preco_.pk.listaPreco.id = ?5" +
                  " AND  preco_.preco BETWEEN ?6 AND ?7" +
                  " AND preco_.pk.fatProduto.cor in(?8)" +
                  " AND preco_.pk.fatProduto.tamanho in(?9)" +
                  "AND  preco_.pk.fatProduto.fatMarca.id IN(?10) "  +
                  " GROUP BY preco_.pk.fatProduto.fatGrupoprodutos.id")

  Page<GroupByProjection> findAllECommerce(boolean ecommerce,
                                           Boolean desativado,
                                           Integer rootId,
                                           Integer tabelaId,
                                           Integer listaPrecoId,
                                           BigDecimal precoMinimo,
                                           BigDecimal precoMaximo,
                                           List<String> cores,
                                           List<String> tamanhos,
                                           List<Integer> marcaIds,
                                           Pageable page);

  /**
   * Lists groups that have at least one price row in the given table and list whose promotion
   * validity is today or later. CURRENT_DATE is the database's date, not the application's. The
   * e-commerce flag is fixed to TRUE here rather than passed in.
   */
  @Query(value = "SELECT" +
          " preco_.pk.fatProduto.fatGrupoprodutos.id as id"  +
          " FROM FatProdutoPreco preco_" +
          " WHERE " +
          " COALESCE(preco_.pk.fatProduto.desativado, false) = ?1" +
          " AND preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = TRUE" +
          " AND preco_.pk.tabela =  ?2" +
          " AND preco_.pk.listaPreco.id = ?3" +
          " AND preco_.pk.fatProduto.fatGrupoprodutos.root.id = ?4" +
          " AND  preco_.precoPromocaoValidade >= CURRENT_DATE" +
          " GROUP BY preco_.pk.fatProduto.fatGrupoprodutos.id",

          countQuery = "SELECT COUNT(DISTINCT preco_.pk.fatProduto.fatGrupoprodutos.id)" +
                  " FROM FatProdutoPreco preco_" +
                  " WHERE " +
                  " COALESCE(preco_.pk.fatProduto.desativado, false) = ?1" +
                  " AND preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = TRUE" +
                  " AND preco_.pk.tabela =  ?2" +
                  " AND preco_.pk.listaPreco.id = ?3" +
                  " AND preco_.pk.fatProduto.fatGrupoprodutos.root.id = ?4" +
                  " AND  preco_.precoPromocaoValidade >= CURRENT_DATE" +
                  " GROUP BY preco_.pk.fatProduto.fatGrupoprodutos.id")

  Page<GroupByProjection> findGruposECommerceEmPromocao(Boolean desativado, Integer tabelaId, Integer listaId, int rootId, Pageable pageable);

  /**
   * Derived query requiring both flags to match, paged.
   */
  Page<FatGrupoProduto> findByEcommerceAndParent(boolean ecommerce, boolean parent, Pageable pageable);
  /**
   * And binds before Or in the derived condition. It reads (ecommerce AND descricao contains,
   * ignoring case) OR id equals, so a group matched by id is returned whatever its e-commerce
   * flag.
   */
  Page<FatGrupoProduto> findByEcommerceAndDescricaoContainingIgnoreCaseOrId(boolean ecommerce, String descricao, Integer id, Pageable pageable);
}
