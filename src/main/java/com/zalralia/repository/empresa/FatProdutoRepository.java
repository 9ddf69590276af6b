/*
 * Spring Data JPA repository for FatProduto that answers product lookups and listings, mostly
 * through explicit JPQL and a few native PostgreSQL-style queries, with some methods derived from
 * their names. Most text searches compare UPPER(column) against the bound text with LIKE, so
 * callers pass the text upper-cased for letters to match. Filters on desativado usually go through
 * COALESCE(desativado, false), so a null flag counts as active. Paged methods return a slice
 * chosen by the caller's Pageable, and Spring Data also runs a count query for the totals. The
 * native queries read stock, cost and price through database functions and compute an ABC ranking
 * of sold quantities.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.ClassificacaoABCProjection;
import com.zalralia.domain.adapter.FatGrupoProdutoAdapter;
import com.zalralia.domain.adapter.FatProdutoAggProjection;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.padrao.FatMarca;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Marks the repository bean for lazy initialisation, so it is built when first needed instead of
 * eagerly when the context starts.
 */
@Lazy
@Repository
public interface FatProdutoRepository extends JpaRepository<FatProduto, Integer> {

  /**
   * MAX over zero rows yields null, which Spring Data maps to an empty Optional, so an empty table
   * gives Optional.empty() rather than zero. The search covers every filial.
   */
  @Query("SELECT max(produto_.codigo) FROM FatProduto produto_  ")
  Optional<Integer> getMaxCodigo();

  /**
   * Same as the overload above, limited to one filial; a filial with no products gives an empty
   * Optional.
   */
  @Query("SELECT max(produto_.codigo) FROM FatProduto produto_ WHERE produto_.filial.id = ?1 ")
  Optional<Integer> getMaxCodigo(int filialId);

  /**
   * Returns only the description column; when no product has this id the method returns null, as
   * Spring Data does for a non-Optional single result.
   */
  @Query("SELECT produto_.descricao FROM FatProduto produto_  WHERE produto_.id = ?1")
  String getDescricao(int id);

  /**
   * Has no flag parameter: it keeps rows whose desativado is false or null, which is the same set
   * the COALESCE overloads return for false. The %?1% form makes Spring Data wrap the bound value
   * in wildcards, so "ABC" becomes "%ABC%" and matches anywhere in description, referencia or
   * complemento.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% )) AND (produto_.desativado!=true OR produto_.desativado is null)")
  Page<FatProduto> findBySearch(String texto, Pageable pageable);

  /**
   * Null desativado is treated as false by COALESCE, so passing false returns active and unflagged
   * rows and passing true returns only flagged ones. Passing null compares with null and yields no
   * rows.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% ) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findBySearch(String texto, Boolean desativado, Pageable pageable);
  /**
   * ?1% only appends a wildcard, so "ABC" becomes "ABC%" and matches values starting with the
   * text, unlike the contains search above.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE ?1%) OR (UPPER(produto_.referencia) LIKE ?1%) OR (UPPER(produto_.complemento) LIKE ?1% ) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findBySearchStarting(String texto, Boolean desativado, Pageable pageable);

  /**
   * Marca and grupo are compared as entities, which compares their identifiers; products with no
   * marca or no grupo never match.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% ) ) AND produto_.fatMarca=?2 AND produto_.fatGrupoprodutos=?3 AND  (COALESCE(produto_.desativado, false) = ?4)")
  Page<FatProduto> findBySearch(String texto, FatMarca marca, FatGrupoProduto grupo, Boolean desativado, Pageable pageable);

  /**
   * Same text and flag filter narrowed to one marca.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% ) ) AND produto_.fatMarca=?2  AND  (COALESCE(produto_.desativado, false) = ?3)")
  Page<FatProduto> findBySearch(String texto, FatMarca marca, Boolean desativado, Pageable pageable);

  /**
   * Same text and flag filter narrowed to one grupo.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% ) )  AND produto_.fatGrupoprodutos=?2 AND  (COALESCE(produto_.desativado, false) = ?3)")
  Page<FatProduto> findBySearch(String texto, FatGrupoProduto grupo, Boolean desativado, Pageable pageable);

  /**
   * Runs the same query as the two-argument findBySearch overload and returns the same rows for
   * the same arguments.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% ) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findBySearchAndDesativado(String texto, Boolean desativado, Pageable pageable);

  /**
   * Searches description only, with wildcards on both sides of the text.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE %?1%) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findByDescricaoAndDesativado(String descricao, Boolean desativado, Pageable pageable);
  /**
   * Prefix match on description: "CAB" finds "CABO" but not "ACABAMENTO".
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.descricao) LIKE ?1%) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findByDescricaoStarting(String descricao, Boolean desativado, Pageable pageable);

  /**
   * Contains match on complemento only.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.complemento) LIKE %?1%) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findByComplementoAndDesativado(String complemento, Boolean desativado, Pageable pageable);
  /**
   * Prefix match on complemento only.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.complemento) LIKE ?1%) ) AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findByComplementoStarting(String complemento, Boolean desativado, Pageable pageable);

  /**
   * Prefix match on the NBM classification code with no desativado filter, so flagged products are
   * returned too.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE ((UPPER(produto_.classtipiCodigonbm) LIKE ?1%) )")
  Page<FatProduto> findByClasstipiCodigonbm(String codigoNbm, Pageable pageable);

  /**
   * Contains match on referencia only.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (UPPER(produto_.referencia) LIKE %?1%)  AND  (COALESCE(produto_.desativado, false) = ?2)")
  Page<FatProduto> findBySearchRef( String referencia, Boolean desativado, Pageable pageable);

  /**
   * Filial is tested first inside the parentheses, so the text match only applies within that
   * filial.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id = ?1 AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3)")
  Page<FatProduto> findBySearchConteudo(Integer filialId, String conteudo, Boolean desativado, Pageable pageable);

  /**
   * Unlike the contains searches, this overload uses a prefix match on description alone.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.filial.id = ?1 AND UPPER(produto_.descricao) LIKE ?2%  AND (COALESCE(produto_.desativado, false) = ?3)")
  Page<FatProduto> findBySearch( Integer filialId, String descricao, Boolean desativado, Pageable pageable);

  /**
   * Derived query: equality on codigobarra1 across all filiais and regardless of desativado. If
   * more than one row shares the barcode, Spring Data raises an error instead of choosing one.
   */
  Optional<FatProduto> findProdutoByCodigobarra1(String codigoBarra);

