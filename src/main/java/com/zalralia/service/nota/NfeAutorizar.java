/*
 * Sends one fiscal document to the SEFAZ web service for authorization and records the outcome on
 * its FatDoctoC entity. build refuses documents whose status blocks a resend. It then builds the
 * note through FaturaNFService, signs it and sends it through WSFacade as a synchronous batch
 * holding one note, parses the reply, and gathers access key, protocol, status and XML when the
 * returned status counts as authorized. finished writes those values onto the entity with defaults
 * and length limits, can fill and print a report on a worker thread, and then saves the entity.
 * Progress and timing go to the caller's ObjectProperty<SimpleLog>, and each failure in build is
 * rethrown before finished runs.
 */
package com.zalralia.service.nota;

import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;
import static org.apache.commons.lang3.StringUtils.defaultString;
import static org.apache.commons.lang3.StringUtils.length;
import static org.apache.commons.lang3.StringUtils.substring;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.NotaFiscalChaveParser;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocolo;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocoloInfo;
import com.fincatto.documentofiscal.nfe400.classes.NFRetornoStatus;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvioRetorno;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvioRetornoDados;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteIndicadorProcessamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.webservices.WSFacade;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import lombok.Data;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Data
@Service
@Configurable(preConstruction = true, dependencyCheck = true)
@Lazy
public class NfeAutorizar {

  /**
   * Copied onto every note that build sends; it stays EMISSAO_NORMAL unless the generated setter
   * is called first.
   */
  private NFTipoEmissao nfTipoEmissao = NFTipoEmissao.EMISSAO_NORMAL;

  /**
   * Builds the NFNota from the document. It also receives the stopwatch and progress property so
   * it can report its own steps.
   */
  @Lazy
  @Inject
  FaturaNFService faturaNFService;

  /**
   * Used only in finished, where saveAndFlush persists the entity after all fields are set.
   */
  @Lazy
  @Inject
  FatDoctoCRepository fatDoctoCRepository;


  /**
   * Used by build before the note is built, and inside the print task to find the branch logo.
   */
  @Lazy
  @Inject
  FatDoctoCQueryService fatDoctoCQueryService;


