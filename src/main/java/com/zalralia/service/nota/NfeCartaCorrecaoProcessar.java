/*
 * Sends a correction-letter event for an issued invoice and records the outcome on the correction
 * row. processar checks the invoice, builds the event through FaturaNFService, sends it, then
 * stores the sent and returned XML on the row, saving it whether the event is accepted or refused.
 * Progress is pushed to the caller through the SimpleLog property and ends at 100 of 100 on every
 * path that enters the try. Failures inside the try are rethrown as a plain Exception that carries
 * only the message.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.cartacorrecao.NFEnviaEventoCartaCorrecao;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCCce;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.repository.empresa.FatDoctoCCceRepository;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
@Data
public class NfeCartaCorrecaoProcessar {

	protected static final Logger logger = LoggerFactory.getLogger(NfeCartaCorrecaoProcessar.class);

	/**
	 * Lazy injection points give Spring proxies that resolve these collaborators on first use
	 * rather than when this service is built.
	 */
	@Lazy
	@Inject
	FaturaNFService faturaNFService;

	@Lazy
	@Inject
	FatDoctoCCommandService fatDoctoCCommandService;

	@Lazy
	@Inject
	FatDoctoCCceRepository fatDoctoCCceRepository;

	/**
	 * Returns true only on acceptance; every other outcome ends in an exception, so false is never
	 * returned.
	 */
	public boolean processar(FatDoctoC fatDoctoC, FatDoctoCCce fatDoctoCCce, NFeConfig config,
			ObjectProperty<SimpleLog> sp) throws Exception {
		try {
			// The anonymous class is used to reach the Method object of processar itself; failures
			// are only printed, so logging never blocks the submission.
			LogAction.printLog(LogActionEnum.ALL, getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These checks sit outside the try, so they throw IllegalArgumentException directly,
		// before any progress is reported.
		if (fatDoctoC.getFilial() == null)
			throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		if (fatDoctoC.getDiretiva() == null)
			throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		// Each step builds a new SimpleLog copied from the current value instead of changing it,
		// so every call replaces the property's value.
		sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100l));
		sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(1l));
		sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Iniciando processamento da carta de correção ..."));

		try {

			// The event is built from the invoice access key, the correction text and the row's
			// sequence number.
			NFEnviaEventoCartaCorrecao nfEnviaEventoCartaCorrecao = faturaNFService.getNFEnviaEventoCartaCorrecao(
					config, fatDoctoC.getNfechaveacesso(), fatDoctoCCce.getCorrecao(), fatDoctoCCce.getSeqEvento());

			// The event is sent as its string form, and the same string is stored as the signed
			// XML below.
			NFEnviaEventoRetorno retorno = faturaNFService.corrigeNotaProtocolo(config,
					nfEnviaEventoCartaCorrecao.toString());
			System.out.println(retorno);

			// Both XMLs are set before the status checks, so the refused attempts saved below keep
			// them too.
			fatDoctoCCce.setXmlRetorno(retorno.toString());
			fatDoctoCCce.setXmlAssinado(nfEnviaEventoCartaCorrecao.toString());
			/*
			 * carta de correção não aceita pela sefaz (status diferente de 128, 135 e 136)
			 */
			if (!retorno.getCodigoStatusReposta().equals(128) && !retorno.getCodigoStatusReposta().equals(135)
					&& !retorno.getCodigoStatusReposta().equals(136)) {
				// With a batch status of, say, 999, the row is saved with its XML and the
				// exception text becomes "999 - " followed by the reason.
				sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100l));
				sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100l));
				sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Finalizado carta de correção ..."));
				fatDoctoCCceRepository.saveAndFlush(fatDoctoCCce);
				String erro = retorno.getCodigoStatusReposta() + " - " + retorno.getMotivo();
				throw new Exception(erro);
			}

			/*
			 * carta de correção aceita, salvo quando o próprio evento é rejeitado (status diferente de 135 e 136)
			 */
			if (retorno.getEventoRetorno().size() > 0) {
				// Only the first event result is read; if the list is empty, no status, protocol
				// or distribution XML is set, yet the row is still saved and true returned.
				fatDoctoCCce.setStatus(retorno.getEventoRetorno().get(0).getInfoEventoRetorno().getMotivo());
				fatDoctoCCce.setCstatus(retorno.getEventoRetorno().get(0).getInfoEventoRetorno().getCodigoStatus());
				if (!fatDoctoCCce.getCstatus().equals(135) && !fatDoctoCCce.getCstatus().equals(136)) {
					fatDoctoCCceRepository.saveAndFlush(fatDoctoCCce);
					throw new Exception(fatDoctoCCce.getCstatus() + " - " + fatDoctoCCce.getStatus());
				}
				fatDoctoCCce.setProtocolo(retorno.getEventoRetorno().get(0).getInfoEventoRetorno().getNumeroProtocolo());
				// The distribution XML combines the sent event with the authority's return.
				fatDoctoCCce.setXmlDistribuicao(FaturaNFService
						.nfProtocoloEventoCartaCorrecao(nfEnviaEventoCartaCorrecao, retorno).toString());
			}

			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setMax(100l));
			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100l));
			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Finalizado carta de correção ..."));
			// This is only reached for status 128, 135 or 136, with an event answered 135 or 136.
			fatDoctoCCceRepository.saveAndFlush(fatDoctoCCce);

			return true;

		} catch (Exception e) {
			// The root cause message is prefixed with a newline, and work done and max are both
			// set to 100.
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue()).setLog("\n" + ExceptionUtils.getRootCauseMessage(e)));
			sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100l).setMax(100l));
			// Only the message is passed on; the caught exception's type and stack trace are not.
			throw new Exception(e.getLocalizedMessage());
		}
	}

}
