/*
 * Spring Data JPA repository, created lazily, for FatOrdemProducaoItem rows keyed by Integer, with
 * derived finders by uuid, by a batch of uuids and by the owning FatOrdemProducao.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatOrdemProducao;
import com.zalralia.domain.empresa.FatOrdemProducaoItem;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatOrdemProducaoItemRepository extends JpaRepository<FatOrdemProducaoItem, Integer> {
  
  Optional<FatOrdemProducaoItem> findByUuid(String uuid);
  List<FatOrdemProducaoItem> findByUuidIn(List<String> uuids);
  @Override
  Optional<FatOrdemProducaoItem> findById(Integer id);
  
  /**
   * An order's items can be loaded with the order entity, or with just its id when only the id is
   * at hand.
   */
  List<FatOrdemProducaoItem> findByOrdemProducao(FatOrdemProducao ordemProducao);
  List<FatOrdemProducaoItem> findByOrdemProducaoId(Integer ordemProducaoId);
}
