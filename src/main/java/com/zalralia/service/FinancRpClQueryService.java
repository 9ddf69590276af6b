package com.zalralia.service;

import com.zalralia.domain.empresa.FinancRpCl;
import com.zalralia.repository.empresa.FinancRpClRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 *  Service for the {@link com.zalralia.domain.empresa.FinancRpCl} .
 */
@Service
@Lazy
public class FinancRpClQueryService implements DefaultQueryService<FinancRpCl, Integer> {

  @Lazy @Inject private FinancRpClRepository financRpClRepository;

  /**
   * Get FinancRpCl from database.
   *
   * @param id the id
   * @return FinancRpCl or null
   */
  public FinancRpCl get(Integer id) {
    return financRpClRepository.findById(id).orElse(null);
  }

  /**
   * Get one FinancRpCl by id.
   *
   * @param id the id
   * @return FinancRpCl or null
   */
  @Override
  public FinancRpCl getOne(Integer id) {
    // Same lookup as get: an unknown id yields null rather than an exception.
    return financRpClRepository.findById(id).orElse(null);
  }

  /**
   * Get all FinancRpCl
   *
   * @param pageable the page request
   * @return page of FinancRpCl
   */
  public Page<FinancRpCl> lista(Pageable pageable) {
    return financRpClRepository.findAll(pageable);
  }

  public Page<FinancRpCl> lista(int filialId, PageRequest pageRequest) {
    // Only page number and size are kept from the caller. Any sort it sent is replaced by id, then
    // datalcto.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id","datalcto"));
    return financRpClRepository.findByFilialId(filialId, pageRequest);
  }

}
