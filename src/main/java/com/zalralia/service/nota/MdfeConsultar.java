/*
 * Queries an MDF-e's current state by its access key and writes the answer onto the FatDoctoC
 * record. After the same filial and diretiva checks and progress start used for cancellation, it
 * calls FaturaMDFeService.consultaMDF. It then takes the protocol number and digest value with an
 * empty-string fallback and reads the status and reason directly. Three status groups copy these
 * values onto the record: 132; 100/205/206, which also store the raw answer and build a
 * distribution XML; and 101/132/135. The record is saved at the end for any status, and true is
 * returned.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.mdfe3.classes.nota.consulta.MDFeNotaConsultaRetorno;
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
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@NoArgsConstructor
@Data
public class MdfeConsultar {
	
	protected static final Logger logger = LoggerFactory.getLogger(MdfeConsultar.class);

	@Lazy
	@Inject
	FaturaMDFeService faturaMDFeService;
	
	@Lazy
	@Inject
	FatDoctoCCommandService fatDoctoCCommandService;

	/**
	 * The record must carry an access key for the query, plus a filial and a diretiva. Missing
	 * either of the last two throws IllegalArgumentException before any progress update.
	 */
	public boolean consultar(FatDoctoC fatDoctoC, ConfigJkaw config, ObjectProperty<SimpleLog> sp )
			throws Exception {
		
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		MDFeConfigJkaw mdFeConfigJkaw = new MDFeConfigJkaw(config);
		
		if (fatDoctoC.getFilial()==null)
			throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:"+fatDoctoC.getControle());
		if (fatDoctoC.getDiretiva()==null)
			throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:"+fatDoctoC.getControle());

		
		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
								.setMax(100L));
		
		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
				.setWorkDone(1L));

		// On success, progress stays at 1 of 100 after this point. Only the catch block moves it
		// to 100.
		sp.setValue(
				new SimpleLog().copyFrom(sp.getValue())
								.setLog("Iniciando cancelamento ..."));
		try {
			
			
			MDFeNotaConsultaRetorno consultaRetorno = faturaMDFeService.consultaMDF(mdFeConfigJkaw, fatDoctoC.getNfechaveacesso());
			
			System.out.println(consultaRetorno);
			
			// The protocol number and digest value each fall back to an empty string through Try.
			// Status and reason are read directly, so a null status would throw at the first
			// equals below and land in the catch.
			String retNProt = Try.ofFailable(() -> consultaRetorno.getProtocolo().getProtocoloInfo().getNumeroProtocolo()).orElse("");
			String retDigVal = Try.ofFailable(() -> consultaRetorno.getProtocolo().getProtocoloInfo().getValidador()).orElse("");

			String retCStat = consultaRetorno.getStatus();
			String retXMotivo = consultaRetorno.getMotivo();
			
			System.out.println("\n" + "| info " + retCStat + "\n" + "| info " + retXMotivo );
			System.out.println("\n" + " Retorno da consulta do recibo da MDF-e " + "\n" + LocalDateTime.now() + " | " + "CStat: "
					+ retCStat + "\n" + LocalDateTime.now()
					+ " | " + "XMotivo: " + retXMotivo + "\n" );

			// For 132 the answer's fields and environment code are copied onto the record. The
			// status is also kept as an int in statuslcto.
			if (retCStat.equals("132")){
				System.out.println(LocalDateTime.now() + " | " + "OK: Obtendo dados do encerramento MDF-e..." + "\n");
				fatDoctoC.setNfecstat(retCStat);
				fatDoctoC.setNfexmotivo(retXMotivo);
				fatDoctoC.setNfeprotocolo(retNProt);
				fatDoctoC.setNfedigestvalue(retDigVal);
				fatDoctoC.setNfesituacao(retXMotivo);
				fatDoctoC.setNfeambiente(consultaRetorno.getAmbiente().getCodigo());
				
				// parseInt assumes a numeric status. A non-numeric one throws
				// NumberFormatException, which the catch rethrows.
				fatDoctoC.setStatuslcto(Integer.parseInt(retCStat));
				fatDoctoC.setStatusdocto(retXMotivo);

			}
			
			// Statuses 135 and 132 are saved here and saved again unconditionally at the end.
			if (retCStat.equals("135")
					|| retCStat.equals("132")) {
				System.out.println("Status MDF-e:" + retCStat + " - " + retXMotivo + "..." + "\n");
				System.out.println(LocalDateTime.now() + " | " + "Status MDF-e:" + retCStat + " " + retXMotivo + "..." + "\n");
				System.out.println("Consulta concluida ..." + "\n");
				System.out.println(LocalDateTime.now() + " | " + "Consulta concluida ..." + "\n");
				
				fatDoctoCCommandService.saveOrUpdate(fatDoctoC);

			}
			
			

			System.out.println("\n" + "| info " + retNProt + "\n" + "| info " + retDigVal );
		
			
			System.out.println("\n" + " Retorno da cosulta da MDF-e "+ "\n" + LocalDateTime.now() + " | " + "NProt: " + retNProt + "\n"
					+ LocalDateTime.now() + " | " + "DigestValue: " + retDigVal + "\n" );
			
			System.out.println("Status MDF-e:" + retCStat + " - " + retXMotivo + "..." + "\n");
			System.out.println(LocalDateTime.now() + " | " + "Status MDF-e:" + retCStat + " " + retXMotivo + "..." + "\n");

			// Setando banco
			if (retCStat.equals("100")
					|| retCStat.equals("205")
					|| retCStat.equals("206")){
				

				// For 100, 205 and 206 the full query answer is kept. The distribution XML is
				// rebuilt by GerandoProcs.geraMDFeProc from the record's stored nfexml and the
				// answer's text.
				fatDoctoC.setNfexmlretconssitnfe(consultaRetorno.toString());
				fatDoctoC.setNfecstat(retCStat);
				fatDoctoC.setNfexmotivo(retXMotivo);
				fatDoctoC.setNfeprotocolo(retNProt);
				fatDoctoC.setNfedigestvalue(retDigVal);
				fatDoctoC.setNfesituacao(retXMotivo);
				fatDoctoC.setNfeambiente(consultaRetorno.getAmbiente().getCodigo());
				
				fatDoctoC.setStatuslcto(Integer.parseInt(retCStat));
				fatDoctoC.setStatusdocto(retXMotivo);
				
				System.out.println("Gerando XML para distribuicao. Aguarde ..." + "\n");
				fatDoctoC.setNfexmldistribuicao(GerandoProcs.geraMDFeProc(fatDoctoC.getNfexml(),consultaRetorno.toString()));
				System.out.println("XML para distribuicao gerada com sucesso ..." + "\n");
			}
			
			// This group overlaps the earlier 132 branch. For 132 the same values are simply
			// written a second time.
			if (retCStat.equals("101")
					|| retCStat.equals("132")
					|| retCStat.equals("135")
					){
				System.out.println("Obtendo dados do cancelamento da MDF-e..." + "\n");
				System.out.println(LocalDateTime.now() + " | " + "OK: Obtendo dados do cancelamento da MDF-e..." + "\n");

				fatDoctoC.setNfecstat(retCStat);
				fatDoctoC.setNfexmotivo(retXMotivo);
				fatDoctoC.setNfeprotocolo(retNProt);
				fatDoctoC.setNfedigestvalue(retDigVal);
				fatDoctoC.setNfesituacao(retXMotivo);
				fatDoctoC.setNfeambiente(consultaRetorno.getAmbiente().getCodigo());
			
				fatDoctoC.setStatuslcto(Integer.parseInt(retCStat));
				fatDoctoC.setStatusdocto(retXMotivo);
			}
			
			System.out.println("Atualizando dados da consulta ! Aguarde ..." + "\n");
			System.out.println(LocalDateTime.now() + " | " +"OK: Atualizando dados da consulta ..." + "\n");

			System.out.println("Dados atualizados com sucesso..."+ "\n");

			System.out.println("Consulta da MDF-e concluida com sucesso..."+ "\n");
			System.out.println(LocalDateTime.now() + " | " +"Consulta da MDF-e concluida com sucesso ..." + "\n");

			System.out.println("Salvando Dados..."+ "\n");
			// The save runs for every status that gets this far. An unlisted status, for example
			// 999, is saved with no fields changed by this call.
			fatDoctoCCommandService.saveOrUpdate(fatDoctoC);


			return true;
		} catch (Exception e) {
			// Logs the root-cause message, sets progress to 100 of 100, and rethrows a plain
			// Exception holding only the localized message.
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