  /**
   * The method parameters are (filialId, codigoBarra) while the text names ?2 first; binding
   * follows the parameter list, so ?2 is the barcode.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigobarra1 = ?2 AND produto_.filial.id = ?1")
  Optional<FatProduto> findProdutoByCodigobarra1AndFilialId(Integer filialId, String codigoBarra);

  /**
   * Null desativado rows are included whatever the argument is: with true the result is rows
   * flagged true plus unflagged ones, with false it is rows false or null.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigobarra1=?1 AND (produto_.desativado=?2 OR produto_.desativado is null)")
  Optional<FatProduto> findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(String codigoBarra, boolean desativado);

  /**
   * Same barcode rule as above, narrowed to one filial given third.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigobarra1=?1 AND (produto_.desativado=?2 OR produto_.desativado is null) AND produto_.filial.id=?3")
  Optional<FatProduto> findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNullAndFilialId(String codigoBarra, boolean desativado, int filialId);

  /**
   * Derived lookup by the uuid column.
   */
  Optional<FatProduto> findByUuid(String uuid);

  /**
   * Codigo is matched across all filiais; when two filiais share a codigo, the Optional result
   * raises an error.
   */
  @Query("SELECT cc FROM FatProduto cc WHERE cc.codigo = ?1")
  Optional<FatProduto> findByCodigo(Integer codigo);

  /**
   * Overloads the inherited findById(Integer) by taking a list, which the query binds to IN; the
   * result has one entry per matching row and follows no set order.
   */
  @Query("SELECT cc FROM FatProduto cc WHERE cc.id in ?1")
  List<FatProduto> findById(List<Integer> ids);

  /**
   * Because of COALESCE, passing false matches codigo rows that are false or null, while true
   * matches only rows flagged true.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigo = ?1 AND COALESCE(produto_.desativado, false) = ?2")
  Optional<FatProduto> findByCodigoAndDesativadoOrDesativadoIsNull(Integer codigo, boolean desativado);

  /**
   * Same flag rule as above, keyed by sku.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.sku = ?1 AND COALESCE(produto_.desativado, false) = ?2")
  Optional<FatProduto> findBySkuAndDesativadoOrDesativadoIsNull(String codigo, boolean desativado);

  /**
   * Same flag rule, keyed by id; with false an unflagged product is found, with true only a
   * flagged one.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.id = ?1 AND COALESCE(produto_.desativado, false) = ?2")
  Optional<FatProduto> findByIdAndDesativadoOrDesativadoIsNull(Integer id, boolean desativado);

  /**
   * Placeholders bind by position in the parameter list, not by their order in the text. Here ?4
   * is compared with id.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.referencia = ?2 OR produto_.id = ?4 )  AND (COALESCE(produto_.desativado, false) = ?3) AND produto_.filial.id = ?1 ")
  Page<FatProduto> findByRefOrCodigo(Integer filialId, String referencia, Boolean desativado, Integer id, Pageable pageable);

  /**
   * Derived query: filial id and codigo must both match.
   */
  Optional<FatProduto> findProdutoByFilialIdAndCodigo(Integer filialId, Integer codigo);

  /**
   * Derived query: filial id must be one of the listed ids; the Optional result raises an error if
   * the codigo exists in more than one of them.
   */
  Optional<FatProduto> findProdutoByFilialIdInAndCodigo(List<Integer> filialIds, Integer codigo);

