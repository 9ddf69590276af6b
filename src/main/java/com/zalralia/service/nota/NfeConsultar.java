/*
 * Queries the current state of an already issued NF-e for one FatDoctoC by its access key and
 * parses the XML reply into an NFNotaConsultaRetorno. Depending on the reply status, it copies
 * protocol data onto the document and, for status 101, also copies cancellation-event data.
 * Progress goes to the caller's ObjectProperty<SimpleLog>: each update replaces the value with a
 * copy of the previous SimpleLog that differs in one field, so listeners see every step. Once past
 * the filial and diretiva checks, the document is saved whether the query succeeds or fails, and
 * any failure reaches the caller wrapped in a new Exception.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.NFRetornoStatus;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFProtocoloEvento;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.monads.Try;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDateTime;
import java.util.Optional;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class NfeConsultar {
  protected static final Logger logger = LoggerFactory.getLogger(NfeConsultar.class);
  
  /**
   * Supplies the raw consultation XML for an access key; it is the only source of the reply parsed
   * below.
   */
  @Lazy
  @Inject
  FaturaNFService faturaNFService;
  
  /**
   * Saves the document at the end of both the success path and the failure path.
   */
  @Lazy
  @Inject
  FatDoctoCCommandService fatDoctoCCommandService;
  
  /**
   * Filial and diretiva must be loaded, or IllegalArgumentException is thrown before any progress
   * update and without saving. Returns the parsed reply in an Optional; on status 217 or 562 it
   * throws instead, after putting the status and motivo in the log.
   */
  public Optional<NFNotaConsultaRetorno> consultar(
      FatDoctoC fatDoctoC, NFeConfig config, ObjectProperty<SimpleLog> sp) throws Exception {
    // Entry tracing is best effort: a failure here is printed and the query continues.
    try {
      LogAction.printLog(
          LogActionEnum.ALL,
          this.getClass(),
          new Object() {}.getClass().getEnclosingMethod(),
          Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (fatDoctoC.getFilial() == null) {
      throw new IllegalArgumentException(
          "FILIAL Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
    }

    if (fatDoctoC.getDiretiva() == null) {
      throw new IllegalArgumentException(
          "Diretivas Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
    }

    Optional<NFNotaConsultaRetorno> retorno = Optional.empty();
    // Progress runs on a 0 to 100 scale, and max is set before any workDone value is reported
    // against it.
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100));
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1));
    try {
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1).setMax(100));
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Iniciando consulta ..."));
      // A transaction whose diretiva does not flag NF-e stops here; the catch below still saves
      // the document and rethrows the exception wrapped.
      if (!fatDoctoC.getDiretiva().isD119NFe()) {
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100).setMax(100));
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("ERRO Transacao nao emite NF-e ...\n"));

        logger.debug("ERRO Transacao nao emite NF-e ...\n");
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("Verifique a configuracao da Transacao ...\n"));
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("PROCESSAMENTO INTERROMPIDO EM..."));
        throw new Exception("ERRO Transacao nao emite NF-e");
      }
      String chave = fatDoctoC.getNfechaveacesso();
      System.out.println(LocalDateTime.now() + " | iniciando consulta ...\n");

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(10).setMax(100));
      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog("preparando consulta Nfe :" + chave));
      // A blank key fails before any remote call, after the progress message has already shown the
      // empty key.
      if (StringUtils.isBlank(chave)) {
        throw new IllegalArgumentException("Chave da nota não encontrada");
      }
      String respostaXml = this.faturaNFService.consultaNFeAsString(config, chave);
      System.out.println(respostaXml);

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog(respostaXml));
      // Every "&null;" occurrence is removed from the reply text before DFPersister reads it into
      // the reply type.
      NFNotaConsultaRetorno consultaNFe =
          new DFPersister(false)
              .read(NFNotaConsultaRetorno.class, respostaXml.replaceAll("&null;", ""));
      retorno = Optional.ofNullable(consultaNFe);
      System.out.println(consultaNFe);

      // The reply's string form is stored as event text before any status branching, so it is
      // included in the save on every later path, including failures.
      fatDoctoC.setNfeeventos(consultaNFe.toString());
      System.out.println(LocalDateTime.now() + " | preparando consulta Nfe ...");
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(60).setMax(100));

      System.out.println(fatDoctoC.getNfelog());
      System.out.println(
          "\n| info " + consultaNFe.getStatus() + "\n| info " + consultaNFe.getMotivo());
      logger.debug(
          "\n Retorno da consulta do recibo da NFe \n"
              + LocalDateTime.now()
              + " | CStat: "
              + consultaNFe.getStatus()
              + "\n"
              + LocalDateTime.now()
              + " | XMotivo: "
              + consultaNFe.getMotivo()
              + "\n");
      // Status 217 or 562 ends the query as a failure: the thrown exception is caught below, which
      // saves the document with the event text already set.
      if (consultaNFe.getStatus().equals("217") || consultaNFe.getStatus().equals("562")) {
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("Status NFe:"
                        + consultaNFe.getStatus()
                        + " - "
                        + consultaNFe.getMotivo()
                        + "..."));
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100).setMax(100));
        throw new Exception(consultaNFe.getStatus() + " - " + consultaNFe.getMotivo());
      } else {
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(70).setMax(100));
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("Status NFe:"
                        + consultaNFe.getStatus()
                        + " - "
                        + consultaNFe.getMotivo()
                        + "...\n"));
        System.out.println(
            LocalDateTime.now()
                + " | Status NFe:"
                + consultaNFe.getStatus()
                + " "
                + consultaNFe.getMotivo()
                + "...\n");
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(80).setMax(100));

        // For status 100, 205 or 206 the protocol fields of the reply are copied onto the
        // document, so the reply must carry protocol info for these getters.
        if (consultaNFe.getStatus().equals("100")
            || consultaNFe.getStatus().equals("205")
            || consultaNFe.getStatus().equals("206")) {
          fatDoctoC.setNfexmlretconssitnfe(consultaNFe.toString());
          // Takes characters 25 to 33 of the protocol key, nine in all, and parses them with
          // Long.valueOf; for a 44-character key these are its 26th to 34th characters. A
          // non-digit there throws NumberFormatException, which the catch below handles like any
          // other failure.
          fatDoctoC.setNumeroDocto(
              Long.valueOf(
                  consultaNFe.getProtocolo().getProtocoloInfo().getChave().substring(25, 34)));
          fatDoctoC.setNfexmotivo(consultaNFe.getMotivo());
          fatDoctoC.setNfeprotocolo(consultaNFe.getProtocolo().getProtocoloInfo().getNumeroProtocolo());
          fatDoctoC.setNfedigestvalue(consultaNFe.getProtocolo().getProtocoloInfo().getValidador());
          fatDoctoC.setNfesituacao(consultaNFe.getProtocolo().getProtocoloInfo().getMotivo());
          fatDoctoC.setNfeambiente(consultaNFe.getProtocolo().getProtocoloInfo().getAmbiente() + "");
          System.out.println(
              LocalDateTime.now()
                  + " | Status NFe:"
                  + consultaNFe.getStatus()
                  + " "
                  + consultaNFe.getMotivo()
                  + "...\n");

          // The processed XML is rebuilt only when the reply status is 100, statuslcto is not 97
          // and maps to code 204, and the stored NfeXml is non-blank and contains this key. In
          // that case the stored lote is parsed and combined with the reply into a processed note.
          if (NFRetornoStatus.valueOfCodigo(consultaNFe.getStatus())
                  .equals(NFRetornoStatus.CODIGO_100)
              && fatDoctoC.getStatuslcto().intValue() != 97
              && NFRetornoStatus.valueOfCodigo(fatDoctoC.getStatuslcto().intValue())
                  .equals(NFRetornoStatus.CODIGO_204)
              && StringUtils.isNotBlank(fatDoctoC.getNfexml())
              && StringUtils.contains(fatDoctoC.getNfexml(), chave)) {
            NFLoteEnvio loteEnvio =
                new DFPersister(false).read(NFLoteEnvio.class, fatDoctoC.getNfexml());
            NFNotaProcessada nfNotaProcessada =
                FatDoctoCQueryService.getNotaProcessada(loteEnvio, consultaNFe);
            // A missing link anywhere in the QR-code chain yields an empty string instead of a
            // failure.
            fatDoctoC.setNfeQrcode(
                Try.ofFailable(() -> nfNotaProcessada.getNota().getInfoSuplementar().getQrCode())
                    .orElse(""));
            fatDoctoC.setNfexmldistribuicao(nfNotaProcessada.toString());
            fatDoctoC.setNfecstat(consultaNFe.getProtocolo().getProtocoloInfo().getStatus());
            // statuslcto takes the protocol status parsed as an int, e.g. "100" becomes 100, so a
            // later query with the same status no longer matches the 204 condition above.
            fatDoctoC.setStatuslcto(
                Integer.parseInt(consultaNFe.getProtocolo().getProtocoloInfo().getStatus()));
          } else if (NFRetornoStatus.valueOfCodigo(consultaNFe.getStatus())
                  .equals(NFRetornoStatus.CODIGO_100)
              && fatDoctoC.getStatuslcto().intValue() == 97) {
            // With statuslcto 97 and a reply of 100, only the status fields change and no XML is
            // rebuilt.
            fatDoctoC.setNfecstat(consultaNFe.getProtocolo().getProtocoloInfo().getStatus());
            fatDoctoC.setStatuslcto(
                Integer.parseInt(consultaNFe.getProtocolo().getProtocoloInfo().getStatus()));
          }
          sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(90).setMax(100));
        }

        // Status 101 is not in the list above, so only this block handles it: protocol fields are
        // copied, and statuslcto is set from the protocol status and may then be overwritten by a
        // matching event.
        if (consultaNFe.getStatus().equals("101")) {
          sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(91).setMax(100));
          sp.setValue(
              new SimpleLog()
                  .copyFrom(sp.getValue())
                  .setLog("Obtendo dados do cancelamento da NF-e..."));
          System.out.println(
              LocalDateTime.now() + " | OK: Obtendo dados do cancelamento da NF-e...\n");
          fatDoctoC.setNfecstat(consultaNFe.getProtocolo().getProtocoloInfo().getStatus());
          fatDoctoC.setNfexmotivo(consultaNFe.getProtocolo().getProtocoloInfo().getMotivo());

          fatDoctoC.setNfeprotocolo(
              consultaNFe.getProtocolo().getProtocoloInfo().getNumeroProtocolo());
          fatDoctoC.setNfedigestvalue(consultaNFe.getProtocolo().getProtocoloInfo().getValidador());
          fatDoctoC.setNfesituacao(consultaNFe.getProtocolo().getProtocoloInfo().getMotivo());
          fatDoctoC.setNfeambiente(
              consultaNFe.getProtocolo().getProtocoloInfo().getAmbiente() + "");
          fatDoctoC.setStatuslcto(
              Integer.parseInt(consultaNFe.getProtocolo().getProtocoloInfo().getStatus()));

          // Each event with code 110111 overwrites statuslcto and the cancellation fields with its
          // own return data, so if several match, the last one in the list wins.
          for (int i = 0; i < consultaNFe.getProtocoloEvento().size(); i++) {
            if (consultaNFe
                .getProtocoloEvento()
                .get(i)
                .getEvento()
                .getInfoEvento()
                .getCodigoEvento()
                .equals("110111")) {
              // The status code is concatenated with "" first, so parseInt always receives its
              // string form.
              fatDoctoC.setStatuslcto(
                  Integer.parseInt(
                      consultaNFe
                              .getProtocoloEvento()
                              .get(i)
                              .getInfoEventoRetorno()
                              .getInfoEventoRetorno()
                              .getCodigoStatus()
                          + ""));
              fatDoctoC.setNfecstatcanc(
                  consultaNFe
                          .getProtocoloEvento()
                          .get(i)
                          .getInfoEventoRetorno()
                          .getInfoEventoRetorno()
                          .getCodigoStatus()
                      + "");
              fatDoctoC.setNfexmotivocanc(
                  consultaNFe
                      .getProtocoloEvento()
                      .get(i)
                      .getInfoEventoRetorno()
                      .getInfoEventoRetorno()
                      .getMotivo());
              fatDoctoC.setNfeprotocolocanc(
                  consultaNFe
                      .getProtocoloEvento()
                      .get(i)
                      .getInfoEventoRetorno()
                      .getInfoEventoRetorno()
                      .getNumeroProtocolo());
            }
          }
        }
        // These progress steps only advance the bar and messages; no document field changes
        // between here and the save.
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(95).setMax(100));
        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog("Atualizando dados da consulta ! Aguarde ..."));
        System.out.println(LocalDateTime.now() + " | OK: Atualizando dados da consulta ...\n");

        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(96).setMax(100));

        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(99).setMax(100));
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Dados atualizados com sucesso..."));
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Consulta da NF-e concluida com sucesso..."));
        System.out.println(LocalDateTime.now() + " | Consulta da NF-e concluida com sucesso ...\nStatus NFe:"+consultaNFe.getStatus()+" "+consultaNFe.getMotivo());
      }
      // Reached only after the failure statuses have been ruled out; a single save covers every
      // field set above.
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100).setMax(100));
      fatDoctoCCommandService.saveOrUpdate(fatDoctoC);
      return retorno;
    } catch (Exception e) {
      // Parsing errors, the remote call, missing fields and the deliberate throws above all land
      // here. The root-cause message goes to the progress log, the document is saved with whatever
      // was set before the failure, and the original exception is rethrown as the cause of a plain
      // Exception.
      e.printStackTrace();

      System.out.println(e.getLocalizedMessage() + " ...");
      System.out.println("\n" + ExceptionUtils.getStackTrace(e));

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("\n" + ExceptionUtils.getRootCauseMessage(e)));
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100).setMax(100));
      fatDoctoCCommandService.saveOrUpdate(fatDoctoC);
      throw new Exception(e);
    }
  }

  /**
   * Two instances are equal when both injected services are equal or both are null; canEqual lets
   * a subclass refuse equality with this class.
   */
  @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NfeConsultar)) return false;
        final NfeConsultar other = (NfeConsultar) o;
        if (!other.canEqual(this)) return false;
        final Object this$faturaNFService = this.getFaturaNFService();
        final Object other$faturaNFService = other.getFaturaNFService();
        if (this$faturaNFService == null ? other$faturaNFService != null : !this$faturaNFService.equals(other$faturaNFService)) return false;
        final Object this$fatDoctoCCommandService = this.getFatDoctoCCommandService();
        final Object other$fatDoctoCCommandService = other.getFatDoctoCCommandService();
        if (this$fatDoctoCCommandService == null ? other$fatDoctoCCommandService != null : !this$fatDoctoCCommandService.equals(other$fatDoctoCCommandService)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NfeConsultar;
    }

    /**
     * Combines the two service hashes with multiplier 59, using 43 for a null one; with both null
     * the result is (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $faturaNFService = this.getFaturaNFService();
        result = result * PRIME + ($faturaNFService == null ? 43 : $faturaNFService.hashCode());
        final Object $fatDoctoCCommandService = this.getFatDoctoCCommandService();
        result = result * PRIME + ($fatDoctoCCommandService == null ? 43 : $fatDoctoCCommandService.hashCode());
        return result;
    }

    /**
     * The output embeds each service's own toString, so its content depends on those objects.
     */
    @Override
    public String toString() {
        return "NfeConsultar(faturaNFService=" + this.getFaturaNFService() + ", fatDoctoCCommandService=" + this.getFatDoctoCCommandService() + ")";
    }

    public FaturaNFService getFaturaNFService() {
        return this.faturaNFService;
    }

    public FatDoctoCCommandService getFatDoctoCCommandService() {
        return this.fatDoctoCCommandService;
    }

    public void setFaturaNFService(final FaturaNFService faturaNFService) {
        this.faturaNFService = faturaNFService;
    }

    public void setFatDoctoCCommandService(final FatDoctoCCommandService fatDoctoCCommandService) {
        this.fatDoctoCCommandService = fatDoctoCCommandService;
    }
}
