/*
 * Closes an MDF-e for one FatDoctoC record by sending a closing event through FaturaMDFeService.
 * When the event comes back with status 135 or 136, it copies the event's status, reason, protocol
 * and description onto the record and saves it through FatDoctoCCommandService. Both services are
 * field-injected with @Lazy, so they are resolved when first used. The single public method
 * validates the record, wraps the config in MDFeConfigJkaw, sends the event and prints each stage
 * to standard output. It rethrows any failure inside the event block wrapped in a new Exception.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.mdfe3.classes.nota.evento.MDFeRetorno;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@RequiredArgsConstructor
@Data
public class MdfeEncerrar {

  protected static final Logger logger = LoggerFactory.getLogger(MdfeEncerrar.class);

  @Lazy
  @Inject
  FaturaMDFeService faturaMDFeService;

  @Lazy
  @Inject
  FatDoctoCCommandService fatDoctoCCommandService;

  /**
   * Returns true whenever the event call and its handling finish without throwing, whatever status
   * comes back. Only statuses 135 and 136 change fatDoctoC and persist it.
   */
  public boolean encerrar(FatDoctoC fatDoctoC, ConfigJkaw config, ObjectProperty<SimpleLog> sp) throws Exception {

    // Entry logging is best effort: a failure here is printed and the method carries on.
    try {
      LogAction.printLog(
          LogActionEnum.ALL, getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    MDFeConfigJkaw mdFeConfigJkaw = new MDFeConfigJkaw(config);

    // The filial is required because its municipality supplies both the IBGE code and the state
    // sent with the event. Both checks sit outside the try below, so they reach the caller as
    // plain IllegalArgumentException.
    if (fatDoctoC.getFilial()== null) {
      throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:"
          +fatDoctoC.getControle());
    }

    if (fatDoctoC.getDiretiva()== null) {
      throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:"
          +fatDoctoC.getControle());
    }

    try {

      System.out.println("Iniciando encerramento ...\n");

      System.out.println(LocalDateTime.now() + " | Iniciando encerramento ...\n");

      System.out.println("Preparando evento de encerramento do MDF-e ...\n"
          + fatDoctoC.getNfechaveacesso());

      System.out.println(
          LocalDateTime.now() + " | preparando evento de encerramento do MDF-e ...\n");

      // The IBGE code is formatted with %7d, which left-pads with spaces to width 7: 3550308 is
      // unchanged, while 12345 becomes two spaces followed by 12345. The state comes from the
      // municipality's UF code via DFUnidadeFederativa.valueOfCodigo, and the closing date is
      // today's local date. The access key and protocol are trimmed, so a null in either throws
      // and is wrapped by the catch below.
      MDFeRetorno retornoEncerramento = faturaMDFeService.encerraMDF(
                       mdFeConfigJkaw,
                       fatDoctoC.getNfechaveacesso().trim(),
                       fatDoctoC.getNfeprotocolo().trim(),
                       String.format("%7d", fatDoctoC.getFilial().getCadMun().getCodigoibge()),
                       LocalDate.now(),
                       DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getUf())
          );

      System.out.println("Processando Evento. Aguarde ...\n");
      System.out.println(LocalDateTime.now() + " | Processando Evento. Aguarde ...\n");


      // Statuses 128, 135 and 136 are all printed as returned. Only the nested test for 135 or 136
      // updates the record, so 128 is reported but leaves fatDoctoC untouched.
      if (retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(128)
          || retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(135)
          || retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(136)) {

        System.out.println("OK: " + retornoEncerramento.getEventoRetorno().getCodigoStatus()
            + " - " + retornoEncerramento.getEventoRetorno().getMotivo().trim() + "...\n");

        System.out.println(LocalDateTime.now() + " | OK: "
            + retornoEncerramento.getEventoRetorno().getCodigoStatus()
            + " - " + retornoEncerramento.getEventoRetorno().getMotivo().trim() + "...\n");

        System.out.println("RETORNADO: " + retornoEncerramento.getEventoRetorno().getCodigoStatus()
            + " - " + retornoEncerramento.getEventoRetorno().getMotivo().trim() + "...\n");

        System.out.println(LocalDateTime.now() + " | RETORNADO: "
            + retornoEncerramento.getEventoRetorno().getCodigoStatus()
            + " - " + retornoEncerramento.getEventoRetorno().getMotivo().trim() + "...\n");


        if (retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(135)
            || retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(136)) {

          // statuslcto keeps the numeric status while nfecstatcanc stores it as text, so 135
          // becomes "135". The reason is written to both nfexmotivocanc and statusdocto.
          fatDoctoC.setStatuslcto(retornoEncerramento.getEventoRetorno().getCodigoStatus());
          fatDoctoC.setNfecstatcanc(retornoEncerramento.getEventoRetorno().getCodigoStatus()+"");
          fatDoctoC.setNfexmotivocanc(retornoEncerramento.getEventoRetorno().getMotivo());
          fatDoctoC.setNfeprotocolocanc(retornoEncerramento.getEventoRetorno().getNumeroProtocolo());
          fatDoctoC.setNfedescevento(retornoEncerramento.getEventoRetorno().getDescricaoEvento());
          fatDoctoC.setStatusdocto(retornoEncerramento.getEventoRetorno().getMotivo());

          System.out.println("Encerramento da NF-e concluida com sucesso...\n");

          System.out.println(LocalDateTime.now()
              + " | Encerramento do MDF-e concluida com sucesso ...\n");

          // Saved after every event field is set, so the stored row carries the full result.
          fatDoctoCCommandService.saveOrUpdate(fatDoctoC);

        }

      }

      System.out.println(
          "\n Retorno do evento de encerramento do MDF-e " + "\n"
              + LocalDateTime.now()
              + " | CStat: " + retornoEncerramento.getEventoRetorno().getCodigoStatus() + "\n"
              + LocalDateTime.now()
              + " | XMotivo: " + retornoEncerramento.getEventoRetorno().getMotivo() + "\n");

      // Any status other than 135 or 136, including 128, only prints an error. No exception is
      // raised and the method still returns true.
      if (!(retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(135)
          || retornoEncerramento.getEventoRetorno().getCodigoStatus().equals(136))) {
        System.out.println("ERRO: Encerramento da NF-e não concluido ...\n");

        System.out.println(
            "     " + retornoEncerramento.getEventoRetorno().getCodigoStatus()
            + "-" + retornoEncerramento.getEventoRetorno().getMotivo());

        System.out.println(
            LocalDateTime.now()
            + " | ERRO: Encerramento da NF-e não concluido ...\n");
      }


    } catch (Exception e) {
      // The original exception becomes the cause of the rethrown one, so callers can still reach
      // it.
      e.printStackTrace();
      System.out.println("ERRO: " + e.getMessage() + "\n");
      System.out.println(LocalDateTime.now() + " | " + e.getLocalizedMessage() + "\n");
      throw new Exception(e);
    }

    return true;

  }

}
