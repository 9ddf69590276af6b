/*
 * Saves and deletes FatDoctoI items that hang off a FatDoctoC header document. The web save path
 * first loads the header by the control number in the item's id and checks that it belongs to the
 * caller's branch. It then merges and flushes the item, recomputes the line totals of every item
 * on that header, and passes them to FatDoctoCQueryService.recalcTotais before saving the header
 * again. Deleting by product hands the header to FatDoctoCCommandService.saveOrUpdateWeb to
 * rebuild it. The other save methods merge or store items without touching the header.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.SimpleLogRepository;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoICommandService {

  @Lazy
  @Inject
  private FatDoctoIRepository fatDoctoIRepository;
  
  @Lazy
  @Inject
  private FatDoctoCRepository fatDoctoCRepository;

  @Lazy
  @Inject
  private FatDoctoCQueryService fatDoctoCQueryService;
  
  @Lazy
  @Inject
  private FatDoctoCCommandService fatDoctoCCommandService;
  
  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;
  
  @Lazy
  @Inject
  private SimpleLogRepository simpleLogRepository;
  
  public FatDoctoI create() {
    return new FatDoctoI();
  }

  /**
   * Order matters here: the header is loaded and checked before any write, so a request for
   * another branch fails with IllegalArgumentException before the item is saved. An id with no
   * stored row merges into an empty FatDoctoI.
   */
  public FatDoctoI saveOrUpdateWeb(int filialId, FatDoctoI command) {
    try {
			// Logs the enclosing method and thread name; any failure while logging is only printed
			// and never stops the save.
			LogAction.printLog(LogActionEnum.ALL, getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
    
    FatDoctoI target =
        fatDoctoIRepository.findById(command.getId()).orElse(new FatDoctoI());

    FatDoctoC docto =
        fatDoctoCRepository.findByControle(command.getId().getFatDoctoCControle());

    // Replaces the header reference in the id with the entity just loaded, so the merge and the
    // later item query use that header rather than whatever the caller sent.
    command.getId().setFatDoctoCId(docto);

    // Runs after the assignment above, so it tests the loaded header and rejects the request when
    // the control-number lookup produced none.
    verifyDoctoExists(command);

    if (!docto.getFilial().getId().equals(filialId)) {
      throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    
    LogAction.printLog(LogActionEnum.ALL, getClass(), "Salvando item e recalculando lcto...", 55);
    
    FatDoctoI fatDoctoI = fatDoctoIRepository.saveAndFlush(target.merge(command));
    
    // The query runs after the flush, so the list includes the item just saved.
    List<FatDoctoI> itens = fatDoctoIRepository.findByIdFatDoctoCId(docto);
    
    // Recomputes each line total in memory as unit price times quantity, e.g. 2.50 x 4 = 10.00; no
    // item save follows here, and the list goes straight on to recalcTotais.
    itens.parallelStream()
      .forEach(item -> item.setValorTotal(item.getValorUnitario()
          .multiply(item.getQtde())));
    
    // The header returned by recalcTotais is saved and put back into the result's id, so the
    // caller gets the updated totals with the item.
    fatDoctoI.getId().setFatDoctoCId(fatDoctoCRepository.saveAndFlush(fatDoctoCQueryService.recalcTotais(docto, itens)));
    
    LogAction.printLog(LogActionEnum.ALL, getClass(), "Item e lcto salvo!", 59);
    
    return fatDoctoI;
  }

  /**
   * Requires the id's header reference to be set and throws IllegalArgumentException otherwise; a
   * logging failure beforehand is only printed.
   */
  private void verifyDoctoExists(FatDoctoI command) {
    try {
			LogAction.printLog(LogActionEnum.ALL, getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

    if (command.getId().getFatDoctoCId() == null)
    {
      throw new IllegalArgumentException("Documento deste item não informado!");
    }
  }

  public FatDoctoI saveOrUpdate(FatDoctoI command) {
    FatDoctoI target = fatDoctoIRepository.findById(command.getId()).orElse(new FatDoctoI());
    return fatDoctoIRepository.saveAndFlush(target.merge(command));
  }
  
  /**
   * Saves each item through saveOrUpdate on a parallel stream; collecting keeps the input order in
   * the returned list.
   */
  public List<FatDoctoI> saveOrUpdateList(List<FatDoctoI> command) {
    return command.parallelStream()
    .map(fatDoctoI -> saveOrUpdate(fatDoctoI))
    .collect(Collectors.toList());
  }
  
  /**
   * Uses the same lookup-or-new pattern as saveOrUpdate, but with mergeConferencia, so only what
   * that merge copies reaches the stored item.
   */
  public FatDoctoI saveConferencia(FatDoctoI command) {
    FatDoctoI target = fatDoctoIRepository.findById(command.getId()).orElse(new FatDoctoI());
    return fatDoctoIRepository.saveAndFlush(target.mergeConferencia(command));
  }
  
  public List<FatDoctoI> saveConferencia(List<FatDoctoI> command) {
    return command.parallelStream()
    .map(fatDoctoI -> saveConferencia(fatDoctoI))
    .collect(Collectors.toList());
  }

  /**
   * Stores the command as given, with no merge into an existing row.
   */
  public FatDoctoI save(FatDoctoI command) {
    return fatDoctoIRepository.saveAndFlush(command);
  }
  
  public List<FatDoctoI> saveAll(List<FatDoctoI> list){
	  return fatDoctoIRepository.saveAll(list);
  }

  /**
   * Removes the item for one product from the header with this control number. It then rebuilds
   * the header through saveOrUpdateWeb, using the SimpleLog found by the header's uuid (or a new
   * one) and the header's user. Any exception, including a branch mismatch, is printed and the
   * header is returned as loaded.
   */
  public FatDoctoC delete( Integer filialId, Long controle, Integer produtoId) {
    
    FatDoctoC fatDoctoC = fatDoctoCRepository.findByControle(controle);
    
    Optional<SimpleLog> byUuid;
    
    try {
      byUuid = simpleLogRepository.findByUuid(fatDoctoC.getUuid());
      if (!fatDoctoC.getFilial().getId().equals(filialId)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
      fatDoctoIRepository.deleteByIdFatDoctoCIdAndIdFatProdutoId(fatDoctoC , produtoId);
      return fatDoctoCCommandService.saveOrUpdateWeb(new SimpleObjectProperty<SimpleLog>(byUuid.orElse(new SimpleLog())), fatDoctoC.getUsuario(), filialId, fatDoctoC );
    } catch (Exception e) {
      e.printStackTrace();
      return fatDoctoC;
    }
  }
  
  /**
   * Returns false instead of throwing when the delete fails.
   */
  public boolean delete(Integer id) {
    try {
      fatDoctoIRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }


}
