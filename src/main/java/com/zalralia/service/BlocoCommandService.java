/*
 * Creates, saves, deletes and copies AutomBloco recipes together with their AutomBlocoComposicao
 * rows. A new code is the repository's maxCodigo plus one. saveOrUpdate finds the row to update by
 * uuid, then by id, and otherwise starts a new entity. It merges the command into that row and
 * flushes. copyAndSave first saves the copy through saveOrUpdate, so that the rebuilt composition
 * rows can point at a persisted block. delete refuses when production runs reference the block,
 * and otherwise removes the compositions before the block in one transaction.
 */
package com.zalralia.service;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.repository.empresa.BlocoProducaoRepository;
import com.zalralia.repository.empresa.BlocoRepository;
import com.zalralia.repository.empresa.ComposicaoRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@Lazy
public class BlocoCommandService {

  @Inject
  private BlocoRepository blocoRepository;
  @Inject
  private BlocoProducaoRepository blocoProducaoRepository;
  @Inject
  private ComposicaoCommandService composicaoCommandService;
  @Inject
  private ComposicaoRepository composicaoRepository;
  @Inject
  private ComposicaoQueryService composicaoQueryService;

  public AutomBloco create(UnidadeProducao unidadeProducao) {
    AutomBloco bloco = new AutomBloco();
    // A null max, as on an empty table, becomes 0, giving code 1. A max of 41 gives 42. The code
    // is not reserved until the entity is saved, so two calls before a save return the same value.
    bloco.setCodigo(ObjectUtils.defaultIfNull(blocoRepository.maxCodigo(), 0) + 1);
    bloco.setUnidadeProducao(unidadeProducao);

    // Returned unsaved: the caller persists it, for example through saveOrUpdate.
    return bloco;
  }

  public AutomBloco saveOrUpdate(AutomBloco command) {
    AutomBloco target = new AutomBloco();

    // Resolution order: a match by uuid wins. With no uuid match, a null id yields the fresh
    // target, and otherwise the row with that id is used or else the fresh target. Because orElse
    // evaluates its argument eagerly, findById runs whenever the id is non-null, even when the
    // uuid matched.
    target = blocoRepository.findByUuid(command.getUuid())
        .orElse(command.getId() == null ? target : blocoRepository.findById(command.getId()).orElse(target));
    // saveAndFlush writes at once, so database errors surface inside this call rather than at a
    // later commit.
    return blocoRepository.saveAndFlush(target.merge(command));


  }

  @Transactional
  public boolean delete(Integer id) {
    // A null count is treated as 0.
    Long countBlocoProducao=ObjectUtils.defaultIfNull(blocoProducaoRepository.countByBlocoId(id),0L);
       // This check runs outside the try blocks, so the exception reaches the caller instead of
       // turning into a false return.
       if (countBlocoProducao>0) {
         throw new RuntimeException("Não é possivel deletar bloco, já existe blocos produzido!");
       }
    try {
      List toDelete = composicaoQueryService.findByBlocoId(id);
      try {
        composicaoRepository.deleteAll(toDelete);
      } catch (Exception e) {
        // If this fails, the block is kept and false is returned after printing the stack trace.
        e.printStackTrace();
        // The exception is swallowed, so the transaction would otherwise commit. Marking it
        // rollback-only keeps any partial deletes from being applied.
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        return false;
      }
      // Compositions are removed first, so the block goes only after the rows that point at it.
      blocoRepository.deleteById(id);
      // The flush forces the delete SQL to run inside the try, so a constraint failure is caught
      // here and yields false instead of failing at commit.
      blocoRepository.flush();
      return true;
    }catch (Exception e) {
      e.printStackTrace();
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }

  }

