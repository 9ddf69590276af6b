/*
 * Spring Data repository for FatCondPgP installment rows. Each row belongs to a FatCondPg and is
 * numbered by parcela, and rows are found by uuid, by parent, or by parent and parcela.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatCondPgPRepository extends JpaRepository<FatCondPgP, Integer> {
  Optional<FatCondPgP> findByUuid(String uuid);
  List<FatCondPgP> findByUuidIn(List<String> uuids);  
  List<FatCondPgP> findByFatCondPg(FatCondPg fatCondPg);
  /**
   * True when the condition already has a row with that parcela number.
   */
  boolean existsByFatCondPgAndParcela(FatCondPg fatCondPg, Integer parcela);
  Optional<FatCondPgP> findByFatCondPgAndParcela(FatCondPg fatCondPg, Integer parcela);
  List<FatCondPgP> findByFatCondPg(FatCondPg fatCondPg, Sort sort);
  /**
   * Same as the entity overload above but takes only the parent id and applies the caller's Sort.
   */
  List<FatCondPgP> findByFatCondPgId(Integer fatCondPgId, Sort sort);
}
