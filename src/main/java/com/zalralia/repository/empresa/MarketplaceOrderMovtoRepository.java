/*
 * A Spring Data JPA repository for MarketplaceOrderMovto rows, each tied to a marketplace order
 * code. They are read by order code, order status or uuid, and by the FatDoctoC held either as
 * fatDoctoC or as notaGerada. Overloads return full lists, sorted lists or pages.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.MarketplaceOrderMovto;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface MarketplaceOrderMovtoRepository
    extends JpaRepository<MarketplaceOrderMovto, Integer> {

  @Override
  public Optional<MarketplaceOrderMovto> findById(Integer id);

  public Optional<MarketplaceOrderMovto> findByUuid(String uuid);

  /**
   * Optional result: if an order code has two rows with the same status, Spring Data throws
   * IncorrectResultSizeDataAccessException.
   */
  public Optional<MarketplaceOrderMovto> findByOrderCodeAndOrderStatus(String orderCode, String status);

  public List<MarketplaceOrderMovto> findByUuidIn(List<String> uuid);

  public List<MarketplaceOrderMovto> findByOrderCode(String code, Sort sort);
  
  public List<MarketplaceOrderMovto> findByOrderCodeAndFatDoctoC(String code, FatDoctoC doctoC);

  /**
   * The FatDoctoC passed here is compared with notaGerada, not with fatDoctoC as in the method
   * above.
   */
  public List<MarketplaceOrderMovto> findByOrderCodeAndNotaGerada(String code, FatDoctoC doctoC);

  public Page<MarketplaceOrderMovto> findByOrderCode(String orderCode, Pageable pageable);

  /**
   * For derived equality, Spring Data turns a null argument into IS NULL, so a null FatDoctoC
   * lists the rows that have none.
   */
  public List<MarketplaceOrderMovto> findByFatDoctoC(FatDoctoC fatDoctoC);
  public Page<MarketplaceOrderMovto> findByFatDoctoC(FatDoctoC fatDoctoC, Pageable pageable);

  public List<MarketplaceOrderMovto> findByNotaGerada(FatDoctoC doctoC);
  public Page<MarketplaceOrderMovto> findByNotaGerada(FatDoctoC doctoC, Pageable pageable);

  public Optional<MarketplaceOrderMovto> findByFilialIdAndId(Integer filialId, Integer id);

  /**
   * A derived delete scoped to the filial. It returns 0 when the id is not that filial's.
   */
  @Transactional
  long deleteByFilialIdAndId(Integer filialId, int id);
  
}
