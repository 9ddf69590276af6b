/*
 * Persists FatRomaneioItem rows through a uuid-keyed upsert, a branch-checked upsert and a bulk
 * sync for one branch. Delete also clears the romaneio reference on the purchase orders of the
 * item's document. Both delete and sync report failure by returning false rather than throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatRomaneioItem;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoPcRepository;
import com.zalralia.repository.empresa.FatRomaneioItemRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatRomaneioItemCommandService {

      @Lazy @Inject private FatRomaneioItemRepository fatRomaneioItemRepository;

      @Lazy @Inject private CadFilialRepository cadFilialRepository;

      @Lazy @Inject private FatDoctoPcRepository fatDoctoPcRepository;

  public FatRomaneioItem create() {
    return new FatRomaneioItem();
  }

  public FatRomaneioItem saveOrUpdate(FatRomaneioItem command) {
    FatRomaneioItem target = new FatRomaneioItem();
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatRomaneioItemRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return fatRomaneioItemRepository.saveAndFlush(target.merge(command));
  }

  /**
   * The filial must exist and is always assigned to the command. An item found by uuid must
   * already belong to filialId, or IllegalArgumentException is raised.
   */
  public FatRomaneioItem saveOrUpdate(Integer filialId, FatRomaneioItem command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FatRomaneioItem target = new FatRomaneioItem(cadFilial.get());
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatRomaneioItemRepository.findByUuid(command.getUuid()).orElse(target);
      if (!target.getFilial().getId().equals(filialId))
        throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return fatRomaneioItemRepository.saveAndFlush(target.merge(command));
  }

    /**
     * The item is loaded first to obtain the document controle whose orders lose their romaneio
     * reference. An unknown id changes nothing and still returns true.
     */
    public boolean delete(Integer id) {
        try {
             Optional<FatRomaneioItem> fatRomaneioItem = fatRomaneioItemRepository.findById(id);
             if(fatRomaneioItem.isPresent()){
                 fatDoctoPcRepository.removeRomaneioIdByControle(fatRomaneioItem.get().getFatDoctoC().getControle());
                 fatRomaneioItemRepository.deleteById(id);
             }
             return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ids are nulled so rows match only by uuid. The first exception returns false, though other
     * rows may already be saved.
     */
    public boolean saveOrUpdateSync(int filialId, List<FatRomaneioItem> list) {
        try {
            list.parallelStream().forEach(fatRomaneioItem-> {
                fatRomaneioItem.setId(null);
                saveOrUpdate(filialId, fatRomaneioItem);
            });
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