  // RETORNA UMA NOTA PROCESSADA ONDE É USADA PARA GRAVAR O XML DE DISTRIBUICAO E O
  // NOTA PROCESSADA STATUS
  public NFNotaProcessada build(FatDoctoC fatDoctoC, NFeConfig config, ObjectProperty<SimpleLog> sp)
      throws Exception {

    // Logging is wrapped so that a failure here is only printed and never stops the authorization.
    try {
      // The anonymous class's enclosing method gives the Method object for build itself, which is
      // passed to the logger.
      LogAction
          .printLog(
              LogActionEnum.ALL,
              this.getClass(),
              new Object() {}.getClass().getEnclosingMethod(),
              Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Each update builds a new SimpleLog copied from the current one. The property therefore
    // receives a different instance and its listeners are notified, which would not happen if the
    // same object were changed in place.
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100L));
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1L));

    NFNotaProcessada nfNotaProcessada = null;


    // The check runs before any numbering, XML or network work, so a rejected document is left as
    // it came in.
    int statusDFe = fatDoctoC.getStatuslcto();

    // STATUS QUE IMPEDEM UM NOVO ENVIO
    if (statusDFe == 100 || statusDFe == 132 || statusDFe == 135 || statusDFe == 204
        || statusDFe == 205 || statusDFe == 301 || statusDFe == 302 || statusDFe == 303) {
      throw new IllegalArgumentException("A T E N Ç Ã O !\n  DOCTO: "+fatDoctoC.getControle()+" STATUS[" + statusDFe
          + "]CANCELANDO PROCESSO DE AUTORIZAÇÃO.\n");
    }

    // Called before getNFNota so the note is built from the document as this call leaves it.
    fatDoctoCQueryService.setMaxNumeroDocto(fatDoctoC);
    String nfesituacao = "";
    String nfecstat = "";
    String nfexmotivo = "";
    String nfechaveacesso = "";
    String nfeambiente = "";
    String nfeprotocolo = "";
    String nfeXML = "";
    String nfeXMLDistribuicao = "";
    String statusdocto = "";
    String retorno = "";
    String chaveAcesso = "";
    // Left unassigned here. Every path that reaches finished assigns it from the processed note's
    // protocol, because every other exit throws.
    Integer statuslcto;
    try {
      String xmlAssinado = "";

      ConfigJkaw.getStopWatch().split();

      // The inner format turns elapsed milliseconds into seconds with three decimals, e.g. 2345 ms
      // becomes 2.345, using the default locale's decimal separator. The outer format then treats
      // the whole text as a format string.
      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog(
                  String.format(
                      String.format(
                          "%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                      + " Seg - Iniciando XML \n")));

      System.out.println(String.format("Iniciando XML \n"));

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(10L));

      ConfigJkaw.getStopWatch().split();

      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog(
                  String.format(String.format("%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
                      / 1000.) + " Seg - Configurando Nota\n")));

      System.out.println(String.format("Configurando Nota \n"));

      NFLoteEnvio lote = new NFLoteEnvio();

      // The batch id is the document's control number as text.
      lote.setIdLote(fatDoctoC.getControle() + "");
      // Synchronous processing is requested so that the protocol comes back in the same web
      // service reply that getNfeResultMsg returns.
      lote.setIndicadorProcessamento(
          NFLoteIndicadorProcessamento.PROCESSAMENTO_SINCRONO);

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(20L));
      ConfigJkaw.getStopWatch().split();

      sp.setValue(new SimpleLog().copyFrom(sp.getValue())
          .setLog(String.format(String.format("%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
              / 1000.) + " Seg - Salvando itens \n")));

      // getNFNota receives the shared stopwatch and the progress property so its own log lines
      // follow the same timeline.
      NFNota nfNota = faturaNFService.getNFNota(fatDoctoC, config, ConfigJkaw.getStopWatch(), sp);

      // Overrides whatever emission type getNFNota set with this service's field.
      nfNota.getInfo()
          .getIdentificacao()
          .setTipoEmissao(getNfTipoEmissao());

      // The batch always holds exactly one note. The later get(0) calls on the batch notes rely on
      // this.
      lote.setNotas(Collections.singletonList(nfNota));

      lote.setVersao(FaturaNFService.VERSAO_NF);

      System.out.println(lote.toString());

      // SETANO XML DE NFE
      fatDoctoC.setNfexml(ZalraliaUtils.prettyFormat(lote.toString()));

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(50L));


      ConfigJkaw.getStopWatch().split();

      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog(
                  String.format(
                      String.format(
                          "%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                      + " Seg - Enviando para a receita Aguarde: Esta operação pode "
                          + "demorar!\n")));

      System.out.println(String.format("Configurando Nota \n"));

      // The facade is built from the caller's config and is used for both signing and sending.
      WSFacade wsFacade = new WSFacade(config);
      // input keeps the signed XML exactly as produced, and that unformatted text is what gets
      // sent to the web service. The pretty version is only stored and re-read.
      String input = wsFacade.getLoteAssinado(lote).toString();

      // If formatting fails, xmlAssinado becomes an empty string. The entity then stores an empty
      // XML and the re-read below fails.
      xmlAssinado = Try.ofFailable(() -> ZalraliaUtils.prettyFormat(input)).orElse("");


      fatDoctoC.setNfexml(defaultString(xmlAssinado));
      nfeXML = xmlAssinado;

      System.out.println(xmlAssinado);

      // LENDO DO XML DOCUMENTO A NOTA ASSINADA
      try {
        // When this read fails, the error is only printed and lote keeps the unsigned batch built
        // earlier. The rest of the method then works with that batch.
        lote = new DFPersister(false).read(NFLoteEnvio.class, xmlAssinado);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The note as read back from the signed XML. Its supplementary info and signature are copied
      // onto the processed note later.
      NFNota nota = lote.getNotas().get(0);


      // RECUPERANDO OS DADOS PELO WEB SERVICE
      String autorizacaoLoteResult = wsFacade
          .getNfeResultMsg(input, nota.getInfo().getIdentificacao().getModelo()).getExtraElement()
          .toString();

      String nfexmlretenvinfe = ZalraliaUtils.prettyFormat(autorizacaoLoteResult);

      // A reply already stored on the entity that contains <cStat>100 is kept. A resend therefore
      // cannot overwrite it with a later reply.
      if (!StringUtils.containsIgnoreCase(fatDoctoC.getNfexmlretenvinfe(), "<cStat>100")) {
        fatDoctoC.setNfexmlretenvinfe(nfexmlretenvinfe);
      }

      System.out.println(nfexmlretenvinfe);


      // Every reply is appended to the entity's log text, whether or not it was authorized.
      fatDoctoC.setNfelog(fatDoctoC.getNfelog() + "\n" + nfexmlretenvinfe);

      // "&null;" is removed before every remaining "null". Removing them in the other order would
      // leave "&;" behind. The cleaned text is then bound to NFLoteEnvioRetorno.
      NFLoteEnvioRetorno loteEnvioRetorno = new DFPersister(false).read(
          NFLoteEnvioRetorno.class,
          autorizacaoLoteResult.replaceAll("&null;", "").replaceAll("null", ""));

      // Pairs the parsed reply with the batch held in lote, which is the signed one when the
      // re-read succeeded.
      NFLoteEnvioRetornoDados retornoDados = new NFLoteEnvioRetornoDados(loteEnvioRetorno, lote);

      // setando a assinatura
      retornoDados.getLoteAssinado().getNotas().get(0).setInfoSuplementar(nota.getInfoSuplementar());
      retornoDados.getLoteAssinado().getNotas().get(0).setAssinatura(nota.getAssinatura());

      // The key comes from the note built before signing, not from the reply.
      chaveAcesso = nfNota.getInfo().getChaveAcesso();

      if (retornoDados == null) {
        throw new Exception("A CONEXÃO DEMOROU OU CAIU \n SUA INTERNET PODE " +
            "ESTAR COM PROBLEMAS!");
      }


      // Both levels are checked for null, so statusdocto stays empty when the reply carries no
      // protocol info.
      if (retornoDados.getRetorno() != null && retornoDados.getRetorno().getProtocoloInfo() != null) {
        // Parses the protocol status. A non-numeric value throws NumberFormatException, which
        // reaches the outermost catch and aborts build.
        Integer.valueOf(retornoDados.getRetorno().getProtocoloInfo().getStatus());
        statusdocto = retornoDados.getRetorno()
            .getProtocoloInfo()
            .getStatus();
      }

      try {


        // These two batch statuses abort with the message below. A non-numeric batch status only
        // prints its NumberFormatException, and processing goes on.
        if (Integer.parseInt(retornoDados.getRetorno()
            .getStatus()) == 108 || Integer.parseInt(retornoDados.getRetorno()
            .getStatus()) == 109) {
          throw new Exception(
              "SERVIÇO DA RECEITA PARALIZADO!\n TENTE NOVAMENTE MAIS TARDE!");
        }


      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(50L));
      ConfigJkaw.getStopWatch().split();

      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog(
                  String.format(
                      String.format(
                          "%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                      + " Seg - Processando retorno \n")));

      System.out.println("Retorno de dados:");
      System.out.println(retornoDados.toString());

      System.out.println(String.format("Processando retorno ...\n"));

      // Builds the distribution structure from the reply. Supplementary info and signature are
      // then taken from the re-read signed note.
      nfNotaProcessada = FatDoctoCQueryService.getNotaProcessada(retornoDados);
      nfNotaProcessada.getNota().setInfoSuplementar(nota.getInfoSuplementar());
      nfNotaProcessada.getNota().setAssinatura(nota.getAssinatura());

      // Starts as the locally built note and is replaced by the note taken from the reply when the
      // status is authorized. Its environment code is read further down.
      NFNota notaAutorizada = nfNota;

      // Code chosen in order: protocol status if it can be read, else batch status, else "999".
      // Example: a reply without protocol info but with batch status "104" yields code 104. A
      // non-numeric code throws to the outermost catch.
      NFRetornoStatus nfRetornoStatus =
          NFRetornoStatus.valueOfCodigo(Integer.valueOf(Try
              .ofFailable(() -> retornoDados.getRetorno().getProtocoloInfo().getStatus())
              .orElse(Try.ofFailable(() -> retornoDados.getRetorno().getStatus()).orElse("999"))));
      // Failures in this block are logged and printed only. They do not stop the validation that
      // follows.
      try {
        if (nfRetornoStatus.isAutorizado()) {

          ConfigJkaw.getStopWatch().split();

          sp.setValue(
              new SimpleLog()
                  .copyFrom(sp.getValue())
                  .setLog(
                      String.format(
                          String.format(
                              "%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                          + " Seg - Gerando Nota Autorizada. \n")));

          System.out.println("Gerando Nota Autorizada:");
          notaAutorizada = FatDoctoCQueryService.getNotaAutorizada(retornoDados);

          System.out.println("Nota Processada:");
          System.out.println(nfNotaProcessada);

        }
        // Built from the batch-level status and reason. If this line throws, retorno stays empty,
        // and the rejection message further down is then empty.
        retorno = String.format(
            "Resultado do Processo de Autorizacao do Lote %s - %s - \n",
            retornoDados.getRetorno().getStatus(),
            retornoDados.getRetorno().getMotivo());

        System.out.println(retorno);

        ConfigJkaw.getStopWatch().split();

        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog(
                    String.format(
                        "%.3f",
                        ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                        + " Seg - "
                        + retorno));

        // Tries both protocol fields first, so a reply without protocol info skips this message
        // instead of throwing.
        if (Try.ofFailable(
            () -> retornoDados.getRetorno().getProtocoloInfo().getStatus()
                + ""
                + retornoDados.getRetorno().getProtocoloInfo().getMotivo())
            .isSuccess()) {

          ConfigJkaw.getStopWatch().split();

          // Here the outer format also fills the two %s slots with the protocol status and reason.
          sp.setValue(
              new SimpleLog()
                  .copyFrom(sp.getValue())
                  .setLog(
                      String.format(
                          String.format(
                              "%.3f",
                              ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
                                  / 1000.)
                          + " Seg - Resultado do Processo de Autorizacao %s - %s - \n",
                          retornoDados.getRetorno().getProtocoloInfo().getStatus(),
                          retornoDados.getRetorno().getProtocoloInfo().getMotivo())));

        }
      } catch (Exception e) {

        ConfigJkaw.getStopWatch().split();

        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog(
                    String.format(
                        "%.3f",
                        ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                        + " Seg - "
                        + "\n"
                        + ExceptionUtils.getStackTrace(e)));

        e.printStackTrace();
      }

      // VALIDACAO NOTA AUTORIZADA
      if (nfRetornoStatus.isAutorizado()) {

        // This block fills the fields from the batch-level reply for any authorized outcome except
        // batch status 104. Any failure in it is logged and rethrown wrapped.
        if (Integer.parseInt(retornoDados.getRetorno().getStatus()) != 104) {

          try {
            nfesituacao = retornoDados.getRetorno().getStatus();
            statuslcto = Integer.parseInt(retornoDados.getRetorno().getStatus());
            nfecstat = retornoDados.getRetorno().getStatus();
            nfexmotivo = retornoDados.getRetorno().getMotivo();

            // A 44-character key is kept. Any other length drops the first three characters, so a
            // 47-character value becomes 44. A null or very short key throws and is rethrown
            // below.
            nfechaveacesso =
                (length(chaveAcesso) == 44 ? chaveAcesso : chaveAcesso.substring(3)).trim();
            // Taken from the reply's note when authorized, otherwise from the locally built one.
            nfeambiente =
                notaAutorizada.getInfo().getIdentificacao().getAmbiente().getCodigo();

            nfeXML = xmlAssinado;

            // EXTRAI O PROTOCOLO DO MOTIVO
            if (Integer.parseInt(retornoDados.getRetorno().getStatus()) == 204) {
              // Takes the text between the first ":" and the first "]" of the reason. Example: "x
              // [n:123456]" yields "123456". A reason without "]" gives an end index of -1 and
              // throws.
              nfeprotocolo =
                  retornoDados
                      .getRetorno()
                      .getMotivo()
                      .substring(
                          retornoDados.getRetorno()
                              .getMotivo()
                              .indexOf(":")
                              + 1,
                          retornoDados.getRetorno().getMotivo().indexOf("]"));
            }
            // EXTRAI A CHAVE DE ACESSO DO MOTIVO
            if (Integer.parseInt(retornoDados.getRetorno().getStatus()) == 539) {
              // Takes the text between the first "[" and the first "]". Example: "x [4321]" yields
              // "4321". Without "]" the substring throws, and the catch below wraps and rethrows
              // it.
              nfechaveacesso =
                  retornoDados
                      .getRetorno()
                      .getMotivo()
                      .substring(
                          retornoDados.getRetorno()
                              .getMotivo()
                              .indexOf("[")
                              + 1,
                          retornoDados.getRetorno().getMotivo().indexOf("]"));
            }

            sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L));

          } catch (Exception e) {

            ConfigJkaw.getStopWatch().split();

            sp.setValue(
                new SimpleLog()
                    .copyFrom(sp.getValue())
                    .setLog(
                        String.format(
                            "%.3f",
                            ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
                                / 1000.)
                            + " Seg - "
                            + "\n"
                            + ExceptionUtils.getStackTrace(e)));

            e.printStackTrace();

            ConfigJkaw.getStopWatch().split();

            sp.setValue(
                new SimpleLog()
                    .copyFrom(sp.getValue())
                    .setLog(
                        String.format(
                            "%.3f",
                            ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
                                / 1000.)
                            + " Seg - "
                            + "\n"
                            + ExceptionUtils.getRootCauseMessage(e)));

            throw new Exception(e);


          }

        }

        // Runs for every authorized outcome. It overwrites the values set above with those from
        // the processed note's protocol, so these are the values that reach finished.
        try {


          String errorMsg =
              "Erro ao processar Autorização no SEFAZ \n | Verifique ACIMA erros na digitação da nota!";
          // Throws NullPointerException or NumberFormatException when the processed note has no
          // usable protocol. Either one is caught below and rethrown as a plain message.
          statuslcto =
              Integer.parseInt(
                  nfNotaProcessada.getProtocolo().getProtocoloInfo().getStatus());
          nfesituacao = nfNotaProcessada.getProtocolo().getProtocoloInfo().getStatus();
          nfechaveacesso = nfNotaProcessada.getProtocolo().getProtocoloInfo().getChave();
          nfeprotocolo =
              nfNotaProcessada.getProtocolo().getProtocoloInfo().getNumeroProtocolo();
          nfecstat = nfNotaProcessada.getProtocolo().getProtocoloInfo().getStatus();
          nfexmotivo = nfNotaProcessada.getProtocolo().getProtocoloInfo().getMotivo();
          nfeambiente =
              nfNotaProcessada.getNota().getInfo().getIdentificacao().getAmbiente().getCodigo();

          // Only 100 and 150 pass, the statuses counted as authorized.
          if (statuslcto != 100 && statuslcto != 150) {
            // Before rejecting, the status and reason are refreshed from the reply's protocol info
            // so the message shows what the service returned.
            nfecstat = retornoDados.getRetorno().getProtocoloInfo().getStatus();
            nfexmotivo = retornoDados.getRetorno().getProtocoloInfo().getMotivo();
            throw new Exception(errorMsg);
          }

          sp.setValue(
              new SimpleLog()
                  .copyFrom(sp.getValue())
                  .setLog(
                      String.format(
                          String.format(
                              "%.3f",
                              ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                          + " Seg - Processo de Autorizacao Atualizado com sucesso  %s - %s - \n",
                          nfecstat, nfexmotivo)));

          sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(99L));


        } catch (Exception e) {

          System.out.println("\n" + ExceptionUtils.getStackTrace(e));
          System.out.println("\n" + ExceptionUtils.getRootCauseMessage(e));
          e.printStackTrace();

          ConfigJkaw.getStopWatch().split();

          sp.setValue(
              new SimpleLog()
                  .copyFrom(sp.getValue())
                  .setLog(
                      String.format(
                          "%.3f",
                          ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                          + " Seg - "
                          + "\n"
                          + ExceptionUtils.getRootCauseMessage(e)));

          // Only the message is kept. The outermost catch logs it once more and rethrows it again.
          throw new Exception(e.getLocalizedMessage());

        }

        // The text form of the processed note becomes the distribution XML. finished
        // pretty-formats it before storing.
        nfeXMLDistribuicao = nfNotaProcessada.toString();
        sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L));
        ConfigJkaw.getStopWatch().split();


        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog(
                    String.format(
                        String.format(
                            "%.3f",
                            ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                        + " Seg - SUCESSO ! DFe Autorizado  \n")));


        ConfigJkaw.getStopWatch().split();


        sp.setValue(
            new SimpleLog()
                .copyFrom(sp.getValue())
                .setLog(
                    String.format(
                        String.format(
                            "%.3f",
                            ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                        + " Seg - Processameto de Autorizacao Finalizado SUCESSO!\n")));


      } else {
        // A status that is not authorized always ends here, with the batch status and reason text
        // as the message.
        throw new Exception(retorno);
      }

    } catch (Exception e) {
      e.printStackTrace();
      System.out.println(e.getLocalizedMessage() + " ...\n");
      System.out.println("\n" + ExceptionUtils.getStackTrace(e));
      System.out.println("\n" + ExceptionUtils.getRootCauseMessage(e));

      ConfigJkaw.getStopWatch().split();

      sp.setValue(
          new SimpleLog()
              .copyFrom(sp.getValue())
              .setLog(
                  String.format(
                      "%.3f", ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS) / 1000.)
                      + " Seg - "
                      + "\n"
                      + ExceptionUtils.getRootCauseMessage(e)));



      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L));
      throw new Exception(e.getLocalizedMessage());
    }

    // On success the values collected above are passed to finished. Digest and QR code are passed
    // as null, and finished stores them as empty strings.
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100L).setWorkDone(100L));

    // GRAVA O RETORNO DA RECEITA NO DOCUMENTO
    finished(fatDoctoC, nfechaveacesso, nfeambiente, nfesituacao, null, nfeprotocolo, nfecstat,
        nfexmotivo, nfeXMLDistribuicao, nfeXML, null, statuslcto, statusdocto);
    LogAction.printLog(
        LogActionEnum.ALL,
        this.getClass(),
        new Object() {}.getClass().getEnclosingMethod(),
        "Finalizado autorização da nota",
        342);
    return nfNotaProcessada;
  }

  /**
   * Copies the authorization results onto the entity, applying defaults and length limits. When
   * statuslcto is 100 and the directive asks for printing on launch, it prints the report. It
   * always ends with saveAndFlush, whose failure is printed and rethrown.
   */
  public void finished(FatDoctoC fatDoctoC, String nfechaveacesso, String nfeambiente, String nfesituacao,
      String nfedigestvalue, String nfeprotocolo, String nfecstat, String nfexmotivo, String nfeXMLDistribuicao,
      String nfeXML, String nfeQRCode, Integer statuslcto, String statusdocto) {

    try {
      try {

        System.out.println(String.format("Salvando chave de acesso  %s \n", nfechaveacesso));
        // defaultString turns null into an empty string, so none of these text columns is stored
        // as null.
        fatDoctoC.setNfechaveacesso(defaultString(nfechaveacesso, ""));
        System.out.println(String.format("Salvando ambiente  %s \n", nfeambiente));
        fatDoctoC.setNfeambiente(defaultString(nfeambiente));
        System.out.println(String.format("Salvando situacao NFE  %s \n", nfesituacao));
        // left keeps at most 150 characters. A 200-character value is stored as its first 150.
        fatDoctoC.setNfesituacao(StringUtils.left(defaultString(nfesituacao), 150));
        System.out.println(String.format("Salvando DIGEST  %s \n", nfedigestvalue));
        fatDoctoC.setNfedigestvalue(StringUtils.left(defaultString(nfedigestvalue), 255));
        System.out.println(String.format("Salvando protocolo  %s \n", nfeprotocolo));
        fatDoctoC.setNfeprotocolo(defaultString(nfeprotocolo));
        System.out.println(String.format("Salvando status  %s \n", nfecstat));
        fatDoctoC.setNfecstat(defaultString(nfecstat));
        System.out.println(String.format("Salvando Motivo   %s \n", nfexmotivo));
        fatDoctoC.setNfexmotivo(defaultString(nfexmotivo));
        System.out.println(String.format("Salvando xml distribuicao  %s \n",
            StringUtils.abbreviate(nfeXMLDistribuicao, 50)));
        // Formatting failure is printed by the Try and stores an empty string instead of the raw
        // XML.
        fatDoctoC.setNfexmldistribuicao(
            Try.ofFailableAndPrint(
                () -> ZalraliaUtils.prettyFormat(defaultString(nfeXMLDistribuicao)))
                .orElse(""));
        System.out.println(String.format("Salvando xml processado  %s \n",
            StringUtils.abbreviate(nfeXML, 50)));
        fatDoctoC.setNfexml(defaultString(nfeXML));
        System.out.println(
            String.format("Salvando QRCode  %s \n",
                StringUtils.abbreviate(nfeQRCode, 30)));
        // This message goes to the global status property in ConfigJkaw, not to the caller's
        // progress property.
        ConfigJkaw.STATUS_MSG.setValue(
            new SimpleLog()
                .copyFrom(ConfigJkaw.STATUS_MSG.getValue())
                .setLog(
                    String.format(
                        "Salvando QRCode  %s \n",
                        StringUtils.abbreviate(nfeQRCode, 30))));
        fatDoctoC.setNfeQrcode(defaultString(nfeQRCode));
        System.out.println(String.format("Salvando status lcto  %s \n", statuslcto));
        // A null status is stored as 0.
        fatDoctoC.setStatuslcto(defaultIfNull(statuslcto, 0));
        System.out.println(String.format("Salvando status docto  %s \n", statusdocto));
        // The null-safe substring keeps at most 79 characters, e.g. an 85-character status loses
        // its last 6. A null stays null.
        fatDoctoC.setStatusdocto(substring(statusdocto, 0, 79));

        ConfigJkaw.getStopWatch().split();

        ConfigJkaw.STATUS_MSG.setValue(
            new SimpleLog()
                .copyFrom(ConfigJkaw.STATUS_MSG.getValue())
                .setLog(
                    String.format(
                        "%.3f",
                        ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
                            / 1000.)
                        + " Seg - Salvando documento! Aguarde..."));

        if (statuslcto == 100) {

          if (fatDoctoC.getDiretiva().isD125ImprimeNoLancamento()) {
            // Printing runs on its own single thread so that the wait below can be bounded.
            ExecutorService service = Executors.newSingleThreadExecutor();
            try {
              Future<Object> f =
                  service.submit(
                      () -> {
                        // Passed as the SUBREPORT_DIR parameter as an open stream, and closed
                        // after the fill.
                        InputStream danfeSubReport =
                            new ClassPathResource("/relatorios/jasper/DANFE_subreport1.jasper")
                                .getInputStream();
                        String recordPath = "/nfeProc/NFe/infNFe/det";
                        Map parametros = new HashMap();
                        // A random UUID in the name keeps concurrent prints from sharing a
                        // temporary XML file.
                        File xmlFileName =
                            new File(
                                System.getProperty("java.io.tmpdir"),
                                UUID.randomUUID().toString()
                                    + "-nfe.xml");
                        OutputStreamWriter writer =
                            new OutputStreamWriter(
                                new FileOutputStream(xmlFileName), StandardCharsets.UTF_8);
                        // The file holds the distribution XML that was just set on the entity.
                        writer.write(fatDoctoC.getNfexmldistribuicao());
                        writer.close();
                        // The report form and the QR code step depend on the model read from the
                        // access key.
                        NotaFiscalChaveParser notaFiscalChaveParser =
                            new NotaFiscalChaveParser(fatDoctoC.getNfechaveacesso());

                        String danfePath =
                            FatDoctoCQueryService.getDefaultFormPathByModelo(
                                notaFiscalChaveParser.getModelo());
                        // "?" in the directive selects the default form for the model. Any other
                        // value is trimmed and resolved as a report path.
                        String formPath =
                            ((fatDoctoC.getDiretiva()
                                .getD131FormularioDFe()
                                .equals("?")) ? danfePath
                                : FatDoctoCQueryService.getRelatarioPath(
                                    fatDoctoC.getDiretiva().getD131FormularioDFe().trim()));

                        InputStream danfe =
                            new ClassPathResource(formPath)
                                .getInputStream();
                        System.out.println(
                            "FORM PATH:" + formPath + "[" + danfe.available() + "]");

                        // Only NFCe notes get the QR code added to the report parameters.
                        if (notaFiscalChaveParser
                            .getModelo()
                            .equals(DFModelo.NFCE)) {
                          FatDoctoCQueryService.saveQRCode(FatDoctoCQueryService.getNFNotaProcessada(fatDoctoC),
                              parametros);
                        }

                        Optional<File> file = fatDoctoCQueryService.getLogoPadrao(Optional.of(fatDoctoC.getFilial()));

                        // After this fallback the Optional always holds a file, whether or not
                        // that file exists on disk.
                        if (!file.isPresent()) {
                          file =
                              Optional.ofNullable(
                                  new File(
                                      System.getProperty("java.io.tmpdir"),
                                          ".jkaw-upgrade/images/jkx-256px.png"));
                        }

                        parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);
                        parametros.put("SUBREPORT_DIR", danfeSubReport);

                        // Each element at the record path becomes one report record.
                        JRXmlDataSource jRXmlDataSource = new JRXmlDataSource(xmlFileName,
                            recordPath);
                        JasperPrint impressao = JasperFillManager.fillReport(danfe, parametros, jRXmlDataSource);
                        danfe.close();
                        danfeSubReport.close();
                        // The XML file is deleted right after the fill. The filled report is kept
                        // in a separate temporary .jrprint file until printing ends.
                        xmlFileName.delete();
                        // GRAVA O RELATORIO PREENCHIDO EM ARQUIVO TEMPORARIO PARA IMPRESSAO
                        File toPrint = File.createTempFile("PrintServiceReport", ".jrprint");
                        JRSaver.saveObject(impressao, toPrint.getAbsolutePath());

                        // The printer name comes from the user when D150 is set, otherwise from
                        // D136. It is trimmed and matched exactly against installed print service
                        // names. The outer orElse falls back to the system default service when
                        // the Try fails.
                        PrintService serviceFound =
                            Try.ofFailableAndPrint(
                                () -> Arrays.asList(PrintServiceLookup.lookupPrintServices(null, null))
                                    .stream()
                                    .filter(
                                        val ->
                                            (((fatDoctoC
                                                .getDiretiva()
                                                .isD150FormularioDFeUIPU()) ? fatDoctoC.getUsuario().getImpressora()
                                                : fatDoctoC.getDiretiva()
                                                    .getD136ImpressoraPadraoDFE())
                                                .trim()
                                                    .equals(val.getName())))
                                    .findFirst()
                                    .orElse(null))
                                .orElse(PrintServiceLookup.lookupDefaultPrintService());

                        // The report is only sent to a printer when D136 holds a name other than
                        // "?". This holds even when the user's printer was chosen above.
                        if (StringUtils.isNotBlank(fatDoctoC.getDiretiva().getD136ImpressoraPadraoDFE())
                            && !"?".equals(fatDoctoC.getDiretiva().getD136ImpressoraPadraoDFE())) {
                          PrintRequestAttributeSet printRequestAttributeSet =
                              new HashPrintRequestAttributeSet();
                          PrintServiceAttributeSet printServiceAttributeSet =
                              new HashPrintServiceAttributeSet();

                          JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                          exporter.setExporterInput(new SimpleExporterInput(toPrint.getAbsolutePath()));
                          SimplePrintServiceExporterConfiguration configuration =
                              new SimplePrintServiceExporterConfiguration();
                          configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
                          configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
                          // Both dialogs are off, because the export runs unattended on the worker
                          // thread.
                          configuration.setDisplayPageDialog(false);
                          configuration.setDisplayPrintDialog(false);
                          configuration.setPrintService(serviceFound);
                          exporter.setConfiguration(configuration);
                          exporter.exportReport();

                        }


                        toPrint.delete();
                        return 1;
                      });
              // Waits at most 30 seconds. On timeout the task is not cancelled, and shutdown lets
              // it keep running while the entity is saved.
              System.out.println(f.get(30, TimeUnit.SECONDS));
            } catch (TimeoutException e) {
              System.err.println(
                  "Impressão demorou mais de 30 Seg. PARA IMPRIMIR");
            } catch (Exception e) {
              // Any other print failure is only printed here. The save still happens.
              e.printStackTrace();
            } finally {
              // shutdown accepts no new tasks and does not interrupt a print already in progress.
              service.shutdown();
            }

          }

          if (fatDoctoC.getDiretiva().isD129EnviaEmailNoLancamento()) {

            if (fatDoctoC.getStatuslcto() == 100) {
            }
          }

        }

        // A failed save is printed and reaches the caller.
        fatDoctoCRepository.saveAndFlush(fatDoctoC);

      } catch (Exception e) {

        e.printStackTrace();
        throw e;
      }
    } catch (Throwable e) {
      throw e;
    }

  }

  /**
   * Wraps the info from getNFProtocoloInfo with the note version. Each call builds new objects and
   * shares no state.
   */
  public static NFProtocolo getNFProtocolo() {
    NFProtocolo protocolo = new NFProtocolo();
    protocolo.setProtocoloInfo(getNFProtocoloInfo());
    protocolo.setVersao(FaturaNFService.VERSAO_NF);
    return protocolo;
  }

  /**
   * Fills every field with fixed literal values and the homologation environment. The one
   * exception is the receipt time, which is the current time with its zone offset.
   */
  public static NFProtocoloInfo getNFProtocoloInfo() {
    NFProtocoloInfo info = new NFProtocoloInfo();
    info.setAmbiente(DFAmbiente.HOMOLOGACAO);
    info.setChave("EAIOjea");
    // The XXX pattern writes the offset with a colon, e.g. -03:00, and a zero offset as Z.
    info.setDataRecebimento(
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(ZonedDateTime.now()));
    info.setMotivo("PREVIA ENVIO");
    info.setNumeroProtocolo("SEM VALOR FISCAL");
    info.setStatus("OK");
    info.setValidador("gfsfgsrg");
    info.setVersaoAplicacao("4.00");
    info.setIdentificador("ID798456123");

    return info;
  }
}