  /**
   * Adds a tipo filter to findBySearchConteudo; a product passes when its tipo equals any list
   * entry.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id = ?1 AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3) AND tipo IN(?4) ")
  Page<FatProduto> findBySearchConteudoAndTipoIn(Integer filialId, String conteudo, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Same as above, but the filial test is IN over a list, so one call searches several filiais.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id IN (?1) AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3) AND tipo IN(?4) ")
  Page<FatProduto> findBySearchConteudoAndTipoInV2(List<Integer> filialIds, String conteudo, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Prefix match on description within one filial, restricted to the given tipos.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.filial.id = ?1 AND UPPER(produto_.descricao) LIKE ?2%  AND (COALESCE(produto_.desativado, false) = ?3) AND tipo IN(?4) ")
  Page<FatProduto> findBySearchAndTipoIn(Integer filialId, String descricao, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Prefix variant over a list of filiais.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.filial.id IN (?1) AND UPPER(produto_.descricao) LIKE ?2%  AND (COALESCE(produto_.desativado, false) = ?3) AND tipo IN(?4) ")
  Page<FatProduto> findBySearchAndTipoInV2(List<Integer> filialIds, String descricao, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Lists a filial's products by flag and tipo with no text filter.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND (COALESCE(produto_.desativado, false) = ?2) AND tipo IN(?3)")
  Page<FatProduto> findAllAndTipoIn(int filialId, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Multi-filial variant of the listing above.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id IN(?1) AND (COALESCE(produto_.desativado, false) = ?2) AND tipo IN(?3)")
  Page<FatProduto> findAllAndTipoInV2(List<Integer> filialIds, Boolean desativado, List<String> tipos, Pageable pageable);

  /**
   * Barcode lookup within one filial, accepting only listed tipos; ?2 binds codigoBarra because it
   * is second in the parameter list.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigobarra1 = ?2 AND produto_.filial.id = ?1 AND produto_.tipo IN (?3)")
  Optional<FatProduto> findProdutoByCodigobarra1AndFilialIdAndTipoIn(Integer filialId, String codigoBarra, List<String> tipos);

  /**
   * Derived query returning a List, so a barcode found in several filiais yields several rows
   * instead of an error.
   */
  List<FatProduto> findProdutoByFilialIdInAndCodigobarra1AndTipoIn(List<Integer> filialIds, String codigoBarra, List<String> tipos);

  /**
   * Derived query: filial, codigo and a tipo that is in the list must all match.
   */
  Optional<FatProduto> findProdutoByFilialIdAndCodigoAndTipoIn(Integer filialId, Integer codigo, List tipos);
  /**
   * List-returning variant across several filiais.
   */
  List<FatProduto> findProdutoByFilialIdInAndCodigoAndTipoIn(List<Integer> filialIds, Integer codigo, List tipos);

  /**
   * Example: filialId 1, referencia "X10", desativado false, id 7 returns filial 1 products that
   * are active or unflagged, whose tipo is listed, and whose referencia is "X10" or whose id is 7.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.referencia = ?2 OR produto_.id = ?4 ) AND (COALESCE(produto_.desativado, false) = ?3) AND produto_.filial.id = ?1 AND tipo IN(?5)")
  Page<FatProduto> findByRefOrCodigoAndTipoIn(Integer filialId, String referencia, Boolean desativado, Integer id, List<String> tipos, Pageable pageable);

  /**
   * Same rule over a list of filiais; ?1 is bound with IN.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.referencia = ?2 OR produto_.id = ?4)  AND (COALESCE(produto_.desativado, false) = ?3) AND produto_.filial.id IN (?1) AND tipo IN(?5)")
  Page<FatProduto> findByRefOrCodigoAndTipoInV2(List<Integer> filialIds, String referencia, Boolean desativado, Integer id, List<String> tipos, Pageable pageable);

  /**
   * Derived query with no filial or desativado filter.
   */
  List<FatProduto> findByTipoIn(List<String> tipo);

  /**
   * Derived equality lookup on codigoMlb.
   */
  Optional<FatProduto> findProdutoByCodigoMlb(String codigoMlb);

