/*
 * Finds partner rows of weighing notes (FatNotaPesagemParceiro), mostly through the linked
 * FatNotaPesagem. Queries filter on its observacao, placa, emission date, generated flag and
 * producer. The hand-written JPQL relies on AND binding tighter than OR, which decides which
 * filters reach which match. Each COALESCE on gerado reads null as false.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatNotaPesagemParceiro;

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
 * Spring creates this repository lazily, on first use.
 */
@Lazy
@Repository
public interface FatNotaPesagemParceiroRepository extends JpaRepository<FatNotaPesagemParceiro, Integer> {
  /**
   * Redeclares the inherited lookup; an unknown id gives an empty Optional.
   */
  Optional<FatNotaPesagemParceiro> findById(Integer id);

  /**
   * Derived condition: the note's observacao contains the term (ignoring case) OR the note's id
   * equals the given id.
   */
  Page<FatNotaPesagemParceiro> findByFatNotaPesagemObservacaoContainingIgnoreCaseOrFatNotaPesagemId(String search, Integer id, Pageable pageable);

  /**
   * AND binds before OR, so the condition is ((observacao or placa contains ?1) AND dataEmissao
   * between ?3 and ?4) OR (note id = ?2 AND gerado = ?5). Text matches ignore the gerada flag, and
   * the id match ignores the dates. Only the columns are upper-cased, so the search term must
   * already be upper case. BETWEEN includes both dates.
   */
  @Query("SELECT fatNotaPesagemParceiro FROM FatNotaPesagemParceiro fatNotaPesagemParceiro WHERE (((UPPER(fatNotaPesagemParceiro.fatNotaPesagem.observacao) LIKE %?1%) OR " +
          "(UPPER(fatNotaPesagemParceiro.fatNotaPesagem.placa) LIKE %?1%))  AND fatNotaPesagemParceiro.fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4)" +
          " OR fatNotaPesagemParceiro.fatNotaPesagem.id = ?2 AND COALESCE(fatNotaPesagemParceiro.fatNotaPesagem.gerado, false) = ?5")
  Page<FatNotaPesagemParceiro> findBySearch(String search,
                                            Integer id,
                                            Date dataInicial,
                                            Date dataFinal,
                                            Boolean gerada,
                                            Pageable pageable);

  /**
   * Same search, limited to the nota's producer ?6 on both matches.
   */
  @Query("SELECT fatNotaPesagemParceiro FROM FatNotaPesagemParceiro fatNotaPesagemParceiro WHERE fatNotaPesagemParceiro.fatNotaPesagem.cadProdutor = ?6 AND ((((UPPER(fatNotaPesagemParceiro.fatNotaPesagem.observacao) LIKE %?1%) OR " +
          "(UPPER(fatNotaPesagemParceiro.fatNotaPesagem.placa) LIKE %?1%))  AND fatNotaPesagemParceiro.fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4)" +
          " OR fatNotaPesagemParceiro.fatNotaPesagem.id = ?2 AND COALESCE(fatNotaPesagemParceiro.fatNotaPesagem.gerado, false) = ?5)")
  Page<FatNotaPesagemParceiro> findBySearchAndCadProdutor(String search,
                                                          Integer id,
                                                          Date dataInicial,
                                                          Date dataFinal,
                                                          Boolean gerada,
                                                          CadCadastro cadProdutor,
                                                          Pageable pageable);

  /**
   * Keeps notes emitted from the start date through the end date, both included, with the given
   * gerado flag. Null gerado counts as false.
   */
  @Query("SELECT fatNotaPesagemParceiro FROM FatNotaPesagemParceiro fatNotaPesagemParceiro WHERE  (fatNotaPesagemParceiro.fatNotaPesagem.dataEmissao " +
          "BETWEEN ?1 AND ?2) " +
          " AND COALESCE(fatNotaPesagemParceiro.fatNotaPesagem.gerado, false) = ?3")
  Page<FatNotaPesagemParceiro> findByDataEmissaoBetween(Date dataInicial,
                                                        Date dataFinal,
                                                        Boolean gerada,
                                                        Pageable pageable);


  /**
   * Empty Optional when no row has the uuid.
   */
  Optional<FatNotaPesagemParceiro> findByUuid(String uuid);
  /**
   * Batch uuid lookup.
   */
  List<FatNotaPesagemParceiro> findByUuidIn(List<String> uuids);
  /**
   * All partner rows of one weighing note, paged.
   */
  Page<FatNotaPesagemParceiro> findByFatNotaPesagemId(Integer notaId, Pageable pageable);

  /**
   * Matches the partner row's own cadCadastro, not the note's producer as the neighbouring methods
   * do.
   */
  Page<FatNotaPesagemParceiro> findByCadCadastro(CadCadastro cadCadastro, Pageable pageable);

  /**
   * Matches on the note's producer and an inclusive emission-date range, with no flag filter.
   */
  Page<FatNotaPesagemParceiro> findByFatNotaPesagemCadProdutorAndFatNotaPesagemDataEmissaoBetween(CadCadastro cadCadastro,
                                                                                                  Date dataInicial,
                                                                                                  Date dataFinal,
                                                                                                  Pageable pageable);


  /**
   * Compares the emitida field. The query method below compares gerado instead.
   */
  Page<FatNotaPesagemParceiro> findByFatNotaPesagemCadProdutorAndFatNotaPesagemEmitida(
          CadCadastro cadCadastro,
          Boolean emitida,
          Pageable pageable);

  /**
   * Filters on the note's producer, an inclusive date range and gerado (null read as false).
   * Placeholders bind by position in the parameter list, so ?2 is gerada even though it appears
   * last in the query.
   */
  @Query("SELECT fatNotaPesagemParceiro FROM FatNotaPesagemParceiro fatNotaPesagemParceiro WHERE fatNotaPesagemParceiro.fatNotaPesagem.cadProdutor =?1 AND  (fatNotaPesagemParceiro.fatNotaPesagem.dataEmissao " +
          "BETWEEN ?3 AND ?4) " +
          " AND COALESCE(fatNotaPesagemParceiro.fatNotaPesagem.gerado, false) = ?2")
  Page<FatNotaPesagemParceiro> findByCadProdutorAndGeradaAndDataEmissaoBetween(CadCadastro cadCadastro,
                                                                               Boolean gerada,
                                                                               Date dataInicial,
                                                                               Date dataFinal,
                                                                               Pageable pageable);
}
