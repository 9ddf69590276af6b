/*
 * Stores price-list tables (FatListaPrecoTabela), keyed by the composite FatListapreTabelaPK of
 * list id and table id. Saves follow the price-list pattern: start from a blank entity, replace it
 * with the stored row matching the command's uuid, then saveAndFlush target.merge(command). The
 * filial variants also copy the command's composite id onto a new target. They reject both a uuid
 * match and an id match that lie outside the allowed filial. For sync, each received table's list
 * id is first replaced by the local id of the list with the same uuid.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatListapreTabelaPK;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatListaPrecoRepository;
import com.zalralia.repository.empresa.FatListaPrecoTabelaRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatListaPrecoTabelaCommandService {

  @Lazy @Inject  private FatListaPrecoTabelaRepository fatListaPrecoTabelaRepository;
  @Lazy @Inject  private FatListaPrecoRepository fatListaPrecoRepository;
  @Lazy @Inject  private CadFilialRepository cadFilialRepository;

  public FatListaPrecoTabela create(){
    return new FatListaPrecoTabela();
  }

  public FatListaPrecoTabela saveOrUpdate(FatListaPrecoTabela command) {
    FatListaPrecoTabela target = new FatListaPrecoTabela();
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatListaPrecoTabelaRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return fatListaPrecoTabelaRepository.saveAndFlush(target.merge(command));
  }

  public FatListaPrecoTabela saveOrUpdate(Integer filialId, FatListaPrecoTabela command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FatListaPrecoTabela target = new FatListaPrecoTabela(cadFilial.get());
    command.setFilial(cadFilial.get());
    // Copying the composite key lets a command with no matching uuid be saved under its own
    // list/table pair instead of an empty key.
    target.setId(command.getId());
    if (StringUtils.isNotBlank(command.getUuid())){
      target = fatListaPrecoTabelaRepository.findByUuid(command.getUuid()).orElse(target);
      if (!target.getFilial().getId().equals(filialId)){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    // This second check also covers commands without a uuid. A command for key (3, 7), where row
    // (3, 7) belongs to another filial, is rejected even though the uuid branch never ran.
    Optional<FatListaPrecoTabela> existing = command.getId() == null
            ? Optional.empty() : fatListaPrecoTabelaRepository.findById(command.getId());
    if (existing.isPresent() && !existing.get().getFilial().getId().equals(filialId)){
      throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return fatListaPrecoTabelaRepository.saveAndFlush(target.merge(command));
  }


  public FatListaPrecoTabela saveOrUpdate(Integer filialId, String filialAccess, FatListaPrecoTabela command) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FatListaPrecoTabela target = new FatListaPrecoTabela(cadFilial.get());
    command.setFilial(cadFilial.get());
    target.setId(command.getId());
    if (StringUtils.isNotBlank(command.getUuid())){
      target = fatListaPrecoTabelaRepository.findByUuid(command.getUuid()).orElse(target);
      if (!filialAccessList.contains(target.getFilial().getId())){
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    Optional<FatListaPrecoTabela> existing = command.getId() == null
            ? Optional.empty() : fatListaPrecoTabelaRepository.findById(command.getId());
    // Same double check, tested against the access list instead of a single filial.
    if (existing.isPresent() && !filialAccessList.contains(existing.get().getFilial().getId())){
      throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return fatListaPrecoTabelaRepository.saveAndFlush(target.merge(command));
  }


  public SyncItem sync(int filialId, List<FatListaPrecoTabela> list) {

    // Starts as FALHA and becomes SUCESSO with a timestamp only when saveOrUpdateSync returns
    // true.
    SyncItem<?> syncItem = new SyncItem(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");

    boolean ok = saveOrUpdateSync(filialId, list);

    if (ok) {
      syncItem.setSyncedAt(LocalDateTime.now());
      syncItem.setStatusSync(StatusSync.SUCESSO);
    }

    return syncItem;
  }

  public boolean saveOrUpdateSync(int filialId, List<FatListaPrecoTabela> list) {
    try {
      // Elements run in parallel, so tables handled before a failure stay saved even when false is
      // returned.
      list.parallelStream().forEach(tabela -> {
        // resolve the local price list id from the synced list uuid
        tabela.getId().setFatListapre(fatListaPrecoRepository.findByUuid(tabela.getListaUuid()).get().getId());
        saveOrUpdate(filialId, tabela);
      });
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean delete(Integer listaId, Integer tabelaId) {
    try {
      // The row is addressed by the pair (listaId, tabelaId); any failure is printed and returned
      // as false.
      fatListaPrecoTabelaRepository.deleteById(new FatListapreTabelaPK(listaId, tabelaId));
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

  }
}