  /**
   * Besides the text search, keeps only rows whose codigoMlb is neither null nor an empty string,
   * and excludes rows flagged true.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (((UPPER(produto_.descricao) LIKE %?1%) OR (UPPER(produto_.referencia) LIKE %?1%) OR (UPPER(produto_.complemento) LIKE %?1% )) AND (produto_.desativado!=true OR produto_.desativado is null)) AND produto_.codigoMlb IS NOT NULL AND produto_.codigoMlb <> ''")
  Page<FatProduto> findBySearchMlb(String texto, Pageable pageable);

  /**
   * Barcode lookup limited to non-flagged rows that carry a non-empty codigoMlb.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigobarra1=?1 AND(produto_.desativado!=true OR produto_.desativado is null) AND produto_.codigoMlb IS NOT NULL AND produto_.codigoMlb <> ''")
  Optional<FatProduto> findProdutoByCodigobarra1Mlb(String codigoBarra);

  /**
   * Finds a product by codigo only when it is not flagged and has a non-empty codigoMlb.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigo=?1 AND (produto_.desativado!=true OR produto_.desativado is null) AND produto_.codigoMlb IS NOT NULL AND produto_.codigoMlb <> ''")
  Optional<FatProduto> findProdutoByCodigoMlbExists( Integer codigo);

  /**
   * Pages through every non-flagged product with a non-empty codigoMlb.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.desativado!=true OR produto_.desativado is null) AND produto_.codigoMlb IS NOT NULL AND produto_.codigoMlb <> ''")
  Page<FatProduto> findAllMlb(Pageable pageable);

  /**
   * Filters by marca and grupo entity equality plus the coalesced flag, with no text or filial
   * filter.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.fatMarca=?1 AND produto_.fatGrupoprodutos=?2 AND COALESCE(produto_.desativado, false) = ?3")
  Page<FatProduto> findByMarcaAndGrupo(FatMarca marca, FatGrupoProduto grupo, Boolean desativado, Pageable pageable);

  /**
   * Grupo-only variant of the filter above.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.fatGrupoprodutos=?1 AND COALESCE(produto_.desativado, false) = ?2")
  Page<FatProduto> findByGrupo(FatGrupoProduto grupo, Boolean desativado, Pageable pageable);

  /**
   * Marca-only variant of the filter above.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.fatMarca=?1 AND COALESCE(produto_.desativado, false) = ?2")
  Page<FatProduto> findByMarca(FatMarca marca, Boolean desativado, Pageable pageable);

  /**
   * Overloads the inherited findAll(Pageable) with a flag argument; all filiais are included.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE COALESCE(produto_.desativado, false) = ?1")
  Page<FatProduto> findAll(Boolean desativado, Pageable pageable);

  /**
   * Unpaged variant that loads every matching row at once.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE COALESCE(produto_.desativado, false) = ?1")
  List<FatProduto> findAll(Boolean desativado);

  /**
   * Unpaged listing for one filial.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2")
  List<FatProduto> findAll(int filialId, Boolean desativado);

  /**
   * Paged listing for one filial.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2")
  Page<FatProduto> findAll(int filialId, Boolean desativado, Pageable pageable);

  /**
   * Keeps products whose grupo id appears in grupoIds; products without a grupo never match.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2 AND produto_.fatGrupoprodutos.id in(?3)")
  Page<FatProduto> findAllECommerce(int filialId, Boolean desativado, List<Integer> grupoIds, Pageable pageable);

  /**
   * All three list filters must hold, so a product with null cor or tamanho is excluded.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2 AND produto_.fatGrupoprodutos.id in(?3) AND produto_.cor in(?4) AND produto_.tamanho in(?5)")
  Page<FatProduto> findAllECommerceByCorAndTamanho(int filialId, Boolean desativado, List<Integer> grupoIds, List<String> cores, List<String> tamanhos, Pageable pageable);

  /**
   * Grupo and marca lists must both match.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2 AND produto_.fatGrupoprodutos.id in(?3) AND produto_.fatMarca.id in(?4)")
  Page<FatProduto> findAllECommerceByGruposAndMarcas(int filialId, Boolean desativado, List<Integer> grupoIds, List<Integer> marcaIds, Pageable pageable);

  /**
   * Marca list filter without a grupo filter.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2  AND produto_.fatMarca.id in(?3)")
  Page<FatProduto> findAllECommerceByMarcas(int filialId, Boolean desativado, List<Integer> marcaIds, Pageable pageable);

  /**
   * Contains search in one filial, limited to the given grupo ids.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id = ?1 AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3) AND produto_.fatGrupoprodutos.id in(?4)")
  Page<FatProduto> findBySearchConteudoECommerce(Integer filialId, String conteudo, Boolean desativado, List<Integer> grupoIds, Pageable pageable);

  /**
   * Contains search limited to both the grupo and marca lists.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id = ?1 AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3) AND produto_.fatGrupoprodutos.id in(?4) AND produto_.fatMarca.id in(?5) ")
  Page<FatProduto> findBySearchConteudoECommerceByGruposAndMarcas(Integer filialId, String conteudo, Boolean desativado, List<Integer> grupoIds, List<Integer> marcaIds, Pageable pageable);

  /**
   * Contains search limited to the marca list.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.filial.id = ?1 AND ((UPPER(produto_.descricao) LIKE %?2%) OR (UPPER(produto_.referencia) LIKE %?2%) OR (UPPER(produto_.complemento) LIKE %?2% ))) AND  (COALESCE(produto_.desativado, false) = ?3) AND produto_.fatMarca.id in(?4) ")
  Page<FatProduto> findBySearchConteudoECommerceByMarcas(Integer filialId, String conteudo, Boolean desativado, List<Integer> marcaIds, Pageable pageable);

  /**
   * Returns each marca once even when many products share it; products with no marca add no entry.
   */
  @Query("SELECT DISTINCT(produto_.fatMarca) FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2 AND produto_.fatGrupoprodutos.id in(?3)")
  List<FatMarca> findAllMarcaECommerce(int filialId, Boolean desativado, List<Integer> grupoIds);

