/*
 * Builds a preview NF-e that carries no fiscal value. The note itself comes from
 * FaturaNFService.getNFNota, its emission type is taken from this bean's nfTipoEmissao, and a
 * no-fiscal-value notice is put in front of its complementary taxpayer information. The note is
 * wrapped in an NFNotaProcessada whose protocol is produced locally from fixed placeholder values
 * by the static helpers, except for the key, which is replaced with the note's own access key.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocolo;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocoloInfo;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteIndicadorProcessamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.time.StopWatch;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Configurable(preConstruction=true, dependencyCheck=true)
@Lazy
public class NfePrevia {
  
  /**
   * Sets the caller's progress to a 0 to 100 scale with one unit done, then delegates the note
   * assembly and returns the wrapped result.
   */
  public NFNotaProcessada build(FatDoctoC fatDoctoC, NFeConfig config,
      ObjectProperty<SimpleLog> sp) throws Exception {
    try {
      LogAction.printLog(
          LogActionEnum.ALL,
          this.getClass(),
          new Object() {}.getClass().getEnclosingMethod(),
          Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100));
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1));

    NFLoteEnvio lote = new NFLoteEnvio();
    lote.setIdLote(fatDoctoC.getControle()+"");
    lote.setIndicadorProcessamento(NFLoteIndicadorProcessamento.PROCESSAMENTO_SINCRONO);
    // The stopwatch is started before getNFNota and passed into it, so the timing it carries
    // begins before the note is assembled.
    StopWatch stopWatch = new StopWatch();
    stopWatch.start();

    NFNota nfNota =
        faturaNFService.getNFNota(fatDoctoC, config, stopWatch, sp);
    
    // Uses the bean's nfTipoEmissao, which is EMISSAO_NORMAL unless the setter changed it; a
    // change affects every later build on the same instance.
    nfNota.getInfo().getIdentificacao().setTipoEmissao(nfTipoEmissao);

    // The notice is prepended to the taxpayer info. If that info is null, only the notice is
    // kept.
    nfNota.getInfo().getInformacoesAdicionais().setInformacoesComplementaresInteresseContribuinte("NOTA SEM VALOR FISCAL - EMITIDA COMO PRÉVIA \n"+
    Objects.toString(nfNota.getInfo().getInformacoesAdicionais().getInformacoesComplementaresInteresseContribuinte(), ""));
    final NFNotaProcessada nfNotaProcessada = new NFNotaProcessada();
    nfNotaProcessada.setNota(nfNota);
    nfNotaProcessada.setVersao(BigDecimal.valueOf(4));
    nfNotaProcessada.setProtocolo(getNFProtocolo());
    // Replaces the placeholder key from getNFProtocoloInfo with the note's access key, so the
    // protocol and the note refer to the same key.
    nfNotaProcessada.getProtocolo().getProtocoloInfo().setChave(nfNota.getInfo().getChaveAcesso());

    // Exit trace; unlike the entry trace it is not wrapped in try/catch, so a failure here
    // propagates to the caller.
    LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
    }.getClass().getEnclosingMethod(), "Finalizado prévia da nota", 131);
    return nfNotaProcessada;
  }
  
  /**
   * Each call builds a new protocol with fresh placeholder info and the version from
   * FaturaNFService.VERSAO_NF.
   */
  public static NFProtocolo getNFProtocolo() {
    final NFProtocolo nfProtocolo = new NFProtocolo();
    nfProtocolo.setProtocoloInfo(getNFProtocoloInfo());
    nfProtocolo.setVersao(FaturaNFService.VERSAO_NF);
    return nfProtocolo;
  }

  // Dummy protocol data for a preview note without fiscal value
  public static NFProtocoloInfo getNFProtocoloInfo() {
    // Every field is fixed except the receipt time, which is the current zoned time formatted as
    // date, 'T', time and zone offset, e.g. an offset of -03:00; the environment is always
    // HOMOLOGACAO.
    final NFProtocoloInfo nfProtocoloInfo = new NFProtocoloInfo();
    nfProtocoloInfo.setAmbiente(DFAmbiente.HOMOLOGACAO);
    nfProtocoloInfo.setChave("EAIOjea");
    nfProtocoloInfo.setDataRecebimento(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(ZonedDateTime.now()));
    nfProtocoloInfo.setMotivo("PREVIA ENVIO");
    nfProtocoloInfo.setNumeroProtocolo("SEM VALOR FISCAL");
    nfProtocoloInfo.setStatus("OK");
    nfProtocoloInfo.setValidador("gfsfgsrg");
    nfProtocoloInfo.setVersaoAplicacao("4.00");
    nfProtocoloInfo.setIdentificador("ID798456123");
    return nfProtocoloInfo;
  }
  
  /**
   * Instance state read by every build call; defaults to EMISSAO_NORMAL.
   */
  private NFTipoEmissao nfTipoEmissao = NFTipoEmissao.EMISSAO_NORMAL;

  /**
   * Provides the note assembled in build; injected lazily, so it is resolved on first use.
   */
  @Lazy
  @Inject
  FaturaNFService faturaNFService;

  /**
   * Equal when emission type and service are both equal, or both null.
   */
  @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NfePrevia)) return false;
        final NfePrevia other = (NfePrevia) o;
        if (!other.canEqual(this)) return false;
        final Object this$nfTipoEmissao = this.getNfTipoEmissao();
        final Object other$nfTipoEmissao = other.getNfTipoEmissao();
        if (this$nfTipoEmissao == null ? other$nfTipoEmissao != null : !this$nfTipoEmissao.equals(other$nfTipoEmissao)) return false;
        final Object this$faturaNFService = this.getFaturaNFService();
        final Object other$faturaNFService = other.getFaturaNFService();
        if (this$faturaNFService == null ? other$faturaNFService != null : !this$faturaNFService.equals(other$faturaNFService)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NfePrevia;
    }

    /**
     * Combines both field hashes with multiplier 59, using 43 for a null field.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $nfTipoEmissao = this.getNfTipoEmissao();
        result = result * PRIME + ($nfTipoEmissao == null ? 43 : $nfTipoEmissao.hashCode());
        final Object $faturaNFService = this.getFaturaNFService();
        result = result * PRIME + ($faturaNFService == null ? 43 : $faturaNFService.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NfePrevia(nfTipoEmissao=" + this.getNfTipoEmissao() + ", faturaNFService=" + this.getFaturaNFService() + ")";
    }

    public NFTipoEmissao getNfTipoEmissao() {
        return this.nfTipoEmissao;
    }

    public FaturaNFService getFaturaNFService() {
        return this.faturaNFService;
    }

    public void setNfTipoEmissao(final NFTipoEmissao nfTipoEmissao) {
        this.nfTipoEmissao = nfTipoEmissao;
    }

    public void setFaturaNFService(final FaturaNFService faturaNFService) {
        this.faturaNFService = faturaNFService;
    }
}
