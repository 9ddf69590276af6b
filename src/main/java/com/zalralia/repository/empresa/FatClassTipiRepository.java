/*
 * Spring Data repository for FatClassTipi entries keyed by Integer. It provides a text search
 * limited to entries that are not deactivated, a max-codigo query, filters on versao, and lookups
 * by NCM code, uuid and codigo.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.padrao.FatClassTipi;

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
public interface FatClassTipiRepository extends JpaRepository<FatClassTipi, Integer> {
  /**
   * The columns are upper-cased but the parameter is not, so callers pass upper-case text. A null
   * desativado counts as active.
   */
  @Query("SELECT fatClassTipi_ FROM FatClassTipi fatClassTipi_ WHERE (UPPER(fatClassTipi_.descricao) LIKE %?1% OR UPPER(fatClassTipi_.codigoNcm) LIKE %?1% ) "
      + " AND (fatClassTipi_.desativado!=true OR fatClassTipi_.desativado is null)")
  Page<FatClassTipi> findBySearch(String search, Pageable page);

  /**
   * Example: with codigos 3 and 41 the Optional holds 41. On an empty table max yields null, which
   * becomes an empty Optional.
   */
  @Query("SELECT max(fatClassTipi_.codigo) FROM FatClassTipi fatClassTipi_  ")
  Optional<Integer> getMaxCodigo();

  @Query("SELECT fatClassTipi_ FROM FatClassTipi fatClassTipi_ WHERE fatClassTipi_.versao IS NOT EMPTY "
      + "AND fatClassTipi_.versao IS NOT NULL ")
  Page<FatClassTipi> findByVersao(Pageable page);

  /**
   * Entries with no versao are always included, together with those equal to the given versao.
   */
  @Query("SELECT fatClassTipi_ FROM FatClassTipi fatClassTipi_ WHERE (fatClassTipi_.versao IS EMPTY "
      + "OR fatClassTipi_.versao IS NULL) OR fatClassTipi_.versao = ?1 ")
  List<FatClassTipi> findByVersao(String versao);

  List<FatClassTipi> findByCodigoNcmIn(List<String> codigos);
  Optional<FatClassTipi> findByUuid(String uuid);
  Optional<FatClassTipi> findByCodigo(Integer codigo);
  List<FatClassTipi> findByCodigoNcm(String codigoNcm);
  
  long countByVersao(String versao); 



}
