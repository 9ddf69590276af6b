package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FinancRpCl;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FinancRpClRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpClCommandService {

  @Lazy @Inject private FinancRpClRepository financRpClRepository;
  @Lazy @Inject private CadFilialRepository cadFilialRepository;


  /**
   * Initial FinancRpCl created for Form binding.
   *
   * @return new FinancRpCl
   */
  public FinancRpCl create() {
    return new FinancRpCl();
  }

  /**
   * Save or Update FinancRpCl based on data previously provided; if the uuid does not exist then Save.
   *
   * @param command the data to save
   * @return created or updated FinancRpCl
   */
  public FinancRpCl saveOrUpdate(FinancRpCl command) {
    FinancRpCl target = new FinancRpCl();
    // With no uuid, or a uuid that matches nothing, a new row is built from command.
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = financRpClRepository.findByUuid(command.getUuid()).orElse(target);
    }

    return financRpClRepository.saveAndFlush(target.merge(command));
  }

  public FinancRpCl saveOrUpdate(Integer filialId , FinancRpCl command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // cadFilial.get() throws NoSuchElementException when filialId matches no filial, before
    // anything is saved. The filial in command is always overwritten with this one.
    FinancRpCl target = new FinancRpCl(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = financRpClRepository.findByUuid(command.getUuid()).orElse(target);
      // A row found by uuid must already belong to filialId. A new target gets that filial on the
      // line above.
      if ( ! target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
    }

    return financRpClRepository.saveAndFlush(target.merge(command));
  }

  /**
   * Delete FinancRpCl from database.
   *
   * @param id the id
   * @return true if deleted / false if not
   */
  public boolean delete(Integer id) {
    try {
      financRpClRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns false as soon as any item throws. The exception is printed, not rethrown.
   */
  public boolean saveOrUpdateSync(int filialId, List<FinancRpCl> list) {
    try {
      list.parallelStream()
          .forEach((financRpCl) -> {
            // Incoming ids are cleared, so rows are matched only by uuid and never by the sender's
            // id.
            financRpCl.setId(null);
            saveOrUpdate(filialId, financRpCl);
          });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