  /**
   * Same as above for a single grupo id compared with =.
   */
  @Query("SELECT DISTINCT(produto_.fatMarca) FROM FatProduto produto_ WHERE  produto_.filial.id = ?1 AND COALESCE(produto_.desativado, false) = ?2 AND produto_.fatGrupoprodutos.id = ?3")
  List<FatMarca> findMarcaECommerceByGrupo(int filialId, Boolean desativado, Integer grupoId);

  /**
   * Builds one FatGrupoProdutoAdapter per grupo that has at least one product, since GROUP BY
   * collapses products of the same grupo. A grupo is kept when its description contains the text
   * or its id equals grupoId, so an exact id is found even if the description does not match. The
   * filial test is on the grupo's filial, not the product's. countQuery supplies the total for the
   * Page.
   */
  @Query(value = "SELECT new com.zalralia.domain.adapter.FatGrupoProdutoAdapter(produto_.fatGrupoprodutos) FROM FatProduto produto_ WHERE  (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?2% OR produto_.fatGrupoprodutos.id =?3)  AND produto_.fatGrupoprodutos.filial.id = ?1 GROUP BY produto_.fatGrupoprodutos.id"
      ,countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) FROM FatProduto produto_ WHERE  (UPPER(produto_.fatGrupoprodutos.descricao) LIKE %?2% OR produto_.fatGrupoprodutos.id =?3)  AND produto_.fatGrupoprodutos.filial.id = ?1 GROUP BY produto_.fatGrupoprodutos.id" )
  Page<FatGrupoProdutoAdapter> findGruposByFilialIdAndSearch(Integer filialId, String descricao, int grupoId, Pageable pageable);

  /**
   * Lists grupos of a filial that are used by at least one product, with the grupo's filial as the
   * filter.
   */
  @Query(value = "SELECT new com.zalralia.domain.adapter.FatGrupoProdutoAdapter(produto_.fatGrupoprodutos) FROM FatProduto produto_ WHERE produto_.fatGrupoprodutos.filial.id = ?1  GROUP BY produto_.fatGrupoprodutos.id "
      ,countQuery = "SELECT COUNT(DISTINCT produto_.fatGrupoprodutos.id) FROM FatProduto produto_ WHERE produto_.fatGrupoprodutos.filial.id = ?1  GROUP BY produto_.fatGrupoprodutos.id" )
  Page<FatGrupoProdutoAdapter> findGruposByFilialId(Integer filialId, Pageable pageable);

  /**
   * BETWEEN includes both ends: codigos 10 to 20 return 10, 20 and every codigo between; an
   * inverted range such as 20 to 10 returns nothing. COALESCE makes a null codigoBarraBalanca
   * count as false.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.codigo BETWEEN ?1 AND ?2 AND  (COALESCE(produto_.codigoBarraBalanca, false) = ?3) ")
  List<FatProduto> findByCodigoBetween(int codigoInicial, int codigoFinal, boolean codigoBarraBalanca);

  /**
   * Same inclusive range rule applied to id instead of codigo.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE produto_.id BETWEEN ?1 AND ?2 AND  (COALESCE(produto_.codigoBarraBalanca, false) = ?3) ")
  List<FatProduto> findByIdBetween(int idInicial, int idFinal, boolean codigoBarraBalanca);

  /**
   * Both ranges must hold; the grupo range compares grupo ids, so products without a grupo are
   * excluded.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.codigo BETWEEN ?1 AND ?2 ) AND  (produto_.fatGrupoprodutos.id BETWEEN ?3 AND ?4 ) AND  (COALESCE(produto_.codigoBarraBalanca, false) = ?5)")
  List<FatProduto> findByCodigoAndGrupo(int codigoInicial, int codigoFinal, int grupoInicial, int grupoFinal, boolean codigoBarraBalanca);

  /**
   * Id range combined with the grupo id range.
   */
  @Query("SELECT produto_ FROM FatProduto produto_ WHERE (produto_.id BETWEEN ?1 AND ?2 ) AND  (produto_.fatGrupoprodutos.id BETWEEN ?3 AND ?4 ) AND  (COALESCE(produto_.codigoBarraBalanca, false) = ?5)")
  List<FatProduto> findByIdAndGrupo(int idInicial, int idFinal, int grupoInicial, int grupoFinal, boolean codigoBarraBalanca);

