/*
 * Stores price lists (FatListaPreco) and finds existing rows by uuid, not by numeric id. Each
 * saveOrUpdate starts from a blank entity and replaces it with the stored row when the command's
 * uuid matches one. It then saves target.merge(command) and flushes at once. The filial-scoped
 * variants also attach the CadFilial to the command and reject a matched row that lies outside the
 * allowed filial. sync and saveOrUpdateSync send a received batch through the single-filial
 * variant and report the outcome as a flag or a SyncItem.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatListaPrecoRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatListaPrecoCommandService {

  @Lazy @Inject  private FatListaPrecoRepository fatListaPrecoRepository;
  @Lazy @Inject  private CadFilialRepository cadFilialRepository;

  public FatListaPreco create(){
    return new FatListaPreco();
  }

  public FatListaPreco saveOrUpdate(FatListaPreco command) {
    FatListaPreco target = new FatListaPreco();
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatListaPrecoRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return fatListaPrecoRepository.saveAndFlush(target.merge(command));
  }

  public FatListaPreco saveOrUpdate(Integer filialId, FatListaPreco command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // cadFilial.get() throws NoSuchElementException when filialId has no row, so the filial must
    // exist before anything is saved.
    FatListaPreco target = new FatListaPreco(cadFilial.get());
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())){
      target = fatListaPrecoRepository.findByUuid(command.getUuid()).orElse(target);
      // equals compares the Integer ids by value, where == would fail for ids outside the boxed
      // cache range -128 to 127. An unknown uuid keeps the new target built for this filial, so
      // only a stored row from another filial is rejected.
      if (!target.getFilial().getId().equals(filialId)){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatListaPrecoRepository.saveAndFlush(target.merge(command));
  }


  public FatListaPreco saveOrUpdate(Integer filialId, String filialAccess, FatListaPreco command) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FatListaPreco target = new FatListaPreco(cadFilial.get());
    command.setFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())){
      target = fatListaPrecoRepository.findByUuid(command.getUuid()).orElse(target);
      // A matched row may belong to any filial in the list from getFilialAccessList, while a new
      // row still gets filialId.
      if (!filialAccessList.contains(target.getFilial().getId())){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatListaPrecoRepository.saveAndFlush(target.merge(command));
  }


  public SyncItem sync(int filialId, List<FatListaPreco> list) {

    // The item starts as FALHA with no syncedAt and switches to SUCESSO with the current time only
    // when the whole batch returns true.
    SyncItem<?> syncItem = new SyncItem(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");

    boolean ok = saveOrUpdateSync(filialId, list);

    if (ok) {
      syncItem.setSyncedAt(LocalDateTime.now());
      syncItem.setStatusSync(StatusSync.SUCESSO);
    }

    return syncItem;
  }

  public boolean saveOrUpdateSync(int filialId, List<FatListaPreco> list) {
    try {
      // An exception from any element ends forEach and is caught below, but elements already
      // processed in parallel stay saved, so false can mean a partial batch.
      list.parallelStream().forEach(listaPreco -> {
        // Clearing the id keeps the sender's numeric id out of the merged command, leaving the
        // uuid as the only link to a stored row.
        listaPreco.setId(null);
        this.saveOrUpdate(filialId, listaPreco);
      });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean delete(Integer id) {
    try {
      // Any exception from the repository is printed and reported as false instead of propagating.
      fatListaPrecoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

  }
}
