/*
 * Cancels an MDF-e recorded in a FatDoctoC. It checks that the record has a filial, a diretiva and
 * a non-blank distribution XML, then sends a cancellation event through FaturaMDFeService using
 * the record's access key, protocol and the trimmed reason. When the event status is 135 or 136,
 * it copies the event's status, reason, protocol and description onto the record and saves it
 * through FatDoctoCCommandService. Progress goes to the caller's ObjectProperty<SimpleLog>, each
 * time as a new SimpleLog copied from the current value with one field changed.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.mdfe3.classes.nota.evento.MDFeRetorno;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.time.LocalDateTime;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@NoArgsConstructor
@Data
public class MdfeCancelar {
	
	protected static final Logger logger = LoggerFactory.getLogger(MdfeCancelar.class);

	@Lazy
	@Inject
	FaturaMDFeService faturaMDFeService;
	
	@Lazy
	@Inject
	FatDoctoCCommandService fatDoctoCCommandService;

	/**
	 * Returns true whenever the service answers, whatever the status. Failure reaches the caller
	 * only as an exception. The reason must be non-null because it is trimmed before sending.
	 */
	public boolean cancelar(FatDoctoC fatDoctoC, ConfigJkaw config, ObjectProperty<SimpleLog> sp, String motivo )
			throws Exception {
		
		try {
			// Looks up the current Method through an anonymous class for the action log. A failure
			// here is only printed, so logging never blocks the cancellation.
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The MDF-e configuration is built from config before validation, so its constructor runs
		// even when the checks below then throw.
		MDFeConfigJkaw mdFeConfigJkaw = new MDFeConfigJkaw(config);
		
		// These checks sit outside the try. Their IllegalArgumentException reaches the caller
		// unwrapped, and the progress property is not set to 100.
		if (fatDoctoC.getFilial()==null)
			throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:"+fatDoctoC.getControle());
		if (fatDoctoC.getDiretiva()==null)
			throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:"+fatDoctoC.getControle());
		
		
		// Each update copies the current SimpleLog, so earlier fields survive. After these three
		// steps the value holds max 100, workDone 1 and the start message.
		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
								.setMax(100L));
		
		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
				.setWorkDone(1L));

		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
								.setLog("Iniciando cancelamento ..."));
		try {
			System.out.println(LocalDateTime.now() + " | " + "Iniciando cancelamento ..." + "\n");
			// Progress moves to 25 of 100, then to 40 before the distribution XML is checked.
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue())
					.setWorkDone(25L)
					.setMax(100L));
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue())
									.setLog("Preparando evento de cancelamento da Nfe ..." + "\n"));
			System.out.println(LocalDateTime.now() + " | " + "preparando evento de cancelamento da Nfe ..." + "\n");
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue())
					.setWorkDone(40L)
					.setMax(100L));
			
			String xmlDist = fatDoctoC.getNfexmldistribuicao();
			
			
			
			// A null, empty or whitespace-only XML stops here before any service call. The catch
			// below rethrows it as a plain Exception.
			if (StringUtils.isBlank(xmlDist))
				throw new IllegalArgumentException("XML DE DISTRIBUICAO NAO ENCONTRADO");
			
			MDFeRetorno cancelaMDFe = 
			
			faturaMDFeService.cancelaMDF(mdFeConfigJkaw, fatDoctoC.getNfechaveacesso(), fatDoctoC.getNfeprotocolo(), motivo.trim());
			
			
			System.out.println("Processando Evento. Aguarde ..." + "\n");
			System.out.println(LocalDateTime.now() + " | " + "Processando Evento. Aguarde ..." + "\n");
		
			
			
			
			// The raw event answer is stored on the record before its status is checked. Within
			// this method it is saved only on the 135 or 136 path.
			fatDoctoC.setNfeeventos(cancelaMDFe.toString());
			System.out.println(fatDoctoC.getNfelog());
			System.out.println("\n| info " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + "\n| info "
					+ cancelaMDFe.getEventoRetorno().getMotivo());
			// Status 128 enters this block only for the OK printouts. For example, with 128 the
			// record is not updated, the ERRO lines below are also printed, and true is returned.
			if (cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(128)
					|| cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(135)
					|| cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(136)) {
				// Setando banco
				System.out.println("OK: " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + " - "
						 + cancelaMDFe.getEventoRetorno().getMotivo().trim() + "..." + "\n");
				System.out.println(LocalDateTime.now() + " | " + "OK: " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + " - "
						 + cancelaMDFe.getEventoRetorno().getMotivo().trim() + "..." + "\n");
				System.out.println("RETORNADO: " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + " - "
						+ cancelaMDFe.getEventoRetorno().getMotivo().trim() + "..." + "\n");
				System.out.println(LocalDateTime.now() + " | " + "RETORNADO: " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + " - "
						+ cancelaMDFe.getEventoRetorno().getMotivo().trim() + "..." + "\n");
				
				if (cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(135)
						|| cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(136)) {
					
					// The same status is stored twice: as an int in statuslcto and as text in
					// nfecstatcanc. The event reason also becomes the document status text.
					fatDoctoC.setStatuslcto(cancelaMDFe.getEventoRetorno().getCodigoStatus());
					fatDoctoC.setNfecstatcanc(cancelaMDFe.getEventoRetorno().getCodigoStatus() + "");
					fatDoctoC.setNfexmotivocanc(cancelaMDFe.getEventoRetorno().getMotivo());
					fatDoctoC.setNfeprotocolocanc(cancelaMDFe.getEventoRetorno().getNumeroProtocolo());
					fatDoctoC.setNfedescevento(cancelaMDFe.getEventoRetorno().getDescricaoEvento());
					fatDoctoC.setStatusdocto(cancelaMDFe.getEventoRetorno().getMotivo());
					
					System.out.println("Cancelamento da MDF-e concluida com sucesso..." + "\n");
					System.out.println(LocalDateTime.now() + " | " + "Cancelamento da MDF-e concluida com sucesso ..." + "\n");
					
					fatDoctoCCommandService.saveOrUpdate(fatDoctoC);
				}
			}
			System.out.println("\n" + " Retorno do evento de cancelamento do MDF-e " + "\n" + LocalDateTime.now() + " | " + "CStat: "
					+ cancelaMDFe.getEventoRetorno().getCodigoStatus() + "\n" + LocalDateTime.now()
					+ " | " + "XMotivo: " + cancelaMDFe.getEventoRetorno().getMotivo() + "\n" );
			// Runs for every status other than 135 and 136, including 128.
			if (!(cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(135)
					|| cancelaMDFe.getEventoRetorno().getCodigoStatus().equals(136))) {
				System.out.println("ERRO: Cancelamento da NF-e não concluido ..." + "\n");
				System.out.println("     " + cancelaMDFe.getEventoRetorno().getCodigoStatus() + "-" + 
						cancelaMDFe.getEventoRetorno().getMotivo());
				
				System.out.println(LocalDateTime.now() + " | " + "ERRO: Cancelamento da NF-e não concluido ..." + "\n");
			}

			return true;
		} catch (Exception e) {
			// Reports the root-cause message to the progress property and sets progress to 100 of
			// 100. It rethrows a new Exception that carries only the localized message, so the
			// caller loses the original type and stack.
			e.printStackTrace();
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue())
									.setLog("\n" + ExceptionUtils.getRootCauseMessage(e)));
			
			sp.setValue(
					new SimpleLog().copyFrom(sp.getValue())
					.setWorkDone(100L)
					.setMax(100L));

			throw new Exception(e.getLocalizedMessage());

		}

	}

	

}