  /**
   * Spring Data maps Between to an inclusive BETWEEN on updatedAt.
   */
  Page<FatProduto> findByUpdatedAtBetween(LocalDateTime inicio, LocalDateTime fim, Pageable pageable);
  /**
   * After is a strict greater-than, so a row updated exactly at inicio is excluded.
   */
  Page<FatProduto> findByUpdatedAtAfter(LocalDateTime inicio, Pageable pageable);
  /**
   * Before is a strict less-than on fim.
   */
  Page<FatProduto> findByUpdatedAtBefore(LocalDateTime fim, Pageable pageable);


  /**
   * Derived query that returns a product only when its id belongs to the given filial.
   */
  Optional<FatProduto> findByFilialIdAndId(Integer filialId, Integer id);

  /**
   * Same rule with the filial drawn from a list.
   */
  Optional<FatProduto> findByFilialIdInAndId(List<Integer> filialIds, Integer id);

  /**
   * Native query that selects the product row plus computed columns from database functions, using
   * defaults read from fat_parameters. fat_parameters is joined without a condition, so the result
   * has one row per parameters row: none gives an empty Optional, and more than one is too many
   * for an Optional. The two getcustoprod calls differ only in their last argument. Casts fix the
   * decimals: three for stock and costs, two for price.
   */
  @Query(value = "SELECT *, CAST(padrao.getestoque(fat_parameters.fatfilialpadrao,fat_produto.id) AS NUMERIC(12,3)) AS saldo," +
          "CAST(padrao.getcustoprod(fat_parameters.fatfilialpadrao,fat_produto.id, current_date, 1004) AS NUMERIC(12,3)) AS custo_medio, " +
          "CAST(padrao.getcustoprod(fat_parameters.fatfilialpadrao,fat_produto.id, current_date, 1003) AS NUMERIC(12,3)) AS custo_reposicao," +
          "CAST(padrao.getpreco(fat_parameters.fatlistaprecopadrao,fat_parameters.fattabelavendapadrao,fat_produto.id) AS NUMERIC(12,2)) AS preco " +
          " FROM fat_produto, fat_parameters WHERE fat_produto.id = ?1", nativeQuery = true)
  Optional<FatProduto> findByIdNative(Integer id);

  /**
   * Native ABC ranking over document lines issued between inicio and fim whose transaction passes
   * the view_transacao test. vendas ranks products by summed quantity, Res adds the grand total,
   * QPerc each share, and percAcum the running share up to each position, rounded to four
   * decimals. Each row is then joined to every threshold at or above its running share
   * (percentualA/100, percentualB/100, 1.00), and MIN picks the class. Example with A=80, B=95 and
   * sales 60, 25, 10, 5: running shares 0.60, 0.85, 0.95, 1.00 give A, B, B, C. Ties in quantity
   * get distinct positions from ROW_NUMBER. LIMIT keeps the first rows by position.
   */
  @Query(value ="WITH vendas (posicao, id, descricao, unidade, qtdevendido) AS (" +
          "SELECT ROW_NUMBER() OVER (ORDER BY SUM(fat_docto_i.qtde) DESC)  As Posicao, " +
          "       id, fat_produto.descricao As descricao, fat_produto.cad_unidade1 AS unidade, " +
          "    CAST(SUM(fat_docto_i.qtde) As DECIMAL) As qtdevendido " +
          "FROM fat_produto as fat_produto " +
          "    RIGHT JOIN fat_docto_i As fat_docto_i ON fat_produto.id = fat_docto_i.fat_produto_id " +
          "    LEFT JOIN fat_docto_c  ON fat_docto_i.fat_docto_c_controle = fat_docto_c.controle " +
          "WHERE fat_docto_c.emissao between ?1 AND ?2  " +
          "  AND (select Left(propriedade,1) FROM view_transacao " +
          "      WHERE codigo_transacao = fat_docto_c.fat_transacao_id " +
          "        AND diretiva = 154) = 'S' " +
          "GROUP BY id, fat_produto.descricao ORDER BY qtdevendido DESC)," +
          "Res (Posicao, id, descricao, unidade, qtdevendido, TotalVendido) As ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, qtdevendido, " +
          "    SUM(qtdevendido) OVER (PARTITION BY 1) As TotalVendido " +
          "FROM Vendas)," +
          "QPerc (Posicao, id, descricao, unidade, qtdevendido, TotalVendido, Perc) As ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, qtdevendido, TotalVendido, " +
          "    qtdevendido / CAST(TotalVendido As Decimal(12,2)) As Perc " +
          "FROM Res)," +
          "percAcum (Posicao, id, descricao, unidade, qtdevendido, TotalVendido, Perc, PercAcum) AS ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, CAST(qtdevendido as decimal), CAST(TotalVendido as decimal), CAST(Perc as decimal), " +
          "    ROUND((SELECT SUM(TInt.Perc) FROM QPerc As TInt " +
          "        WHERE TInt.Posicao <= TOut.Posicao),4) As PercAcum " +
          "FROM QPerc As TOut )," +
          "Intervalos (Valor) As ( " +
          "SELECT (?3/100) " +
          "UNION ALL " +
          "SELECT (?4/100)  " +
          "UNION ALL " +
          "SELECT 1.00)" +
          "SELECT " +
          "    Posicao, id, descricao,unidade, CAST(qtdevendido as decimal), CAST(PercAcum as decimal), " +
          "    CAST(MIN(Valor) as decimal) As percABC, " +
          "    CASE " +
          "        WHEN MIN(Valor) = (?3/100) THEN 'A' " +
          "        WHEN MIN(Valor) = (?4/100) THEN 'B' " +
          "        ELSE 'C' " +
          "    END As classificacao " +
          "FROM percAcum As C " +
          "INNER JOIN Intervalos As I ON C.PercAcum <= I.Valor " +
          "GROUP BY Posicao, id, descricao, unidade, qtdevendido, PercAcum " +
          "ORDER BY Posicao, descricao, qtdevendido, PercAcum " +
          "LIMIT ?5"
          , nativeQuery = true)
  List<ClassificacaoABCProjection> classificacaoABC(Date inicio, Date fim, BigDecimal percentualA, BigDecimal percentualB, int limite);

