/*
 * Manages AutomBlocoProducao production runs. It builds a run as a snapshot of an AutomBloco
 * recipe and its compositions, saves runs through three variants, and deletes a run with its
 * composition rows. The three save variants resolve the target the same way: first by uuid, then
 * by id, else a new entity. They differ only in which merge method of the run they call before
 * saveAndFlush. Building a run does not persist it, so the caller must pass the result to one of
 * the save methods.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.AutomBlocoProducaoComposicao;
import com.zalralia.domain.empresa.AutomCor;
import com.zalralia.repository.empresa.BlocoProducaoRepository;
import com.zalralia.repository.empresa.ComposicaoProducaoRepository;
import com.zalralia.repository.empresa.ComposicaoRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@Lazy
public class BlocoProducaoCommandService {

  @Inject
  private BlocoProducaoRepository blocoProducaoRepository;
  @Inject
  private BlocoQueryService blocoQueryService;
  @Inject
  private ComposicaoQueryService composicaoQueryService;
  @Inject
  private ComposicaoRepository composicaoRepository;
  @Inject
  private ComposicaoProducaoCommandService composicaoProducaoCommandService;
  @Inject
  private ComposicaoProducaoRepository composicaoProducaoRepository;
  @Inject
  private ComposicaoProducaoQueryService composicaoProducaoQueryService;

   /**
    * Returns an empty, unsaved run with no fields filled from any recipe.
    */
   public AutomBlocoProducao create() {
    return new AutomBlocoProducao();
  }

  /**
   * If no row matches the uuid, a null id means a new entity. Otherwise the row with that id is
   * used, falling back to a new entity. orElse evaluates its argument eagerly, so findById runs
   * for any non-null id even when the uuid matched.
   */
  public AutomBlocoProducao saveOrUpdate(AutomBlocoProducao command) {
    AutomBlocoProducao target = new AutomBlocoProducao();

    target = blocoProducaoRepository.findByUuid(command.getUuid())
        .orElse(command.getId() == null ? target : blocoProducaoRepository.findById(command.getId()).orElse(target));
    // Saved and flushed at once, so constraint errors surface in this call.
    return blocoProducaoRepository.saveAndFlush(target.merge(command));
  }

  /**
   * Same lookup as saveOrUpdate, but the command is applied through mergePesagem instead of merge.
   */
  public AutomBlocoProducao saveOrUpdatePesagem(AutomBlocoProducao command) {
    AutomBlocoProducao target = new AutomBlocoProducao();

    target = blocoProducaoRepository.findByUuid(command.getUuid())
        .orElse(command.getId() == null ? target : blocoProducaoRepository.findById(command.getId()).orElse(target));
    return blocoProducaoRepository.saveAndFlush(target.mergePesagem(command));
  }

  /**
   * Same lookup as saveOrUpdate, but the command is applied through mergeBatido instead of merge.
   */
  public AutomBlocoProducao saveOrUpdateBatido(AutomBlocoProducao command) {
    AutomBlocoProducao target = new AutomBlocoProducao();

    target = blocoProducaoRepository.findByUuid(command.getUuid())
        .orElse(command.getId() == null ? target : blocoProducaoRepository.findById(command.getId()).orElse(target));
    return blocoProducaoRepository.saveAndFlush(target.mergeBatido(command));
  }

  public AutomBlocoProducao blocoToBlocoProducao(AutomBloco bloco, AutomCor cor) {
    // The single-argument build sets corBlocoProducao from the recipe's color first. This overload
    // then overwrites it with the given cor.
    AutomBlocoProducao target = this.blocoToBlocoProducao(bloco);
    target.setCorBlocoProducao(cor);
    return target;
  }

  /**
   * Values are read from the recipe at call time. Most setters keep the recipe's name, while some
   * add a Producao suffix, for example getAlturaBloco feeds setAlturaBlocoProducao. The run also
   * keeps bloco as a link back to its recipe.
   */
  public AutomBlocoProducao blocoToBlocoProducao(AutomBloco bloco) {
    AutomBlocoProducao target = new AutomBlocoProducao();
    target.setBloco(bloco);
    target.setAtivo(bloco.getAtivo());
    target.setDescricao(bloco.getDescricao());
    target.setReferencia(bloco.getReferencia());
    // The recipe's statusBloco and tipoBloco feed the run's own status and type fields.
    target.setStatusBlocoProducao(bloco.getStatusBloco());
    target.setTipoBlocoProducao(bloco.getTipoBloco());
    target.setCorBlocoProducao(bloco.getCorBloco());
    target.setRpmBatida1(bloco.getRpmBatida1());
    target.setRpmBatida2(bloco.getRpmBatida2());
    target.setRpmBatida3(bloco.getRpmBatida3());
    target.setRpmBatida4(bloco.getRpmBatida4());
    target.setRpmBatidaRetorno(bloco.getRpmBatidaRetorno());
    target.setTempoBatida1(bloco.getTempoBatida1());
    target.setTempoBatida2(bloco.getTempoBatida2());
    target.setTempoBatida3(bloco.getTempoBatida3());
    target.setTempoBatida4(bloco.getTempoBatida4());
    target.setTempoInicioBatida3(bloco.getTempoInicioBatida3());
    target.setTempoBatRetornoLigado(bloco.getTempoBatRetornoLigado());
    target.setTempoCreme(bloco.getTempoCreme());
    target.setTempoExpansao(bloco.getTempoExpansao());
    target.setTempoCura(bloco.getTempoCura());
    target.setTempoCuraLaminacao(bloco.getTempoCuraLaminacao());
    target.setTempoAberturaGavetaBatedor(bloco.getTempoAberturaGavetaBatedor());
    target.setTempoAberturaGavetatdi(bloco.getTempoAberturaGavetatdi());
    target.setTempoAberturaGavetaReservatorioPoliol(bloco.getTempoAberturaGavetaReservatorioPoliol());
    target.setAlturaBlocoProducao(bloco.getAlturaBloco());
    target.setComprimentoBlocoProducao(bloco.getComprimentoBloco());
    target.setLarguraBlocoProducao(bloco.getLarguraBloco());
    target.setRelaxamento(bloco.getRelaxamento());
    target.setBaseCalculoPphp(bloco.getBaseCalculoPphp());
    target.setAlturaTampa(bloco.getAlturaTampa());

    target.setContraPesoTampa(bloco.getContraPesoTampa());
    target.setAgua(bloco.getAgua());
    target.setIndiceTdi(bloco.getIndiceTdi());
    target.setIndiceExpansao(bloco.getIndiceExpansao());
    target.setPesoEspumado(bloco.getPesoEspumado());
    target.setDensidadeBlocoProducao(bloco.getDensidadeBloco());

    target.setNohMedio(bloco.getNohMedio());
    target.setAguaTotal(bloco.getAguaTotal());
    target.setTempBlocoProducao(bloco.getTempBloco());
    target.setPesoBlocoProducao(bloco.getPesoBloco());
    target.setDensidadeTeorica(bloco.getDensidadeTeorica());
    target.setDensidadeTeoricaFinal(bloco.getDensidadeTeoricaFinal());
    target.setVolumeBlocoProducao(bloco.getVolumeBloco());

    target.setTempoRecolherTampaNiveladora(bloco.getTempoRecolherTampaNiveladora());
    target.setProduto(bloco.getProduto());

    // Items come from the recipe's stored compositions, not from any items already held on the
    // bloco object.
    target.setItems(getItensFromBloco(bloco));

    target.setDensidade(bloco.getDensidade());
    target.setUnidadeProducao(bloco.getUnidadeProducao());
    return target;
  }

  private List<AutomBlocoProducaoComposicao> getItensFromBloco(AutomBloco bloco) {
// Each recipe composition becomes a new production composition with the same pump, pphp values,
// product, quantity and type. No link to the run is set here.
return     composicaoQueryService.findByBloco(bloco).stream().map(composicao -> {
      AutomBlocoProducaoComposicao blocoProducaoComposicao = new AutomBlocoProducaoComposicao();
      blocoProducaoComposicao.setBomba(composicao.getBomba());
      blocoProducaoComposicao.setPphpIndice(composicao.getPphpIndice());
      blocoProducaoComposicao.setPphpPercentual(composicao.getPphpPercentual());
      blocoProducaoComposicao.setProduto(composicao.getProduto());
      blocoProducaoComposicao.setQtde(composicao.getQtde());
      blocoProducaoComposicao.setTipo(composicao.getTipo());
      return blocoProducaoComposicao;
    }).collect(Collectors.toList());

  }


  /**
   * There is no reference check here, unlike in BlocoCommandService. Compositions are removed
   * first, in one transaction with the run: any failure rolls both back and returns false.
   */
  @Transactional
  public boolean delete(Integer id) {
    try {
      // The lookup takes the run id and returns that run's production composition rows.
      List toDelete = composicaoProducaoQueryService.findByBlocoId(id);
      try {
        composicaoProducaoRepository.deleteAll(toDelete);
      } catch (Exception e) {
        e.printStackTrace();
        // The exception is swallowed, so without rollback-only the transaction would commit
        // normally.
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        return false;
      }
      blocoProducaoRepository.deleteById(id);
      // The flush runs the delete SQL inside the try, so a failure is caught here rather than when
      // the transaction commits.
      blocoProducaoRepository.flush();
      return true;
    }catch (Exception e) {
      e.printStackTrace();
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }

  }

}
