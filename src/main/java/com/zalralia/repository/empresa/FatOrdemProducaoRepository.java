/*
 * Spring Data JPA repository for FatOrdemProducao, declared with a Long key. It lists orders
 * filtered by a set of statuses, either paged, as a sorted list, or combined with a text or id
 * search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.StatusOrdemProducao;
import com.zalralia.domain.empresa.FatOrdemProducao;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatOrdemProducaoRepository extends JpaRepository<FatOrdemProducao, Long> {
  
  Optional<FatOrdemProducao> findByUuid(String uuid);
  
  List<FatOrdemProducao> findByUuidIn(List<String> uuids);

  /**
   * Takes Integer rather than the Long key type, so this is a derived query of its own beside the
   * inherited findById(Long).
   */
  Optional<FatOrdemProducao> findById(Integer id);
  
  Page<FatOrdemProducao> findByStatusOrdemProducaoIn(List<StatusOrdemProducao>status, Pageable pageable);
  List<FatOrdemProducao> findByStatusOrdemProducaoIn(List<StatusOrdemProducao>status, Sort sort);
  /**
   * The status filter applies to both branches, so an order whose id matches is still dropped if
   * its status is not in the list. Only the description is upper-cased, so the text should arrive
   * in upper case.
   */
  @Query("SELECT fatOrdemProducao_ FROM FatOrdemProducao fatOrdemProducao_ "
      + "WHERE "
      + "((UPPER(fatOrdemProducao_.descricao) LIKE %?1%) "
      + "OR fatOrdemProducao_.id=?2) "
      + "AND fatOrdemProducao_.statusOrdemProducao in(?3)")
  Page<FatOrdemProducao> findBySearch(String text, 
      long id, 
      List<StatusOrdemProducao> statusOrdemProducao, 
      PageRequest pageRequest);

}