  /**
   * Same ABC computation restricted to products whose grupo id is in grupoIds. The total, the
   * shares and the running share are computed over the chosen grupos only, so a product can change
   * class depending on which grupos are passed. grupoIds binds ?5 and limite binds ?6 by parameter
   * position.
   */
  @Query(value ="WITH vendas (posicao, id, descricao, unidade, qtdevendido) AS (" +
          "SELECT ROW_NUMBER() OVER (ORDER BY SUM(fat_docto_i.qtde) DESC)  As Posicao, " +
          "       fat_produto.id, fat_produto.descricao As descricao, fat_produto.cad_unidade1 AS unidade, " +
          "    CAST(SUM(fat_docto_i.qtde) As DECIMAL) As qtdevendido " +
          "FROM fat_produto as fat_produto " +
          "    RIGHT JOIN fat_docto_i As fat_docto_i ON fat_produto.id = fat_docto_i.fat_produto_id " +
          "    LEFT JOIN fat_docto_c  ON fat_docto_i.fat_docto_c_controle = fat_docto_c.controle " +

          "    LEFT JOIN fat_grupoprodutos as fat_grupoprodutos on fat_grupoprodutos.id = fat_produto.fat_grupoprodutos_id WHERE fat_docto_c.emissao between ?1 AND ?2  " +
          "  AND (select Left(propriedade,1) FROM view_transacao " +
          "      WHERE codigo_transacao = fat_docto_c.fat_transacao_id " +
          "        AND diretiva = 154) = 'S' " +
          "  AND fat_grupoprodutos.id IN(?5) " +
          "GROUP BY fat_produto.id, fat_produto.descricao ORDER BY qtdevendido DESC)," +
          "Res (Posicao, id, descricao, unidade, qtdevendido, TotalVendido) As ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, qtdevendido, " +
          "    SUM(qtdevendido) OVER (PARTITION BY 1) As TotalVendido " +
          "FROM Vendas)," +
          "QPerc (Posicao, id, descricao, unidade, qtdevendido, TotalVendido, Perc) As ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, qtdevendido, TotalVendido, " +
          "    qtdevendido / CAST(TotalVendido As Decimal(12,2)) As Perc " +
          "FROM Res)," +
          "percAcum (Posicao, id, descricao, unidade, qtdevendido, TotalVendido, Perc, PercAcum) AS ( " +
          "SELECT " +
          "    Posicao, id, descricao, unidade, CAST(qtdevendido as decimal), CAST(TotalVendido as decimal), CAST(Perc as decimal), " +
          "    ROUND((SELECT SUM(TInt.Perc) FROM QPerc As TInt " +
          "        WHERE TInt.Posicao <= TOut.Posicao),4) As PercAcum " +
          "FROM QPerc As TOut )," +
          "Intervalos (Valor) As ( " +
          "SELECT (?3/100) " +
          "UNION ALL " +
          "SELECT (?4/100)  " +
          "UNION ALL " +
          "SELECT 1.00)" +
          "SELECT " +
          "    Posicao, id, descricao,unidade, CAST(qtdevendido as decimal), CAST(PercAcum as decimal), " +
          "    CAST(MIN(Valor) as decimal) As percABC, " +
          "    CASE " +
          "        WHEN MIN(Valor) = (?3/100) THEN 'A' " +
          "        WHEN MIN(Valor) = (?4/100) THEN 'B' " +
          "        ELSE 'C' " +
          "    END As classificacao " +
          "FROM percAcum As C " +
          "INNER JOIN Intervalos As I ON C.PercAcum <= I.Valor " +
          "GROUP BY Posicao, id, descricao, unidade, qtdevendido, PercAcum " +
          "ORDER BY Posicao, descricao, qtdevendido, PercAcum " +
          "LIMIT ?6"
          , nativeQuery = true)
  List<ClassificacaoABCProjection> classificacaoABC(Date inicio, Date fim, BigDecimal percentualA, BigDecimal percentualB,
                                                    List<Integer> grupoIds,  int limite);

