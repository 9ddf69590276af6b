/*
 * Creates, saves and deletes TIPI classification records. saveOrUpdate first resolves the stored
 * record through getMerged and then saves it with an immediate flush, while saveList saves the
 * given entities without that lookup.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatClassTipiRepository;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatClassTipiCommandService {

  @Lazy @Inject private FatClassTipiRepository fatClassTipiRepository;

  public FatClassTipi create() {
    return new FatClassTipi();
  }

  public FatClassTipi saveOrUpdate(FatClassTipi command) {
    return fatClassTipiRepository.saveAndFlush(this.getMerged(command));
  }

  public FatClassTipi getMerged(FatClassTipi command) {
    FatClassTipi target = new FatClassTipi();
    // The lookup tries the uuid first, then the first record with the same NCM code; if both
    // lookups fail, the command is merged onto a new FatClassTipi.
    if (StringUtils.isNotBlank(command.getUuid()) || StringUtils.isNotBlank(command.getCodigoNcm())) {
      target = Try.ofFailable(() -> {
        return fatClassTipiRepository.findByUuid(command.getUuid()).get();
      }).orElseTry(() -> {
        return fatClassTipiRepository.findByCodigoNcm(command.getCodigoNcm()).stream().findFirst().get();
      }).orElse(target);
    }
    return target.merge(command);
  }

  public List<FatClassTipi> saveList(List<FatClassTipi> list) {
    return fatClassTipiRepository.saveAll(list);
  }

  /**
   * Any exception is printed and turned into a false result.
   */
  public boolean delete(Integer id) {
    try {
      fatClassTipiRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
