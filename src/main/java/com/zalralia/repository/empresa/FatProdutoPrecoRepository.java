/*
 * Reads and deletes product prices, keyed by FatProdutoPrecoPK, whose pk carries the product, a
 * tabela and a price list. Most e-commerce queries share one filter chain: the product's filial,
 * its desativado flag, its product groups, the tabela and the price list. Each then adds a price
 * range, a text search, brands, colours and sizes, or a promotion date test. Some queries return
 * the products behind the matching prices; others return the distinct brands or groups, or the
 * lowest and highest price of one group. Spring Data builds derived queries from the method names
 * and runs the JPQL given in each @Query.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.adapter.FatProdutoPrecoMinMax;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoPreco;
import com.zalralia.domain.empresa.FatProdutoPrecoPK;
import com.zalralia.domain.padrao.FatMarca;

import java.math.BigDecimal;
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
public interface FatProdutoPrecoRepository extends JpaRepository<FatProdutoPreco, FatProdutoPrecoPK> {

    /**
     * Matches the whole composite key, not just one of its parts, so the Optional holds at most
     * one price row and is empty when none exists.
     */
    Optional<FatProdutoPreco> findByPk(FatProdutoPrecoPK fatProdutoPrecoPK);

    /**
     * Reaches the product id through pk.fatProduto, so it returns every price of one product
     * across all tabelas and price lists, in no guaranteed order.
     */
    List<FatProdutoPreco> findByPkFatProdutoId(Integer fatProdutoId);

    /**
     * Same filter as the overload above; the Sort lets callers fix the order, for example by
     * pk.tabela.
     */
    List<FatProdutoPreco> findByPkFatProdutoId(Integer fatProdutoId, Sort sort);

    /**
     * BETWEEN is inclusive, so a range of 10 to 20 keeps prices of exactly 10 and 20. It returns
     * price rows, whereas the findAllECommerce queries return the products behind them.
     */
    Page<FatProdutoPreco> findByPkTabelaAndPkListaPrecoIdAndPrecoBetween(Integer tabela, Integer listaPrecoId, BigDecimal precoInicial, BigDecimal precoFinal, Pageable pageable);

    /**
     * ?2 is compared with desativado. COALESCE makes a null flag count as false, so passing false
     * also returns products whose flag was never set.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.tabela =  ?4 " +
            "AND preco_.pk.listaPreco.id = ?5 " +
            "AND  preco_.preco BETWEEN ?6 AND ?7"
    )
    Page<FatProduto> findAllECommerce(int filialId,
                                      Boolean desativado,
                                      List<Integer> grupoIds,
                                      Integer tabela,
                                      Integer listaPrecoId,
                                      BigDecimal precoInicial,
                                      BigDecimal precoFinal,
                                      Pageable pageable);


    /**
     * Adds a text search to the first findAllECommerce: a product matches when ?8 appears anywhere
     * in its descricao, referencia or complemento, with Spring Data wrapping the argument in %
     * signs. Only the column side is upper-cased, and the argument is compared as given, so
     * callers pass upper-case text. The outer parentheses keep the three OR branches together, so
     * every other filter still applies.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.tabela =  ?4 " +
            "AND preco_.pk.listaPreco.id = ?5 " +
            "AND  preco_.preco BETWEEN ?6 AND ?7 " +
            "AND ((UPPER(preco_.pk.fatProduto.descricao) LIKE %?8%) " +
            "OR (UPPER(preco_.pk.fatProduto.referencia) LIKE %?8%) " +
            "OR (UPPER(preco_.pk.fatProduto.complemento) LIKE %?8% ))"
    )
    Page<FatProduto> findAllECommerce(int filialId,
                                      Boolean desativado,
                                      List<Integer> grupoIds,
                                      Integer tabela,
                                      Integer listaPrecoId,
                                      BigDecimal precoInicial,
                                      BigDecimal precoFinal,
                                      String texto,
                                      Pageable pageable);

    /**
     * Like the first findAllECommerce, but the product's brand id must also be in marcaIds.
     * Parameter positions shift by one from there on, so ?5 is tabela and ?8 is the upper price.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.fatProduto.fatMarca.id in(?4) " +
            "AND preco_.pk.tabela =  ?5 " +
            "AND preco_.pk.listaPreco.id = ?6 " +
            "AND  preco_.preco BETWEEN ?7 AND ?8"
    )
    Page<FatProduto> findAllECommerceByMarcas(int filialId,
                                              Boolean desativado,
                                              List<Integer> grupoIds,
                                              List<Integer> marcaIds,
                                              Integer tabela,
                                              Integer listaPrecoId,
                                              BigDecimal precoInicial,
                                              BigDecimal precoFinal,
                                              Pageable pageable);


    /**
     * Keeps price rows whose promotion validity is today or later, measured by the database's
     * CURRENT_DATE, so a validity equal to today still counts and a null validity never matches.
     * No price range applies here.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.tabela =  ?4 " +
            "AND preco_.pk.listaPreco.id = ?5 " +
            "AND  preco_.precoPromocaoValidade >= CURRENT_DATE"
    )
    Page<FatProduto> findAllECommerceEmPromocao(int filialId,
                                                Boolean desativado,
                                                List<Integer> grupoIds,
                                                Integer tabela,
                                                Integer listaPrecoId,
                                                Pageable pageable);


    /**
     * The promotion filter of findAllECommerceEmPromocao combined with a brand list in ?4, which
     * comes before tabela and price list.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.fatProduto.fatMarca.id in(?4) " +
            "AND preco_.pk.tabela =  ?5 " +
            "AND preco_.pk.listaPreco.id = ?6 " +
            "AND  preco_.precoPromocaoValidade >= CURRENT_DATE"
    )
    Page<FatProduto> findAllECommerceEmPromocaoByMarcas(int filialId,
                                                        Boolean desativado,
                                                        List<Integer> grupoIds,
                                                        List<Integer> marcaIds,
                                                        Integer tabela,
                                                        Integer listaPrecoId,
                                                        Pageable pageable);

    /**
     * A price-range search that also requires the product's cor to be in cores and its tamanho to
     * be in tamanhos. Both tests must hold, so a product in a listed colour but an unlisted size
     * is left out.
     */
    @Query("SELECT preco_.pk.fatProduto FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.tabela =  ?4 " +
            "AND preco_.pk.listaPreco.id = ?5 " +
            "AND  preco_.preco BETWEEN ?6 AND ?7 " +
            "AND preco_.pk.fatProduto.cor in(?8) AND preco_.pk.fatProduto.tamanho in(?9)"
    )
    Page<FatProduto> findAllECommerceByCorAndTamanho(int filialId,
                                                     Boolean desativado,
                                                     List<Integer> grupoIds,
                                                     Integer tabela,
                                                     Integer listaPrecoId,
                                                     BigDecimal precoInicial,
                                                     BigDecimal precoFinal,
                                                     List<String> cores,
                                                     List<String> tamanhos,
                                                     Pageable pageable);


    /**
     * Returns each brand once across products with an active promotion. Navigating to fatMarca in
     * the path implies an inner join, so products without a brand contribute nothing.
     */
    @Query("SELECT DISTINCT(preco_.pk.fatProduto.fatMarca) FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.id in(?3) " +
            "AND preco_.pk.tabela =  ?4 " +
            "AND preco_.pk.listaPreco.id = ?5 " +
            "AND  preco_.precoPromocaoValidade >= CURRENT_DATE"
    )
    List<FatMarca> findMarcasECommerceEmPromocao(int filialId,
                                                 Boolean desativado,
                                                 List<Integer> grupoIds,
                                                 Integer tabela,
                                                 Integer listaPrecoId);

    /**
     * Aggregates all matching price rows into one FatProdutoPrecoMinMax built through its
     * two-argument constructor. The group is a single id compared with =, not a list. With no
     * matching rows, MIN and MAX are null, so the result carries null bounds instead of being
     * absent.
     */
    @Query("SELECT  new com.zalralia.domain.adapter.FatProdutoPrecoMinMax(MIN(preco_.preco), MAX(preco_.preco)) FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            " AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            " AND preco_.pk.tabela = ?3" +
            " AND preco_.pk.listaPreco.id = ?4 " +
            " AND preco_.pk.fatProduto.fatGrupoprodutos.id = ?5 "
    )
    FatProdutoPrecoMinMax findMinMaxPrecoByGrupo(int filialId,
                                                 Boolean desativado,
                                                 Integer tabela,
                                                 Integer listaPrecoId,
                                                 Integer grupoId
    );


    /**
     * The same bounds as findMinMaxPrecoByGrupo, but the group's ecommerce flag must also equal
     * ?6. Passing false limits the bounds to groups whose flag is false.
     */
    @Query("SELECT  new com.zalralia.domain.adapter.FatProdutoPrecoMinMax(MIN(preco_.preco), MAX(preco_.preco)) FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            " AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            " AND preco_.pk.tabela = ?3" +
            " AND preco_.pk.listaPreco.id = ?4 " +
            " AND preco_.pk.fatProduto.fatGrupoprodutos.id = ?5 " +
            "    AND  preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = ?6 "
    )
    FatProdutoPrecoMinMax findMinMaxPrecoByGrupoEcommerce(int filialId,
                                                          Boolean desativado,
                                                          Integer tabela,
                                                          Integer listaPrecoId,
                                                          Integer grupoId,
                                                          boolean ecommerce);

    /**
     * Lists each product group once if it holds a product with an active promotion. Unlike the
     * brand query, the group's ecommerce flag is fixed to TRUE here instead of coming from the
     * caller.
     */
    @Query("SELECT DISTINCT(preco_.pk.fatProduto.fatGrupoprodutos) FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = TRUE " +
            "AND preco_.pk.tabela =  ?3 " +
            "AND preco_.pk.listaPreco.id = ?4 " +
            "AND  preco_.precoPromocaoValidade >= CURRENT_DATE"
    )
    List<FatGrupoProduto> findGruposECommerceEmPromocao(int filialId,
                                                        Boolean desativado,
                                                        Integer tabela,
                                                        Integer listaPrecoId);

    /**
     * Paged form of the list query above, using the same JPQL; the Pageable adds the limit, offset
     * and sorting.
     */
    @Query("SELECT DISTINCT(preco_.pk.fatProduto.fatGrupoprodutos) FROM FatProdutoPreco preco_ WHERE  preco_.pk.fatProduto.filial.id = ?1 " +
            "AND COALESCE(preco_.pk.fatProduto.desativado, false) = ?2 " +
            "AND preco_.pk.fatProduto.fatGrupoprodutos.ecommerce = TRUE " +
            "AND preco_.pk.tabela =  ?3 " +
            "AND preco_.pk.listaPreco.id = ?4 " +
            "AND  preco_.precoPromocaoValidade >= CURRENT_DATE"
    )
    Page<FatGrupoProduto> findGruposECommerceEmPromocao(int filialId,
                                                        Boolean desativado,
                                                        Integer tabela,
                                                        Integer listaPrecoId,
                                                        Pageable pageable);


    /**
     * The annotation gives no SQL text, so the native query is resolved by name, and its rows are
     * mapped to FatProdutoPrecoAdapter instead of to entities.
     */
    @Query(nativeQuery = true)
    List<FatProdutoPrecoAdapter> findByFilialIdAndProdutoId(Integer filialId, Integer produtoId);

    /**
     * Derived delete of every price of one product. Spring Data loads the matching rows and
     * removes each one, which needs the transaction opened here when the caller has none. Returns
     * the number removed, which is 0 when the product had no prices.
     */
    @Transactional
    Long deleteByPkFatProdutoId(Integer produtoId);

    /**
     * Removes only the price of one product in one tabela and one price list; a count of 0 means
     * no such row existed.
     */
    @Transactional
    Long deleteByPkFatProdutoIdAndPkTabelaAndPkListaPrecoId(Integer produtoId, Integer tabela, Integer lista);

    /**
     * The Optional is empty when no price row carries this uuid.
     */
    Optional<FatProdutoPreco> findByUuid(String uuid);
}