  /**
   * Returns distinct (grupo id, tamanho) pairs ordered by grupo and then size, so all sizes of one
   * grupo come in sequence; null sizes are skipped.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.tamanho as agg FROM FatProduto AS c  WHERE c.tamanho IS NOT NULL GROUP BY c.fatGrupoprodutos.id, c.tamanho ORDER BY c.fatGrupoprodutos.id, c.tamanho")
  List<FatProdutoAggProjection> getTamanhoGroupBy();


  /**
   * Same shape as above for cor.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.cor as agg FROM FatProduto AS c  WHERE c.cor IS NOT NULL GROUP BY c.fatGrupoprodutos.id, c.cor ORDER BY c.fatGrupoprodutos.id, c.cor")
  List<FatProdutoAggProjection> getCorGroupBy();

  /**
   * Size pairs limited to the listed grupo ids.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.tamanho as agg FROM FatProduto AS c  WHERE c.tamanho IS NOT NULL AND c.fatGrupoprodutos.id IN(?1) GROUP BY c.fatGrupoprodutos.id, c.tamanho ORDER BY c.fatGrupoprodutos.id, c.tamanho")
  List<FatProdutoAggProjection> getTamanhoGroupBy(List<Integer> grupoIds);

  /**
   * Color pairs limited to the listed grupo ids.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.cor as agg FROM FatProduto AS c  WHERE c.cor IS NOT NULL AND c.fatGrupoprodutos.id IN(?1) GROUP BY c.fatGrupoprodutos.id, c.cor ORDER BY c.fatGrupoprodutos.id, c.cor")
  List<FatProdutoAggProjection> getCorGroupBy(List<Integer> grupoIds);

  /**
   * Size pairs limited to grupos whose ecommerce flag is TRUE; a null flag does not match.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.tamanho as agg FROM FatProduto AS c  WHERE c.tamanho IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE  GROUP BY c.fatGrupoprodutos.id, c.tamanho ORDER BY c.fatGrupoprodutos.id, c.tamanho")
  List<FatProdutoAggProjection> getTamanhoEcommerceGroupBy();

  /**
   * Color pairs limited to ecommerce grupos.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.cor as agg FROM FatProduto AS c  WHERE c.cor IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE  GROUP BY c.fatGrupoprodutos.id, c.cor ORDER BY c.fatGrupoprodutos.id, c.cor")
  List<FatProdutoAggProjection> getCorEcommerceGroupBy();

  /**
   * Distinct colors across all ecommerce grupos, without the grupo id, in sorted order.
   */
  @Query(value ="SELECT c.cor as agg FROM FatProduto AS c  WHERE c.cor IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE  GROUP BY c.cor ORDER BY c.cor")
  List<String> getCoresEcommerceGroupBy();

  /**
   * Distinct sizes across all ecommerce grupos, in sorted order.
   */
  @Query(value ="SELECT c.tamanho as agg FROM FatProduto AS c  WHERE c.tamanho IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE  GROUP BY  c.tamanho ORDER BY  c.tamanho")
  List<String> getTamanhosEcommerceGroupBy();

  /**
   * Distinct marca ids used by products in ecommerce grupos; the query has no ORDER BY, so the
   * order of ids is not fixed.
   */
  @Query(value ="SELECT c.fatMarca.id as agg FROM FatProduto AS c  WHERE c.fatMarca IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE  GROUP BY  c.fatMarca.id ")
  List<Integer> getMarcasEcommerceGroupBy();

  /**
   * Ecommerce size pairs further limited to the listed grupo ids.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.tamanho as agg FROM FatProduto AS c  WHERE c.tamanho IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE AND c.fatGrupoprodutos.id IN(?1) GROUP BY c.fatGrupoprodutos.id, c.tamanho ORDER BY c.fatGrupoprodutos.id, c.tamanho")
  List<FatProdutoAggProjection> getTamanhoEcommerceGroupBy(List<Integer> grupoIds);

  /**
   * Ecommerce color pairs further limited to the listed grupo ids.
   */
  @Query(value ="SELECT c.fatGrupoprodutos.id as id, c.cor as agg FROM FatProduto AS c  WHERE c.cor IS NOT NULL AND c.fatGrupoprodutos.ecommerce = TRUE AND c.fatGrupoprodutos.id IN(?1) GROUP BY c.fatGrupoprodutos.id, c.cor ORDER BY c.fatGrupoprodutos.id, c.cor")
  List<FatProdutoAggProjection> getCorEcommerceGroupBy(List<Integer> grupoIds);

}
