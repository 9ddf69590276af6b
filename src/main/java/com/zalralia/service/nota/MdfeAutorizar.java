/*
 * Authorizes one MDF-e transport manifest held in a FatDoctoC entity. It first checks the entity's
 * transaction directive and current status. It then builds a lot from the entity, sends it to the
 * tax authority web service, waits for the reported average processing time, and queries the
 * receipt. If the protocol comes back as 100 it also queries the document's situation, builds the
 * distribution XML, writes it to the temp directory and parses it into the returned MDFProcessado.
 * Progress goes to the caller through an ObjectProperty<SimpleLog>, and the entity is saved on
 * every exit path.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.mdfe3.classes.MDFRetornoStatus;
import com.fincatto.documentofiscal.mdfe3.classes.consultaRecibo.MDFeConsultaReciboRetorno;
import com.fincatto.documentofiscal.mdfe3.classes.lote.envio.MDFEnvioLote;
import com.fincatto.documentofiscal.mdfe3.classes.lote.envio.MDFEnvioLoteRetornoDados;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFProcessado;
import com.fincatto.documentofiscal.mdfe3.classes.nota.consulta.MDFeNotaConsultaRetorno;
import com.fincatto.documentofiscal.mdfe3.webservices.WSFacade;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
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
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@Configurable(preConstruction = true, dependencyCheck = true)
@Data
public class MdfeAutorizar {

	/**
	 * Holds the emission type exposed through the accessors; the default is normal emission.
	 */
	@Setter
	@Getter
	private NFTipoEmissao nfTipoEmissao = NFTipoEmissao.EMISSAO_NORMAL;

	/**
	 * Builds the signed lot from the entity and runs both the receipt query and the status query
	 * by access key.
	 */
	@Lazy
	@Inject
	@Getter
	@Setter
	FaturaMDFeService faturaMDFeService;

	/**
	 * Flushes the entity to the database at each checkpoint and again in the finally block.
	 */
	@Lazy
	@Inject
	@Getter
	@Setter
	FatDoctoCRepository fatDoctoCRepository;

	/**
	 * Prepares the entity's document number before the lot is built, so the lot reflects whatever
	 * this call changes on the entity.
	 */
	@Lazy
	@Inject
	@Getter
	@Setter
	FatDoctoCQueryService fatDoctoCQueryService;

	/**
	 * Returns the parsed processed MDF-e on success. Every failure is rethrown as a new Exception
	 * whose cause is the original, after the entity has been saved with the status fields reached
	 * so far. The sp property must be non-null.
	 */
	public Optional<MDFProcessado> build(FatDoctoC fatDoctoC, ConfigJkaw config,
			ObjectProperty<SimpleLog> sp) throws Exception {
		// The entry trace is best effort: an exception here is only printed and never stops the
		// authorization.
		try {
			com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		Optional<MDFProcessado> retorno = Optional.empty();
		// Each update replaces sp's value with a fresh copy of the current SimpleLog, so property
		// listeners fire on every step. These three calls set the range to 100, the work done to 1
		// and the first log line. The prefix is elapsed stopwatch time in seconds with three
		// decimals, e.g. 1234 ms gives "1.234", and the counters format as "00000 / 00100".
		sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100L));
		sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1L));
		sp.setValue(new SimpleLog().copyFrom(sp.getValue())
				.setLog(String.format(
						String.format("%.3f",
								(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
										/ (double) (1000)))
								+ String.format("Iniciando Processo ...  -( %05d / %05d )\n", 0,
										100))));
		try {
			System.out
					.println("\n\n" + StringUtils.defaultString(fatDoctoC.getNfelog()).trim() + "\n\n");
			

			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog(String.format(
					String.format("%.3f",
							(ConfigJkaw.getStopWatch()
									.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
							+ "Iniciando XML..\n")));
			System.out.println(new Date() + " | " + "Iniciando XML..\n");

			// The transaction's directive must enable D119; otherwise two hint lines are logged
			// and a message-less Exception falls through to the generic handler below.
			if (!fatDoctoC.getDiretiva().isD119NFe()) {
				sp.setValue(new SimpleLog().copyFrom(sp.getValue())
						.setLog(String.format(
								String.format("%.3f",
										(ConfigJkaw.getStopWatch()
												.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
										+ "ERRO Transacao nao emite MDF-e ...\n")));
				sp.setValue(new SimpleLog().copyFrom(sp.getValue())
						.setLog(String.format(
								String.format("%.3f",
										(ConfigJkaw.getStopWatch()
												.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
										+ "Verifique a configuracao da Transacao ...\n")));
				throw new Exception();
			}

			// Refuses documents whose status is in this fixed list. The list includes 100, the
			// code that the later checks treat as successful authorization, so an already
			// authorized document is never sent again. The IllegalArgumentException reaches the
			// generic handler and is wrapped.
			int statusDFe = fatDoctoC.getStatuslcto();
			if (statusDFe == 100 || statusDFe == 132 || statusDFe == 135 || statusDFe == 204
					|| statusDFe == 205 || statusDFe == 301 || statusDFe == 302 || statusDFe == 303
			) {
				throw new IllegalArgumentException("A T E N Ç Ã O !"
						+ "\n  DOCTO: "
						+ fatDoctoC.getControle()
						+ " STATUS["
						+ statusDFe
						+ "]"
						+ "CANCELANDO PROCESSO DE AUTORIZAÇÃO.\n");
			}
			// Wraps the caller's config once; the same instance is shared by the lot builder, the
			// web service facade and both queries.
			MDFeConfigJkaw mdFeConfigJkaw = new MDFeConfigJkaw(config);

			// Must run before the lot is built, because the lot is generated from the entity's
			// current fields.
			fatDoctoCQueryService.setMaxNumeroDocto(fatDoctoC);

			MDFEnvioLote lote = faturaMDFeService.getMDFeEnvioLote(mdFeConfigJkaw, fatDoctoC);

			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog(String.format(String.format("%.3f",
					(ConfigJkaw.getStopWatch()
							.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
					+ String.format("Enviando MDF-e para a receita... -\n"))));
			WSFacade wsFacade = new WSFacade(mdFeConfigJkaw);
			// Sends the lot synchronously; the reply carries the signed lot plus the receipt
			// number and average processing time used below.
			MDFEnvioLoteRetornoDados retornoDados = wsFacade.envioRecepcaoLote(lote);
			String chaveAcesso = lote.getMdfe().getInfo().getChaveAcesso();
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ "Finalizando MDF-e ...")));
			System.out.println(new Date() + " | " + "Finalizando MDF-e ...");
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ "Id MDF-e: " + chaveAcesso + " \n")));
			System.out.println(new Date() + " | " + "Id MDF-e: " + chaveAcesso + " \n");
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ "XML Criado com sucesso \n")));
			System.out.println(new Date() + " | " + "XML Criado com sucesso \n");
			// The entity is marked as signed before any authorization result exists; if a later
			// step fails, these values are still persisted by the handlers and the finally block.
			fatDoctoC.setNfechaveacesso(chaveAcesso);
			fatDoctoC.setNfexml(retornoDados.getLoteAssinado().toString());
			fatDoctoC.setNfesituacao("Assinada");
			fatDoctoC.setStatusdocto("Assinada");
			fatDoctoC.setNfeambiente(fatDoctoC.getFatParameter().getNfeambiente().trim());
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ "Processando MDF-e. Configurando cacerts. Aguarde ...\n")));
			System.out.println(new Date() + " | "
					+ "Autorizando MDF-e. Configurando cacerts. Aguarde ...\n");
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "Resultado do processamento de envio MDF-e:\n")));
			System.out.println(new Date() + " | " + "Resultado do processamento de envio MDF-e:\n");
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "- Status:" + retornoDados.getRetorno().getStatus() + "-"
									+ retornoDados.getRetorno().getMotivo() + "\n")));
			System.out.println(new Date() + " | - " + retornoDados.getRetorno().getStatus() + "-"
					+ retornoDados.getRetorno().getMotivo() + "\n");
			System.out.println("\n" + "| " + "info " + retornoDados.getRetorno().getStatus() + "\n"
					+ "| " + "info " + retornoDados.getRetorno().getMotivo() + "\n");
			// A null receipt section or null average time here raises a NullPointerException,
			// which the dedicated handler catches.
			BigInteger tempoEspera = retornoDados.getRetorno().getInfoRecebimento().getTempoMedio();
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "Tempo de Espera para processamento do MDF-e:" + tempoEspera
									+ " Segundos")));

			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "- Aguardando Retorno ... ")));

			// Waits the average time in seconds before asking for the result; zero or negative
			// becomes one second, e.g. 3 gives 3000 ms and 0 gives 1000 ms. An interrupt is only
			// printed, and the query proceeds early.
			try {
				Thread.currentThread()
						.sleep(((tempoEspera.intValue() <= 0 ? 1
								: tempoEspera.intValue()) * 1000));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Queries the lot result by the receipt number returned from the send.
			MDFeConsultaReciboRetorno consultaRecibo = faturaMDFeService.consultaRecibo(
					mdFeConfigJkaw,
					retornoDados.getRetorno().getInfoRecebimento().getNumeroRecibo());
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(String.format("%.3f",
							(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
									/ (double) (1000)))
							+ " Status Autorização: "
							+ consultaRecibo.getMdfProtocolo().getProtocoloInfo().getStatus())));
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "Resultado : "
									+ consultaRecibo.getMdfProtocolo().getProtocoloInfo()
											.getMotivo()
									+ "\n")));

			// Protocol status, reason and number are stored whether or not authorization
			// succeeded.
			fatDoctoC.setNfecstat(
					consultaRecibo.getMdfProtocolo().getProtocoloInfo().getStatus());
			fatDoctoC.setNfexmotivo(
					consultaRecibo.getMdfProtocolo().getProtocoloInfo().getMotivo());
			fatDoctoC.setNfeprotocolo(
					consultaRecibo.getMdfProtocolo().getProtocoloInfo().getNumeroProtocolo());

			// Any protocol status other than "100" becomes the entity's numeric status. For
			// example, "204" stores 204, which the status guard above then rejects on a later
			// call. A non-numeric status makes parseInt throw, and that also lands in the generic
			// handler.
			if (!consultaRecibo.getMdfProtocolo().getProtocoloInfo().getStatus().equals("100")) {
				fatDoctoC.setStatuslcto(Integer.parseInt(
						consultaRecibo.getMdfProtocolo().getProtocoloInfo().getStatus()));
				fatDoctoC.setStatusdocto(
						consultaRecibo.getMdfProtocolo().getProtocoloInfo().getMotivo());
				fatDoctoC.setNfesituacao(MDFRetornoStatus
						.valueOfCodigo(Integer.parseInt(consultaRecibo.getMdfProtocolo()
								.getProtocoloInfo().getStatus()))
						.getMotivo());

				sp.setValue(new SimpleLog().copyFrom(sp.getValue())
						.setLog(String.format(
								String.format("%.3f",
										(ConfigJkaw.getStopWatch()
												.getTime(TimeUnit.MILLISECONDS)
												/ (double) (1000)))
										+ "- "
										+ consultaRecibo.getCodigoStatus()
										+ "-"
										+ consultaRecibo.getMotivo() + "\n")));
				sp.setValue(new SimpleLog().copyFrom(sp.getValue())
						.setLog(String.format(
								String.format("%.3f",
										(ConfigJkaw.getStopWatch()
												.getTime(TimeUnit.MILLISECONDS)
												/ (double) (1000)))
										+ "- "
										+ consultaRecibo.getMdfProtocolo().getProtocoloInfo()
												.getStatus()
										+ "-" + consultaRecibo.getMdfProtocolo().getProtocoloInfo()
												.getMotivo()
										+ "\n")));
				// Both protocol lines are logged first; the exception then goes through the
				// generic handler, which saves the entity and wraps it.
				throw new Exception("Erro ao Autorizar o MDFe: " + "");
			}

			// Persists the authorized state before the follow-up situation query, so a failure in
			// that query does not lose the protocol.
			fatDoctoC.setNfechaveacesso(chaveAcesso);
			fatDoctoCRepository.saveAndFlush(fatDoctoC);

			// Queries the document's current situation by access key; its status overrides the
			// protocol values just stored.
			MDFeNotaConsultaRetorno consultaRetorno =
					faturaMDFeService.consultaMDF(mdFeConfigJkaw, chaveAcesso);

			fatDoctoC.setNfexmlretconssitnfe(consultaRetorno.toString());
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "Resultado do processamento de Autorizacao:\n")));
			System.out.println(
					new Date() + " | " + "Resultado do processamento de Autorizacao:\n");
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ "- " + consultaRetorno.getStatus() + "-"
									+ consultaRetorno.getMotivo() + "\n")));
			System.out.println(new Date() + " | - " + consultaRetorno.getStatus() + "-"
					+ consultaRetorno.getMotivo() + "\n");
			fatDoctoC.setNfecstat(consultaRetorno.getStatus());
			fatDoctoC.setNfexmotivo(consultaRetorno.getMotivo());

			// A non-100 situation is saved immediately, then rethrown through the generic handler,
			// which saves again.
			if (!consultaRetorno.getStatus().equals("100")) {
				fatDoctoC.setStatuslcto(Integer.parseInt(consultaRetorno.getStatus()));
				fatDoctoC.setStatusdocto(consultaRetorno.getMotivo());
				fatDoctoC.setNfesituacao(MDFRetornoStatus
						.valueOfCodigo(Integer.parseInt(consultaRetorno.getStatus())).getMotivo());

				fatDoctoC.setNfesituacao(MDFRetornoStatus
						.valueOfCodigo(Integer.parseInt(consultaRetorno.getStatus())).getMotivo());

				fatDoctoCRepository.saveAndFlush(fatDoctoC);
				throw new Exception("Erro ao Autorizar o MDFe");
			}

			// On success the entity's numeric status becomes 100, and both descriptive fields take
			// the reason text mapped from that code.
			fatDoctoC.setStatuslcto(Integer.parseInt(consultaRetorno.getStatus()));
			fatDoctoC.setStatusdocto(MDFRetornoStatus
					.valueOfCodigo(Integer.parseInt(consultaRetorno.getStatus())).getMotivo());
			fatDoctoC.setNfesituacao(MDFRetornoStatus
					.valueOfCodigo(Integer.parseInt(consultaRetorno.getStatus())).getMotivo());
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "Gerando XML para distribuicao. Aguarde ...\n")));
			System.out.println(
					new Date() + " | " + "Gerando XML para distribuicao. Aguarde ...\n");

			// Merges the signed lot XML with the situation reply into the distribution document,
			// which is then pretty-printed. The same string is stored, written to disk and parsed
			// below.
			String mdfe = ZalraliaUtils.prettyFormat(
					GerandoProcs.geraMDFeProc(fatDoctoC.getNfexml(), consultaRetorno.toString()));
			fatDoctoC.setNfexmldistribuicao(mdfe);
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format(
							String.format("%.3f",
									(ConfigJkaw.getStopWatch()
											.getTime(TimeUnit.MILLISECONDS) / (double) (1000)))
									+ "XML para distribuicao gerada com sucesso ...\n")));
			System.out.println(
					new Date() + " | " + "XML para distribuicao gerada com sucesso ...\n");

			File arquivoXML;
			// Writes the distribution XML as UTF-8 to "<access key>-mdfe.xml" in the system temp
			// directory, replacing any file of that name. A write failure is only printed and does
			// not abort the authorization.
			try {
				arquivoXML = new File(System.getProperty("java.io.tmpdir") + File.separator
						+ fatDoctoC.getNfechaveacesso().trim() + "-mdfe.xml");
				try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(arquivoXML),
						StandardCharsets.UTF_8)) {
					writer.write(fatDoctoC.getNfexmldistribuicao());
					writer.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Saves the completed entity before parsing, so the stored XML does not depend on the
			// parse succeeding.
			fatDoctoCRepository.saveAndFlush(fatDoctoC);
			// Parses the distribution XML back into MDFProcessado through the project's Try
			// wrapper; the Optional it produces becomes the method result.
			retorno = Try.ofFailable(() -> (new DFPersister(false))
					.read(MDFProcessado.class, mdfe)).toOptional();

			fatDoctoC.getDiretiva().isD125ImprimeNoLancamento();

		} catch (NullPointerException npe) {
			// Reached for a missing directive, parameter, reply section or similar null. The
			// message is logged, the entity saved, and the exception rethrown wrapped.
			npe.printStackTrace();
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ npe.getLocalizedMessage() + "\n")));
			System.out.println(new Date() + " | " + npe.getLocalizedMessage() + "\n");

			fatDoctoCRepository.saveAndFlush(fatDoctoC);
			throw new Exception(npe);
		} catch (IOException ioe) {
			// Handles IOExceptions thrown from the main body; the inner handler around the file
			// write already absorbs failures from that write.
			ioe.printStackTrace();
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ ioe.getLocalizedMessage() + "\n")));
			System.out.println(new Date() + " | " + ioe.getLocalizedMessage() + "\n");

			fatDoctoCRepository.saveAndFlush(fatDoctoC);
			throw new Exception(ioe);
		} catch (Exception e) {
			// Catches every other failure, including the directive, status-guard and authorization
			// exceptions raised above.
			e.printStackTrace();
			sp.setValue(new SimpleLog().copyFrom(sp.getValue())
					.setLog(String.format("%s",
							String.format("%.3f",
									(ConfigJkaw.getStopWatch().getTime(TimeUnit.MILLISECONDS)
											/ (double) (1000)))
									+ e.getLocalizedMessage() + "\n")));
			System.out.println(new Date() + " | " + e.getLocalizedMessage() + "\n");
			fatDoctoCRepository.saveAndFlush(fatDoctoC);
			throw new Exception(e);
		} finally {
			// Runs on success and on every failure, so the entity is always flushed last, even
			// right after a handler has saved it.
			fatDoctoCRepository.saveAndFlush(fatDoctoC);
		}
		// Reached only when no exception escaped the block above.
		LogAction.printLog(LogActionEnum.ALL, this.getClass(),
				new Object() {
				}.getClass().getEnclosingMethod(), "Finalizado autorização da nota",
				342);
		// Empty only if the parse step above produced no value; every other failure has already
		// been thrown.
		return retorno;
	}
}
