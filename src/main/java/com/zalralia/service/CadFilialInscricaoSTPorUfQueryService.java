/*
 * Read-only lookups of per-state ST registration records: by branch and id, by branch and state,
 * paged over all rows, or listed for one branch. getOne delegates to get, so both return null for
 * a missing id.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;
import com.zalralia.repository.empresa.CadFilialInscricaoSTPorUfRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadFilialInscricaoSTPorUfQueryService implements DefaultQueryService<CadFilialInscricaoSTPorUf, Integer> {

  @Lazy
  @Inject
  private CadFilialInscricaoSTPorUfRepository cadFilialInscricaoSTPorUfRepository;

  public Optional<CadFilialInscricaoSTPorUf> get(Integer filialId, Integer id) {
    return cadFilialInscricaoSTPorUfRepository.findByFilialIdAndId(filialId, id);
  }
  
  public Optional<CadFilialInscricaoSTPorUf> getByFilialAndUf(Integer filialId, DFUnidadeFederativa uf) {
    return cadFilialInscricaoSTPorUfRepository.findByFilialIdAndUf(filialId, uf);
  }
  
  /**
   * The codigo is treated as a record id within the branch. The result is true only when such a
   * record exists under a different uuid. For example, a record checking its own id gets false. A
   * non-numeric codigo throws NumberFormatException from Integer.valueOf.
   */
  public boolean codigoExists(Integer filialId, String codigo, String uuid) {
    Optional<CadFilialInscricaoSTPorUf> byFilialIdAndCodigo = cadFilialInscricaoSTPorUfRepository.findByFilialIdAndId(filialId, Integer.valueOf(codigo));
    if (byFilialIdAndCodigo.isPresent() && !byFilialIdAndCodigo.get().getUuid().equals(uuid))
      return true;
    return false;
  }

  public CadFilialInscricaoSTPorUf get(Integer id) {
    return cadFilialInscricaoSTPorUfRepository.findById(id).orElse(null);
  }
  
  @Override
  public CadFilialInscricaoSTPorUf getOne(Integer id) {
    return get(id);
  }

  public Page<CadFilialInscricaoSTPorUf> lista(Pageable pageable) {
    return cadFilialInscricaoSTPorUfRepository.findAll(pageable);
  }

  public List<CadFilialInscricaoSTPorUf> lista(int filialId) {
    // Rows come back sorted by state ("uf").
    return cadFilialInscricaoSTPorUfRepository.findByFilialId(filialId, Sort.by("uf"));
  }
  

}