  /**
   * Builds an unsaved copy with a fresh code. The source's id and uuid are not copied, so
   * saveOrUpdate cannot resolve the copy to the source row by id.
   */
  public AutomBloco copyBloco(AutomBloco bloco) {
    AutomBloco target = new AutomBloco();

    target.setAtivo(bloco.getAtivo());
    target.setCodigo(ObjectUtils.defaultIfNull(blocoRepository.maxCodigo(), 0) + 1);
    // The suffix has no leading space: "Bloco A" becomes "Bloco A(Cópia)".
    target.setDescricao(bloco.getDescricao() + "(Cópia)");
    target.setReferencia(bloco.getReferencia());
    target.setStatusBloco(bloco.getStatusBloco());
    target.setTipoBloco(bloco.getTipoBloco());
    target.setCorBloco(bloco.getCorBloco());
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
    target.setAlturaBloco(bloco.getAlturaBloco());
    target.setComprimentoBloco(bloco.getComprimentoBloco());
    target.setLarguraBloco(bloco.getLarguraBloco());
    target.setRelaxamento(bloco.getRelaxamento());
    target.setBaseCalculoPphp(bloco.getBaseCalculoPphp());
    target.setAlturaTampa(bloco.getAlturaTampa());

    target.setContraPesoTampa(bloco.getContraPesoTampa());
    target.setAgua(bloco.getAgua());
    target.setIndiceTdi(bloco.getIndiceTdi());
    target.setIndiceExpansao(bloco.getIndiceExpansao());
    target.setPesoEspumado(bloco.getPesoEspumado());
    target.setDensidadeBloco(bloco.getDensidadeBloco());

    target.setNohMedio(bloco.getNohMedio());
    target.setAguaTotal(bloco.getAguaTotal());
    target.setTempBloco(bloco.getTempBloco());
    target.setPesoBloco(bloco.getPesoBloco());
    target.setDensidadeTeorica(bloco.getDensidadeTeorica());
    target.setDensidadeTeoricaFinal(bloco.getDensidadeTeoricaFinal());
    target.setVolumeBloco(bloco.getVolumeBloco());

    target.setTempoRecolherTampaNiveladora(bloco.getTempoRecolherTampaNiveladora());
    target.setProduto(bloco.getProduto());

    // These items have no bloco set, because the copy has no identity yet.
    target.setItems(getItensFromBlocoCopy(bloco));

    target.setDensidade(bloco.getDensidade());
    target.setUnidadeProducao(bloco.getUnidadeProducao());

    return target;



  }

  /**
   * Builds new composition objects from the source's stored compositions, copying pump, pphp
   * values, product, quantity and type. Id and bloco are left unset, so each object is new and
   * unattached.
   */
  private List<AutomBlocoComposicao> getItensFromBlocoCopy(AutomBloco bloco) {

    return composicaoQueryService.findByBloco(bloco).stream()
        .map(composicao -> {
          AutomBlocoComposicao blocoComposicao = new AutomBlocoComposicao();
          blocoComposicao.setBomba(composicao.getBomba());
          blocoComposicao.setPphpIndice(composicao.getPphpIndice());
          blocoComposicao.setPphpPercentual(composicao.getPphpPercentual());
          blocoComposicao.setProduto(composicao.getProduto());
          blocoComposicao.setQtde(composicao.getQtde());
          blocoComposicao.setTipo(composicao.getTipo());
          return blocoComposicao;})
        .collect(Collectors.toList());

  }

  public AutomBloco copyAndSave(AutomBloco bloco) {
    // The copy is saved before its items so that blocoCopied has the persisted identity the
    // composition rows link to.
    AutomBloco blocoCopied=saveOrUpdate(this.copyBloco(bloco));
    // A second, fresh list is built rather than reusing the items set by copyBloco. Each item is
    // then pointed at the saved copy.
    List<AutomBlocoComposicao> composicaos = this.getItensFromBlocoCopy(bloco).stream().map(
            blocoComposicao -> {
              blocoComposicao.setBloco(blocoCopied);
              return blocoComposicao; })
        .collect(Collectors.toList());
    // The items held on the returned block are the ones returned by the composition save,
    // replacing the unattached ones from copyBloco.
    blocoCopied.setItems(composicaoCommandService.saveOrUpdate(composicaos));
    return blocoCopied;
  }
}
