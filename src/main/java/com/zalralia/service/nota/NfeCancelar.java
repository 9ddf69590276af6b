/*
 * Cancels an NF-e for one FatDoctoC record and reports progress through a JavaFX SimpleLog
 * property. It sends a cancellation event through FaturaNFService, then tries a follow-up status
 * query. When an event entry returns status 135 or 136, it copies that entry's status, reason and
 * protocol onto the record and saves it through FatDoctoCCommandService. Each progress step
 * replaces the property's value with a fresh SimpleLog copied from the current one, then changes
 * one or two fields. Any failure inside the main block, including an unconfirmed cancellation, is
 * logged to the property, sets progress to 100 and is rethrown as a new Exception carrying only
 * the message.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.monads.Try;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDateTime;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@RequiredArgsConstructor
@Data
public class NfeCancelar {

  protected static final Logger logger = LoggerFactory.getLogger(NfeCancelar.class);

  @Lazy
  @Inject
  FaturaNFService faturaNFService;

  @Lazy
  @Inject
  FatDoctoCCommandService fatDoctoCCommandService;

  /**
   * Returns true only when at least one event entry confirms the cancellation; in every other case
   * it throws. motivo is trimmed before use, so a null motivo throws inside the try.
   */
  public boolean cancelar(FatDoctoC fatDoctoC, NFeConfig config, ObjectProperty<SimpleLog> sp,
      String motivo) throws Exception {

    try {
      LogAction.printLog(LogActionEnum.ALL, getClass(),
          new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    // These checks run before any progress is published and sit outside the try, so they propagate
    // unwrapped and leave sp unchanged.
    if (fatDoctoC.getFilial() == null) {
      throw new IllegalArgumentException(
          "FILIAL Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
    }

    if (fatDoctoC.getDiretiva() == null) {
      throw new IllegalArgumentException(
          "Diretivas Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
    }
 
    // Progress uses a 0–100 scale and advances through 1, 25, 40, 60 and 80. It reaches 100 on
    // success and is also forced to 100 on failure.
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100L));
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1L));
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Iniciando cancelamento ..."));


    try {

      System.out.println(LocalDateTime.now() + " | Iniciando cancelamento ...\n");


      sp.setValue(
          new SimpleLog().copyFrom(sp.getValue()).setWorkDone(25L).setMax(100L)
              );
      sp.setValue(new SimpleLog().copyFrom(sp.getValue())
          .setLog("Preparando evento de cancelamento da Nfe ...\n"));

      System.out
          .println(LocalDateTime.now() + " | preparando evento de cancelamento da Nfe ...\n");

      sp.setValue(
          new SimpleLog().copyFrom(sp.getValue()).setWorkDone(40L).setMax(100L)
              );

      // Parses the stored distribution XML into an NFNotaProcessada. Any exception while parsing
      // yields null through Try.orElse instead of aborting the cancellation.
      String xmlDist = fatDoctoC.getNfexmldistribuicao();
      NFNotaProcessada nfNotaProcessada =
          Try.ofFailable(() -> new DFPersister(false).read(NFNotaProcessada.class, xmlDist)).orElse(null);


      sp.setValue(
          new SimpleLog().copyFrom(sp.getValue()).setWorkDone(60L).setMax(100L)
              );

      NFEnviaEventoRetorno cancelaNFe = null;
      // With a parsed note the service receives the whole processed note. Without one it falls
      // back to the stored access key and protocol, both trimmed.
      if (nfNotaProcessada != null)
        cancelaNFe = faturaNFService.cancelaNFe(config, nfNotaProcessada, motivo.trim());
      else
        cancelaNFe = faturaNFService.cancelaNFe(config, 
        fatDoctoC.getNfechaveacesso().trim(),
          fatDoctoC.getNfeprotocolo().trim(), motivo.trim());

      // The status query is best effort and any exception is printed and ignored. When no note was
      // parsed, reading its access key fails, so the query is skipped through this catch.
      try {

        String s = faturaNFService.consultaNFeAsString(config,
            nfNotaProcessada.getNota().getInfo().getChaveAcesso());

        // The literal "&null;" is stripped from the response text before it is parsed.
        NFNotaConsultaRetorno consultaNFe =
            new DFPersister(false).read(NFNotaConsultaRetorno.class, s.replaceAll("&null;", ""));

        System.out.println(consultaNFe);

        fatDoctoC.setNfeeventos(consultaNFe.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }



      sp.setValue(
          new SimpleLog().copyFrom(sp.getValue()).setWorkDone(80L).setMax(100L)
              );

      sp.setValue(new SimpleLog().copyFrom(sp.getValue())
          .setLog("Finalizando evento de cancelamento da Nfe ...\n"));

      System.out
          .println(LocalDateTime.now() + " | Finalizando evento de cancelamento da Nfe ...\n");

      String xmlAssinado = cancelaNFe.toString();
      // This overwrites any query result stored above, so nfeeventos ends up holding the
      // cancellation response text.
      fatDoctoC.setNfeeventos(xmlAssinado);

      System.out.println("\n| info " + cancelaNFe.getCodigoStatusReposta() + "\n| info "
          + cancelaNFe.getMotivo());

      // msgError is assigned inside the print expressions, so it holds the OK line or, once
      // entries are read, the last entry's status and reason. It becomes the exception message
      // when no entry confirms the cancellation.
      boolean cancelConfirm = false;
      String msgError = "";
      // A batch status of 128, 135 or 136 only opens the per-entry check; confirmation depends on
      // each entry's own status.
      if (cancelaNFe.getCodigoStatusReposta().intValue() == 128
          || cancelaNFe.getCodigoStatusReposta().intValue() == 135
          || cancelaNFe.getCodigoStatusReposta().intValue() == 136) {

        sp.setValue(
            new SimpleLog().copyFrom(sp.getValue()).setLog("OK: "
                + cancelaNFe.getCodigoStatusReposta() + " - " + cancelaNFe.getMotivo().trim()
                + "...\n"));
        System.out.println(
            (msgError = LocalDateTime.now() + " | OK: " + cancelaNFe.getCodigoStatusReposta() + " - "
                + cancelaNFe.getMotivo().trim()) + "...\n");

        for (int i = 0; i < cancelaNFe.getEventoRetorno().size(); i++) {
          sp.setValue(new SimpleLog().copyFrom(sp.getValue())
              .setLog("RETORNADO: "
                  + cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getCodigoStatus()
                  + " - " + cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getMotivo()
                      .trim()
                  + "...\n"));

          System.out
              .println(LocalDateTime.now() + " | RETORNADO: "
                  + (msgError = cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno()
                      .getCodigoStatus()
                  + " - " + cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getMotivo()
                      .trim())
                  + "...\n");

          // Every entry with status 135 or 136 sets the fields and saves again, so with several
          // such entries the last one's values remain.
          if (cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getCodigoStatus()
              .intValue() == 135
              || cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getCodigoStatus()
                  .intValue() == 136) {

            fatDoctoC.setStatuslcto(
                cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getCodigoStatus());
            fatDoctoC.setNfecstatcanc(
                cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getCodigoStatus() + "");
            fatDoctoC
                .setNfexmotivocanc(cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getMotivo());
            fatDoctoC.setNfeprotocolocanc(
                cancelaNFe.getEventoRetorno().get(i).getInfoEventoRetorno().getNumeroProtocolo());

            sp.setValue(
                new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L).setMax(100L)
                    );

            sp.setValue(new SimpleLog().copyFrom(sp.getValue())
                .setLog("Cancelamento da NF-e concluida com sucesso...\n"));

            System.out.println(LocalDateTime.now()
                + " | Cancelamento da NF-e concluida com sucesso ...\n");

            fatDoctoCCommandService.saveOrUpdate(fatDoctoC);
            cancelConfirm = true;
          }

        }
      }

      // Reached when the batch status was not accepted or no entry returned 135 or 136. The thrown
      // exception is reported to sp by the catch below before being rethrown.
      if (!cancelConfirm) {
        System.out.println("\n Retorno do evento de cancelamento da NFe " + "\n"
            + LocalDateTime.now() + " | CStat: " + cancelaNFe.getCodigoStatusReposta() + "\n"
            + LocalDateTime.now() + " | XMotivo: " + cancelaNFe.getMotivo() + "\n");

        sp.setValue(new SimpleLog().copyFrom(sp.getValue())
            .setLog("ERRO: Cancelamento da NF-e não concluido ...\n"));

        System.out.println(
            LocalDateTime.now() + " | ERRO: Cancelamento da NF-e não concluido ...\n");
        throw new Exception(msgError);

      }

    } catch (Exception e) {
      e.printStackTrace();
      // ExceptionUtils.getRootCauseMessage sends the innermost cause's message to the log. The
      // rethrown Exception keeps only the localized message, not the original exception as its
      // cause.
      sp.setValue(new SimpleLog().copyFrom(sp.getValue())
          .setLog("\n"+ExceptionUtils.getRootCauseMessage(e)));
      sp.setValue(
          new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L).setMax(100L)
              );
      throw new Exception(e.getLocalizedMessage());
    }

    return true;

  }

}
