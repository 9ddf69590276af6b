/*
 * Persists FinancRp records. The plain save merges incoming data into the row found by uuid, or
 * into a fresh one. The branch-scoped saves bind the record to the CadFilial of filialId and
 * reject a uuid whose record belongs to another branch. saveOrUpdateAndRecalc re-derives due dates
 * and values for every parcel of the same fatura through FinancRpQueryService before saving them.
 * The sync entry points resolve each incoming record's links from UUIDs, send it through the
 * branch-scoped save and report the outcome as a SyncItem.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FinancRpRepository;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Service Implementation for managing {@link FinancRp}. */
@Service
@Lazy
public class FinancRpCommandService {

  @Lazy @Inject private FinancRpRepository financRpRepository;
  @Lazy @Inject private CadFilialRepository cadFilialRepository;
  @Lazy @Inject private CadCadastroRepository cadCadastroRepository;
  @Lazy @Inject private FatDoctoCRepository fatDoctoCRepository;

  @Lazy @Inject private FinancRpQueryService financRpQueryService;

  /**
   * Initial FinancRp created for Form binding.
   *
   * @return new FinancRp
   */
  public FinancRp create() {
    return new FinancRp();
  }

  /**
   * Save or Update FinancRp based on data previously provided; if the uuid does not exist then Save.
   *
   * @param command the data to save
   * @return created or updated FinancRp
   */
  public FinancRp saveOrUpdate(FinancRp command) {
    FinancRp target = new FinancRp();
    if (StringUtils.isNotBlank(command.getUuid())) {
      // When no row matches the uuid the fresh target is kept, so the command is inserted as a new
      // record.
      target = financRpRepository.findByUuid(command.getUuid()).orElse(target);
    }

    return financRpRepository.saveAndFlush(target.merge(command));
  }

  public FinancRp saveOrUpdate(Integer filialId, FinancRp command) {
    // Optional.get throws NoSuchElementException when filialId has no CadFilial, so an unknown
    // branch fails before any lookup by uuid.
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FinancRp target = new FinancRp(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = financRpRepository.findByUuid(command.getUuid()).orElse(target);
      // A found record owned by another branch aborts the save with IllegalArgumentException
      // before anything is written.
      if ( ! target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
    }

    return financRpRepository.saveAndFlush(target.merge(command));
  }


  // One persistence context: the parcel found by uuid is the same instance as in findByFatura's list.
  @Transactional
  public List<FinancRp> saveOrUpdateAndRecalc(Integer filialId, FinancRp command) {

    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FinancRp target = new FinancRp(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = financRpRepository.findByUuid(command.getUuid()).orElse(target);
      if ( ! target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
    }

    // The merged result replaces command, so every recalculation step below reads the merged
    // values.
    command = target.mergeToRecalc(command);

    //PARCELAS
    List<FinancRp> toRecalc = financRpRepository.findByFatura(target.getFatura());
    FatDoctoC doctoC = fatDoctoCRepository.findByControle(target.getFatura());

    // The steps run in a fixed order: due dates first, then values with the FatDoctoC of the
    // fatura, then recalcParcelasValues. Each step gets a fresh list built from the previous
    // result.
    List<FinancRp> vcto = financRpQueryService.recalcParcelasVcto(new ArrayList<>(toRecalc), command);

    List<FinancRp> vl = financRpQueryService.recalcParcelasValues( financRpQueryService.recalcParcelasValor(doctoC, new ArrayList<>(vcto), command), command);

    // A null result from the recalculation chain skips saving, but the fatura's parcels are still
    // re-read and returned sorted by parcela.
    if (vl!=null)
      vl = financRpRepository.saveAll(vl);

    return financRpRepository.findByFatura(target.getFatura(), Sort.by("parcela"));
  }


  public Integer setStatusPagamentoById(String status, int id) {
    return financRpRepository.setStatusPagamentoById(status, id);
  }

  /**
   * Delete FinancRp from database.
   *
   * @param id the id
   * @return true if deleted / false if not
   */
  public boolean delete(Integer id) {
    try {
      financRpRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean saveOrUpdateSync(int filialId, List<FinancRp> list) {
    try {
      // Records are processed in parallel. The first exception escapes forEach and makes the
      // method return false, while records saved before it are not undone here.
      list
          .parallelStream()
          .forEach(
              (financRp) -> {
                // The id is cleared so a record's identity comes only from the uuid lookup in
                // saveOrUpdate.
                financRp.setId(null);
                // Each lookup is wrapped in Try, so a missing or unknown UUID leaves the link null
                // instead of failing the record.
                financRp.setCadastro(
                    Try.ofFailable( () -> cadCadastroRepository.findByUuid(financRp.getCadastroUUID()).get() ).orElse(null));

                financRp.setVendedorId(
                    Try.ofFailable( () -> cadCadastroRepository.findByUuid(financRp.getVendedorUUID()).get().getId() ).orElse(null));

                financRp.setFatura(
                    Try.ofFailable( () -> fatDoctoCRepository.findByUuid( financRp.getFaturaUUID() ).get().getControle() ).orElse(null));

                financRp.setFilial(cadFilialRepository.findById(filialId).orElse(null));

                this.saveOrUpdate(filialId, financRp );
              });

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
  public SyncItem sync(int filialId, List<FinancRp> list) {
    // The SyncItem starts as FALHA with no syncedAt and becomes SUCESSO with the current time only
    // when every record was saved.
    SyncItem<?> syncItem = new SyncItem<>(0, TabelasSistema.PRODUTOS, StringUtils.EMPTY, StatusSync.FALHA, null, StringUtils.EMPTY, null, StringUtils.EMPTY, StringUtils.EMPTY);
    boolean ok = saveOrUpdateSync(filialId, list);
    if ( ok ) {
      syncItem.setSyncedAt(LocalDateTime.now());
      syncItem.setStatusSync(StatusSync.SUCESSO);
    }
    return syncItem;
  }
}
