/*
 * Runs the fiscal jobs that call the tax authority's web services against SefazStandIn, which is
 * started once before all tests. The NF-e jobs covered are number voiding, status, query,
 * authorization, correction letter, cancellation, distribution download and recipient
 * manifestation. The MDF-e jobs are authorization, query, closing and cancellation, and the CT-e
 * jobs are build, query and cancellation. Tests get their documents from notaAutorizada,
 * mdfeAutorizado and cteParaEmitir, which rely on estado and municipio for missing rows and on dv
 * to complete 43-digit keys. Each service call takes the branch's ConfigJkaw from nfConfigHolder,
 * and results are checked on the returned objects and again on the row reloaded through
 * fatDoctoCRepository.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFPais;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte300.classes.evento.CTeEventoRetorno;
import com.fincatto.documentofiscal.cte300.classes.nota.consulta.CTeNotaConsultaRetorno;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNota;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeProcessado;
import com.fincatto.documentofiscal.mdfe3.classes.MDFRetornoStatus;
import com.fincatto.documentofiscal.mdfe3.classes.consultanaoencerrados.MDFeConsultaNaoEncerradosRetorno;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoCarroceria;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoEmitente;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoRodado;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFUnidadeMedidaPesoBrutoCarga;
import com.fincatto.documentofiscal.mdfe3.classes.lote.envio.MDFEnvioLote;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFTipoEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFProtocoloEvento;
import com.zalralia.AbstractJobTest;
import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.domain.empresa.FatDoctoCCce;
import com.zalralia.domain.empresa.DFDistribuicaoXml;
import com.zalralia.domain.empresa.MdfeUtils;
import com.zalralia.domain.empresa.NFDistribuicaoIntRetornoSaved;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.padrao.CadPaisRepository;
import com.zalralia.service.NFConfigHolder;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.nota.ConfigJkawImplementation;
import com.zalralia.service.nota.FaturaNFService;
import com.zalralia.service.nota.NfeAutorizar;
import com.zalralia.service.nota.MdfeAutorizar;
import com.zalralia.service.nota.CTeConfigJkaw;
import com.zalralia.service.nota.FaturaCTeService;
import com.zalralia.service.nota.FaturaMDFeService;
import com.zalralia.service.nota.MDFeConfigJkaw;
import com.zalralia.service.nota.MdfeCancelar;
import com.zalralia.service.nota.MdfeConsultar;
import com.zalralia.service.nota.MdfeEncerrar;
import com.zalralia.service.FatDoctoLocalCargaCommandService;
import com.zalralia.service.FatDoctoRefCommandService;
import com.zalralia.service.FatDoctoUfPercursoCommandService;
import com.zalralia.service.nota.NfeCancelar;
import com.zalralia.service.nota.NfeCartaCorrecaoProcessar;
import com.zalralia.service.nota.NfeConsultar;
import com.zalralia.service.DFDistribuicaoXmlService;
import com.zalralia.service.FatDoctoCCceCommandService;
import com.zalralia.service.FatDoctoCCceQueryService;
import com.zalralia.service.NFDistribuicaoIntRetornoSavedService;
import com.zalralia.service.MdfeUtilsCommandService;
import com.zalralia.service.MdfeUtilsQueryService;
import com.zalralia.stubs.sefaz.SefazStandIn;

import java.io.File;
import java.math.BigDecimal;
import java.time.Year;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.time.StopWatch;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

/**
 * Fiscal jobs that end in a SEFAZ web-service call, against the SEFAZ stand-in (stubs/, started
 * here; the SEFAZ host names resolve to it through -Djdk.net.hosts.file).
 */
class SefazJobsTest extends AbstractJobTest {

	/**
	 * Hands out the per-branch ConfigJkaw that every NF-e service call below receives; the MDF-e
	 * and CT-e calls wrap the same object in MDFeConfigJkaw or CTeConfigJkaw.
	 */
	@Autowired
	NFConfigHolder nfConfigHolder;
	@Autowired
	FaturaNFService faturaNFService;
	@Autowired
	NfeAutorizar nfeAutorizar;
	@Autowired
	NfeConsultar nfeConsultar;
	@Autowired
	MdfeAutorizar mdfeAutorizar;
	@Autowired
	FaturaCTeService faturaCTeService;
	@Autowired
	FaturaMDFeService faturaMDFeService;
	@Autowired
	MdfeConsultar mdfeConsultar;
	@Autowired
	MdfeEncerrar mdfeEncerrar;
	@Autowired
	MdfeCancelar mdfeCancelar;
	@Autowired
	FatDoctoLocalCargaCommandService fatDoctoLocalCargaCommandService;
	@Autowired
	FatDoctoUfPercursoCommandService fatDoctoUfPercursoCommandService;
	@Autowired
	FatDoctoRefCommandService fatDoctoRefCommandService;
	@Autowired
	NfeCancelar nfeCancelar;
	@Autowired
	NfeCartaCorrecaoProcessar nfeCartaCorrecaoProcessar;
	@Autowired
	FatDoctoCCceCommandService fatDoctoCCceCommandService;
	@Autowired
	FatDoctoCCceQueryService fatDoctoCCceQueryService;
	@Autowired
	DFDistribuicaoXmlService dfDistribuicaoXmlService;
	@Autowired
	NFDistribuicaoIntRetornoSavedService nfDistribuicaoIntRetornoSavedService;
	@Autowired
	MdfeUtilsCommandService mdfeUtilsCommandService;
	@Autowired
	MdfeUtilsQueryService mdfeUtilsQueryService;
	/**
	 * Used only to fetch the country with id 1600 when the foreign state EX is created for a CT-e
	 * recipient.
	 */
	@Autowired
	CadPaisRepository cadPaisRepository;

	@BeforeAll
	static void sefaz() throws Exception {
		// The same start() is called again in job38CteQueryAndCancel, which uses its return value
		// to call registraCTe.
		SefazStandIn.start();
		// Runs after the start so that the next ConfigJkaw load reads the chain file as
		// SefazStandIn has left it, rather than a copy cached by an earlier test class.
		Cadeia.recarrega();
	}

	@Test
	void job33VoidNumberRange() throws Exception {
		// config sets the branch in Curitiba, saves it, installs its A1 certificate and returns
		// the loaded configuration.
		ConfigJkaw config = config(novaFilial());
		String cnpj = config.getCadFilial().getInscricaoFederal();
		// The remainder by 100 keeps only the last two digits of the current year.
		int ano = Year.now().getValue() % 100;
		// The first range, "10" to "12" in series "1", is not yet known to the authority and must
		// come back with status "102".
		assertEquals("102", faturaNFService.inutilizaNota(config, ano, cnpj, "1", "10", "12", "NUMERACAO PULADA NO SISTEMA", DFModelo.NFE)
				.getDados().getStatus());
		// the same numbers again: the authority already voided them
		assertEquals("256", faturaNFService.inutilizaNota(config, ano, cnpj, "1", "12", "15", "NUMERACAO PULADA NO SISTEMA", DFModelo.NFE)
				.getDados().getStatus());
	}

	@Test
	void job30StatusAndUnknownKey() throws Exception {
		ConfigJkaw config = config(novaFilial());
		// Status query for PR and model NF-e; only the returned status code is checked.
		assertEquals("107", faturaNFService.status(config, DFUnidadeFederativa.PR, DFModelo.NFE).getStatus());
		String chave = "4124010000000000000155001000000001100000001";
		// dv appends the check digit, so the 43-digit literal becomes a 44-digit key that passes
		// format checks but was never issued, and the query expects "217".
		chave += dv(chave);
		assertEquals("217", faturaNFService.consultaNFe(config, chave).getStatus());
	}

	@Test
	void job35DistributionNothingYet() throws Exception {
		ConfigJkaw config = config(novaFilial());
		// Starts the distribution query from an NSU of fifteen zeros for a new branch with no
		// documents addressed to it.
		NFDistribuicaoIntRetorno retorno = faturaNFService.consultarDistribuicaoDFe(config, null, null, "000000000000000");
		assertEquals("137", retorno.getCodigoStatusReposta());
	}

	@Test
	void job28BuildAndAuthorizeNfe() throws Exception {
		// A null CNPJ makes notaParaEmitir use a new customer company rather than an existing one.
		FatDoctoC docto = notaAutorizada(null);
		assertEquals(100, docto.getStatuslcto());
		assertEquals("100", docto.getNfecstat());
		// A full access key is 43 digits plus the check digit.
		assertEquals(44, docto.getNfechaveacesso().length());
		// The second argument prints the protocol if the prefix check fails.
		assertTrue(docto.getNfeprotocolo().startsWith("141"), docto.getNfeprotocolo());
		// The stored distribution XML must carry the same protocol inside its nProt element.
		assertTrue(docto.getNfexmldistribuicao().contains("<nProt>" + docto.getNfeprotocolo() + "</nProt>"));
		// Reloading proves that the key and protocol were persisted, not only set on the in-memory
		// object that build received.
		FatDoctoC salvo = fatDoctoCRepository.findByControle(docto.getControle());
		assertEquals(docto.getNfechaveacesso(), salvo.getNfechaveacesso());
		// The guard is tested on the reloaded row, so it depends on the persisted status and
		// protocol.
		assertEquals(docto.getNfeprotocolo(), salvo.getNfeprotocolo());
		// an authorized document is not sent again
		assertThrows(IllegalArgumentException.class, () -> nfeAutorizar.build(salvo, nfConfigHolder.getConfig(salvo.getFilial().getId()),
				new SimpleObjectProperty<>(new SimpleLog())));
	}

	@Test
	void job30QueryAuthorizedNfe() throws Exception {
		FatDoctoC docto = notaAutorizada(null);
		String protocolo = docto.getNfeprotocolo();
		// The protocol is cleared only in memory, so the query below has to bring it back from the
		// authority's answer.
		docto.setNfeprotocolo(null);
		NFNotaConsultaRetorno retorno = nfeConsultar.consultar(docto, nfConfigHolder.getConfig(docto.getFilial().getId()),
				new SimpleObjectProperty<>(new SimpleLog())).get();
		assertEquals("100", retorno.getStatus());
		FatDoctoC salvo = fatDoctoCRepository.findByControle(docto.getControle());
		// The saved row holds the original protocol again, which shows that consultar writes the
		// queried protocol back.
		assertEquals(protocolo, salvo.getNfeprotocolo());
		// The stored query-response XML must mention the document's access key.
		assertTrue(salvo.getNfexmlretconssitnfe().contains(docto.getNfechaveacesso()));
	}

	@Test
	void job32CorrectionLetterSentAndPrinted() throws Exception {
		FatDoctoC docto = notaAutorizada(null);
		ConfigJkaw config = nfConfigHolder.getConfig(docto.getFilial().getId());
		FatDoctoCCce carta = new FatDoctoCCce();
		carta.setControle(docto.getControle());
		carta.setSeqEvento(1);
		carta.setCorrecao("CORRIGE O ENDERECO DE ENTREGA PARA RUA XV NUMERO 10");
		// saveOrUpdate returns the stored letter with its id, which the later get calls need.
		carta = fatDoctoCCceCommandService.saveOrUpdate(docto.getFilial().getId(), carta);
		// processar returns true once the authority accepts the event.
		assertTrue(nfeCartaCorrecaoProcessar.processar(docto, carta, config, new SimpleObjectProperty<>(new SimpleLog())));
		FatDoctoCCce salva = fatDoctoCCceQueryService.get(carta.getId());
		// 135 is stored in the letter's own row, separately from the document's status.
		assertEquals(135, salva.getCstatus());
		assertTrue(salva.getXmlDistribuicao().contains(salva.getProtocolo()));
		// getPdf renders the stored letter; its first page must show the protocol that was just
		// returned.
		File pdf = fatDoctoCCceQueryService.getPdf(salva);
		PdfReader leitor = new PdfReader(pdf.getAbsolutePath());
		String texto = new PdfTextExtractor(leitor).getTextFromPage(1);
		// Closed before the assertion so the PDF file is released even though the text has already
		// been read.
		leitor.close();
		assertTrue(texto.contains(salva.getProtocolo()), texto);

		// the same sequence again: the authority refuses the event (the batch itself is processed, 128)
		FatDoctoCCce repetida = new FatDoctoCCce();
		repetida.setControle(docto.getControle());
		repetida.setSeqEvento(1);
		repetida.setCorrecao("CORRIGE O ENDERECO DE ENTREGA PARA RUA XV NUMERO 12");
		// A separate variable is needed because carta was reassigned, so it is not effectively
		// final, and the lambda below can only capture an effectively final local.
		FatDoctoCCce outra = fatDoctoCCceCommandService.saveOrUpdate(docto.getFilial().getId(), repetida);
		assertThrows(Exception.class, () -> nfeCartaCorrecaoProcessar.processar(docto, outra, config, new SimpleObjectProperty<>(new SimpleLog())));
		// The refusal code 573 is still saved on the second letter although processar threw, and
		// no distribution XML is kept for it.
		assertEquals(573, fatDoctoCCceQueryService.get(outra.getId()).getCstatus());
		assertNull(fatDoctoCCceQueryService.get(outra.getId()).getXmlDistribuicao());

		// after a query the document's events list the letter, and its XML is written
		nfeConsultar.consultar(docto, config, new SimpleObjectProperty<>(new SimpleLog()));
		// Exactly one event is expected: the accepted letter, with no entry for the refused one.
		List<NFProtocoloEvento> eventos = fatDoctoCQueryService.nfeEventos(fatDoctoCRepository.findByControle(docto.getControle()));
		assertEquals(1, eventos.size());
		// getFilesFromEventos writes each event's XML to disk and returns the files, and the first
		// one must exist.
		assertTrue(fatDoctoCQueryService.getFilesFromEventos(eventos).get(0).exists());
	}

	@Test
	void job31CancelNfe() throws Exception {
		FatDoctoC docto = notaAutorizada(null);
		ConfigJkaw config = nfConfigHolder.getConfig(docto.getFilial().getId());
		// cancelar returns true when the cancellation event is accepted.
		assertTrue(nfeCancelar.cancelar(docto, config, new SimpleObjectProperty<>(new SimpleLog()), "CLIENTE DESISTIU DA COMPRA"));
		FatDoctoC salvo = fatDoctoCRepository.findByControle(docto.getControle());
		// The document's status column takes the cancellation code 135, while nfecstatcanc keeps
		// it as text.
		assertEquals(135, salvo.getStatuslcto());
		assertEquals("135", salvo.getNfecstatcanc());
		assertTrue(salvo.getNfeprotocolocanc().startsWith("141"));
		// A direct query by key, bypassing the document row, must now return "101".
		assertEquals("101", faturaNFService.consultaNFe(config, docto.getNfechaveacesso()).getStatus());
		// a cancelled note cannot be cancelled again
		assertThrows(Exception.class,
				() -> nfeCancelar.cancelar(docto, config, new SimpleObjectProperty<>(new SimpleLog()), "CLIENTE DESISTIU DA COMPRA"));
	}

	@Test
	void job35RecipientDownloadsByNsuAndManifests() throws Exception {
		CadFilial destinatario = novaFilial();
		ConfigJkaw config = config(destinatario);
		// The last NSU before any note is issued to this recipient becomes the starting point, so
		// the later query returns only the two notes created below.
		long ultimo = Long.parseLong(faturaNFService.consultarDistribuicaoDFe(config, null, null, "000000000000000").getUltimoNSU());
		FatDoctoC docto = notaAutorizada(destinatario.getInscricaoFederal());
		// A second note to the same recipient, so the download must return two documents.
		notaAutorizada(destinatario.getInscricaoFederal());

		// Pads the saved NSU to the fifteen digits the query takes; for example, 42 becomes
		// "000000000000042".
		NFDistribuicaoIntRetorno retorno = faturaNFService.consultarDistribuicaoDFe(config, null, null,
				String.format("%015d", ultimo));
		assertEquals("138", retorno.getCodigoStatusReposta());
		// Both downloaded notes must be stored as distribution XML rows.
		assertEquals(2, dfDistribuicaoXmlService.saveNfDistribuicaoXmls(retorno, false).size());
		DFDistribuicaoXml xml = dfDistribuicaoXmlService.findByChave(docto.getNfechaveacesso()).get();
		// The stored issuer CNPJ is the issuing branch's, not the recipient's.
		assertEquals(docto.getFilial().getInscricaoFederal(), xml.getCnpjCpf());
		assertTrue(xml.getNfProc().contains(docto.getNfeprotocolo()));
		// an access key, too large for an id, is searched as text
		assertEquals(xml.getId(), dfDistribuicaoXmlService.pesquisa(docto.getNfechaveacesso(), PageRequest.of(0, 10)).getContent().get(0).getId());

		// Keeps the raw response text and its last NSU, as the program stores a distribution
		// answer.
		NFDistribuicaoIntRetornoSaved guardado = new NFDistribuicaoIntRetornoSaved();
		guardado.setFilial(destinatario);
		guardado.setNfDistribuicaoIntRetorno(retorno.toString());
		guardado.setCodigoStatusReposta(retorno.getCodigoStatusReposta());
		guardado.setNsuConsultado(retorno.getUltimoNSU());
		nfDistribuicaoIntRetornoSavedService.saveOrUpdate(guardado);
		// Tested with >= because rows saved by other tests may already hold a higher NSU.
		assertTrue(nfDistribuicaoIntRetornoSavedService.findMaxNsu() >= Long.parseLong(retorno.getUltimoNSU()));

		// The recipient acknowledges the note's issuance by its key, and the first event result
		// must carry 135.
		NFEnviaEventoRetorno manifesto = faturaNFService.manifestaDestinatarioNota(config, docto.getNfechaveacesso(),
				NFTipoEventoManifestacaoDestinatario.CIENCIA_DA_EMISSAO, null, destinatario.getInscricaoFederal());
		assertEquals(135, manifesto.getEventoRetorno().get(0).getInfoEventoRetorno().getCodigoStatus());
	}

	@Test
	void refusedOrRejectedAuthorizationLeavesTheDocumentUnmarked() throws Exception {
		// refused before sending: an item whose product has no PIS situation
		FatDoctoC semPis = notaParaEmitir(null, null);
		// Clears the PIS situation on the item's product, which is reached through the item's
		// composite id.
		semPis.getItems().get(0).getId().getFatProduto().setCstPis(null);
		assertThrows(Exception.class, () -> nfeAutorizar.build(semPis, nfConfigHolder.getConfig(semPis.getFilial().getId()),
				new SimpleObjectProperty<>(new SimpleLog())));
		// The row keeps the initial STATUS_05 value because the build failed before anything was
		// sent.
		assertEquals(StatusJkaw.STATUS_05.getStatus(), fatDoctoCRepository.findByControle(semPis.getControle()).getStatuslcto());

		FatDoctoC docto = notaAutorizada(null);
		// sent again as if its answer had been lost: the authority refuses the same key as a duplicate (204)
		FatDoctoC perdida = fatDoctoCRepository.findByControle(docto.getControle());
		// The stored row is reset to an unsent state and flushed, so the service sees it as a
		// document still to authorize.
		perdida.setStatuslcto(0);
		perdida.setNfeprotocolo(null);
		fatDoctoCRepository.saveAndFlush(perdida);
		// The in-memory copy is reset the same way, because build works on the object passed to
		// it.
		docto.setStatuslcto(0);
		docto.setNfeprotocolo(null);
		assertThrows(Exception.class, () -> nfeAutorizar.build(docto, nfConfigHolder.getConfig(docto.getFilial().getId()),
				new SimpleObjectProperty<>(new SimpleLog())));
		FatDoctoC salvo = fatDoctoCRepository.findByControle(docto.getControle());
		// After the duplicate rejection the row still has status 0 and no protocol, so a rejection
		// marks nothing.
		assertEquals(0, salvo.getStatuslcto());
		assertNull(salvo.getNfeprotocolo());
	}

	@Test
	void nfeBuildRulesForeignStateFcpUnkeyedReferencesSecondUnitAndExemptCarrier() throws Exception {
		// built as NfeAutorizar and NfePrevia build it, without sending
		FatDoctoC docto = notaParaEmitir(null, 9L);
		// Only getNFNota is called below, so the note is assembled but never sent.
		ConfigJkaw config = nfConfigHolder.getConfig(docto.getFilial().getId());
		// a non-contributor buyer in RJ (FCP 2.00 in TabelaFCP.csv): 2% of the 15.00 item base
		CadEstado rio = estado("RJ", "RIO DE JANEIRO", 33);
		// Moves the buyer to a new or existing RJ municipality, creating the state if it is
		// missing.
		docto.getCadCadastro().setCadMun(municipio(rio, 3304557, "RIO DE JANEIRO"));
		// the item's product is also sold in boxes of 3, at 10.00 a unit
		FatDoctoI item = docto.getItems().get(0);
		// With the factor of 3 set below, the taxable unit value becomes 10.00 / 3 = 3.333333 to
		// six decimals.
		item.setValorUnitario(new BigDecimal("10.00"));
		// The CX unit is created only if absent, so repeated runs reuse the same row.
		item.getId().getFatProduto().setCadUnidade2(fatUnmedidaRepository.findById("CX").orElseGet(() -> {
			FatUnmedida caixa = new FatUnmedida();
			caixa.setId("CX");
			caixa.setDescricao("CAIXA");
			return fatUnmedidaRepository.saveAndFlush(caixa);
		}));
		item.getId().getFatProduto().setFatorunidade2(new BigDecimal("3"));
		// an NF-e and a cash-register receipt (no access key) referenced
		String chave = "4124015564852000010255001000000123100000012";
		FatDoctoRef nfe = new FatDoctoRef();
		// The referenced NF-e key is completed with dv so that its 44 digits are well formed.
		nfe.setNfeRefChaveAcesso(chave + dv(chave));
		nfe.setNfeRefModelo("55");
		FatDoctoRef cupom = new FatDoctoRef();
		cupom.setNfeRefDocumento("5");
		cupom.setNfeRefModelo("2B");
		// The cash-register counter 123456 is the value the assertion below looks for among the
		// referenced documents.
		cupom.setNfeRefNumeroCoo(123456);
		cupom.setNfeRefNumeroDocto(101);
		// Wrapped in an ArrayList so the list is mutable, unlike the List.of result.
		docto.setDoctoRefs(new ArrayList<>(List.of(nfe, cupom)));
		// a company carrier without state registration
		docto.setTranspNome("TRANSPORTES TESTE LTDA");
		// cnpj() supplies the company carrier's CNPJ, which must appear unchanged as the
		// transporter's CNPJ.
		docto.setTranspCnpjCpf(cnpj());
		docto.setTranspUf("PR");
		docto.setTranspCidade("CURITIBA");
		docto.setTranspEndereco("RUA DA CARGA 1");

		// The StopWatch is started only so the builder receives a running one; nothing here reads
		// it.
		NFNota nota = faturaNFService.getNFNota(docto, config, StopWatch.createStarted(), new SimpleObjectProperty<>(new SimpleLog()));
		NFNotaInfoItem nfItem = nota.getInfo().getItens().get(0);
		// Worked value: 2% of the 15.00 base is 0.30, written as text with two decimals.
		assertEquals("0.30", nfItem.getImposto().getIcmsUfDestino().getValorRelativoFundoCombatePobrezaDestino());
		assertEquals("3.333333", nfItem.getProduto().getValorUnitarioTributavel());
		// Both references survive the build: the keyed NF-e and the receipt without a key.
		assertEquals(2, nota.getInfo().getIdentificacao().getReferenciadas().size());
		assertTrue(nota.getInfo().getIdentificacao().getReferenciadas().stream()
				.anyMatch(ref -> ref.getCupomFiscalReferenciado() != null && "123456".equals(ref.getCupomFiscalReferenciado().getNumeroContadorOrdemOperacao())));
		assertEquals(docto.getTranspCnpjCpf(), nota.getInfo().getTransporte().getTransportador().getCnpj());
		// The carrier has no state registration, so the transporter block carries none.
		assertNull(nota.getInfo().getTransporte().getTransportador().getInscricaoEstadual());

		// a return of goods whose operation withholds FUNRURAL: the withholding is a payment form
		docto.setFatTransacao(transacao(docto.getFilial(), "12", "Saida", "13", "Venda", "14", "S", "119", "S", "122", "3", "126", "4"));
		// The withheld 0.30 becomes a second payment form beside the regular one.
		docto.setFunruralValor(new BigDecimal("0.30"));
		NFNota devolucao = faturaNFService.getNFNota(docto, config, StopWatch.createStarted(), new SimpleObjectProperty<>(new SimpleLog()));
		assertEquals(2, devolucao.getInfo().getPagamento().getDetalhamentoFormasPagamento().size());
		// The net invoice is the 15.00 total less the 0.30 withheld, which gives 14.70.
		assertEquals("14.70", devolucao.getInfo().getCobranca().getFatura().getValorLiquidoFatura());
	}

	/** A sales NF-e to a customer company (CNPJ given or new), authorized by the stand-in. */
	FatDoctoC notaAutorizada(String cnpjCliente) throws Exception {
		// The second argument is passed as null here, unlike the 9L and 7L given elsewhere.
		FatDoctoC docto = notaParaEmitir(cnpjCliente, null);
		// build updates the object it receives, which is why callers read key, protocol and status
		// from the returned docto.
		nfeAutorizar.build(docto, nfConfigHolder.getConfig(docto.getFilial().getId()), new SimpleObjectProperty<>(new SimpleLog()));
		return docto;
	}

	@Test
	void job37MdfeAuthorizeQueryCloseAndCancel() throws Exception {
		// Every call to mdfeAutorizado creates a new branch, so this MDF-e is the only one issued
		// under its CNPJ.
		FatDoctoC mdfe = mdfeAutorizado();
		ConfigJkaw config = nfConfigHolder.getConfig(mdfe.getFilial().getId());
		assertEquals(100, mdfe.getStatuslcto());
		// the authorized MDF-e is stored with the authorization reason, no longer as merely signed
		assertEquals(MDFRetornoStatus.valueOfCodigo(100).getMotivo(), fatDoctoCRepository.findByControle(mdfe.getControle()).getNfesituacao());
		// Characters 20 and 21 of the key hold the model, which must match the series model "58"
		// set in mdfeAutorizado.
		assertEquals("58", mdfe.getNfechaveacesso().substring(20, 22));
		// The distribution XML embeds the returned protocol.
		assertTrue(mdfe.getNfexmldistribuicao().contains(mdfe.getNfeprotocolo()));
		// job 34: the DAMDFE of the authorized MDF-e
		File damdfe = fatDoctoCQueryService.getForm(mdfe.getNfexmldistribuicao(), DFModelo.MDFE);
		// pdfText comes from DocumentOutputJobsTest and returns the text of the given page.
		assertTrue(DocumentOutputJobsTest.pdfText(damdfe, 1).contains("DAMDFE"));

		// consultar returns true on a successful query and stores the status "100" on the row.
		assertTrue(mdfeConsultar.consultar(mdfe, config, new SimpleObjectProperty<>(new SimpleLog())));
		assertEquals("100", fatDoctoCRepository.findByControle(mdfe.getControle()).getNfecstat());
		// the query stores the reason text as the document status, not the bare code
		FatDoctoC consultado = fatDoctoCRepository.findByControle(mdfe.getControle());
		// After the query the row's document status holds the same reason text that was stored as
		// nfexmotivo.
		assertEquals(consultado.getNfexmotivo(), consultado.getStatusdocto());
		// Registers an MdfeUtils row with the key and protocol; searching by the key must lead
		// back to the document's controle.
		MdfeUtils utils = mdfeUtilsCommandService.create();
		utils.setChaveAcesso(mdfe.getNfechaveacesso());
		utils.setProtocolo(mdfe.getNfeprotocolo());
		mdfeUtilsCommandService.saveOrUpdate(utils);
		assertEquals(mdfe.getControle(), mdfeUtilsQueryService.pesquisa(mdfe.getNfechaveacesso(), PageRequest.of(0, 10)).getContent().get(0).getControleLcto());

		// encerrar closes the MDF-e, and the row's status becomes 135.
		assertTrue(mdfeEncerrar.encerrar(mdfe, config, new SimpleObjectProperty<>(new SimpleLog())));
		assertEquals(135, fatDoctoCRepository.findByControle(mdfe.getControle()).getStatuslcto());
		MDFeConfigJkaw mdfeConfig = new MDFeConfigJkaw(config);
		// A direct query after closing must report "132".
		assertEquals("132", faturaMDFeService.consultaMDF(mdfeConfig, mdfe.getNfechaveacesso()).getStatus());

		// A second MDF-e is authorized under a fresh branch, so the non-closed query for that CNPJ
		// can read its first entry as this document.
		FatDoctoC outro = mdfeAutorizado();
		ConfigJkaw configOutro = nfConfigHolder.getConfig(outro.getFilial().getId());
		MDFeConsultaNaoEncerradosRetorno abertos = faturaMDFeService.consultaNaoEncerrados(new MDFeConfigJkaw(configOutro), outro.getFilial().getInscricaoFederal());
		assertEquals(outro.getNfechaveacesso(), abertos.getInfMDFe().get(0).getChave());
		// Cancelling the still-open MDF-e stores 135, and a later query reports "101".
		assertTrue(mdfeCancelar.cancelar(outro, configOutro, new SimpleObjectProperty<>(new SimpleLog()), "VIAGEM NAO REALIZADA"));
		assertEquals(135, fatDoctoCRepository.findByControle(outro.getControle()).getStatuslcto());
		assertEquals("101", faturaMDFeService.consultaMDF(new MDFeConfigJkaw(configOutro), outro.getNfechaveacesso()).getStatus());
	}

	@Test
	void mdfeCarryingAnMdfeKeyAndCteToAForeignRecipient() throws Exception {
		// an MDF-e that also carries another MDF-e's key builds, that key going to infMDFeTransp
		FatDoctoC mdfe = mdfeAutorizado();
		String chave = "4124015564852000010258001000000124100000013";
		// A reference of model 58 is attached to the same document, which makes the builder treat
		// it as another MDF-e's key.
		FatDoctoRef outroMdfe = new FatDoctoRef();
		outroMdfe.setControle(mdfe.getControle());
		outroMdfe.setNfeRefChaveAcesso(chave + dv(chave));
		outroMdfe.setNfeRefModelo("58");
		// Uses the municipality of the existing NF-e reference so that the key lands under the
		// first unloading municipality.
		outroMdfe.setCadMunId(mdfe.getDoctoRefs().get(0).getCadMunId());
		fatDoctoRefCommandService.saveOrUpdate(mdfe.getFilial().getId(), outroMdfe);
		// The batch is built from the MDF-e without sending it; only its documents section is
		// checked.
		MDFEnvioLote lote = faturaMDFeService.getMDFeEnvioLote(new MDFeConfigJkaw(nfConfigHolder.getConfig(mdfe.getFilial().getId())), mdfe);
		assertEquals(chave + dv(chave), lote.getMdfe().getInfo().getInformacoesDocumentos().getInformacoesMunicipioDescargas().get(0)
				.getInfMDFeTransp().get(0).getChaveMDFe());

		// a CT-e recipient in a municipality abroad gets its own country, not the branch's
		jdbcTemplate.update("insert into padrao.cad_pais (id, codigoibge, pais) values (1600, 1600, 'CHINA') on conflict do nothing");
		// The country row inserted just above uses on conflict do nothing so reruns don't fail,
		// and EX is created only if missing, tied to country 1600.
		CadEstado exterior = cadEstadoRepository.findByUfIgnoreCase("EX").orElseGet(() -> {
			CadEstado novo = new CadEstado();
			novo.setUf("EX");
			novo.setEstado("EXTERIOR");
			novo.setCodigoibge(99);
			novo.setCadPais(cadPaisRepository.findById(1600).get());
			return cadEstadoRepository.saveAndFlush(novo);
		});
		// Builds a CT-e from a fresh sales note; only its recipient is replaced below.
		FatDoctoC docto = cteParaEmitir();
		CadCadastro estrangeiro = new CadCadastro();
		estrangeiro.setFilial(docto.getFilial());
		estrangeiro.setPessoa("Juridica");
		estrangeiro.setRazaoSocial("IMPORTADORA XANGAI");
		// The recipient is abroad, so its CNPJ and CEP are all zeros.
		estrangeiro.setInscricaoFederal("00000000000000");
		// The recipient's municipality is in state EX, and its country must reach the CT-e address
		// instead of the branch's country.
		estrangeiro.setCadMun(municipio(exterior, 9999999, "XANGAI"));
		estrangeiro.setEndereco("NANJING ROAD");
		estrangeiro.setNumero("200");
		estrangeiro.setBairro("HUANGPU");
		estrangeiro.setCep("00000000");
		docto.setCadCadastroDest(cadCadastroRepository.saveAndFlush(estrangeiro));
		CTeNota cte = faturaCTeService.getCTeNota(new CTeConfigJkaw(nfConfigHolder.getConfig(docto.getFilial().getId())), docto,
				StopWatch.createStarted(), new SimpleObjectProperty<>(new SimpleLog()));
		// DFPais.valueOfCodigo(1600) must match the country code resolved from the recipient's
		// state.
		assertEquals(DFPais.valueOfCodigo(1600), cte.getCteNotaInfo().getDestinatario().getEndereco().getCodigoPais());
		assertEquals("CHINA", cte.getCteNotaInfo().getDestinatario().getEndereco().getDescricaoPais());
	}

	/**
	 * A road MDF-e of a branch in PR carrying its own load (the branch's own register as issuer) from
	 * Curitiba to Minas Gerais through Sao Paulo, with one NF-e, loaded as the program loads it and
	 * authorized by the stand-in.
	 */
	FatDoctoC mdfeAutorizado() throws Exception {
		// A fresh branch with its own certificate, set in Curitiba by config.
		CadFilial filial = novaFilial();
		ConfigJkaw config = config(filial);
		// Reloaded because config saved the branch, so the register below copies the persisted
		// values.
		filial = cadFilialRepository.findById(filial.getId()).get();
		// The issuer register mirrors the branch (same name and CNPJ), which is what makes the
		// load the branch's own.
		CadCadastro empresa = new CadCadastro();
		empresa.setFilial(filial);
		empresa.setPessoa("Juridica");
		empresa.setRazaoSocial(filial.getRazaoSocial());
		empresa.setNomeFantasia(filial.getNomeFantasia());
		empresa.setInscricaoFederal(filial.getInscricaoFederal());
		empresa.setInscricaoEstadual("9010000000");
		empresa.setCadMun(filial.getCadMun());
		empresa.setEndereco("RUA DAS FLORES");
		empresa.setNumero("100");
		empresa.setBairro("CENTRO");
		empresa.setCep("80010000");
		empresa = cadCadastroRepository.saveAndFlush(empresa);
		// MG is the unloading state, and SP must exist because the route passes through it.
		CadEstado minas = estado("MG", "MINAS GERAIS", 31);
		estado("SP", "SAO PAULO", 35);

		// A new series of model 58; the key's model characters come from it.
		FatSerie serie = new FatSerie();
		serie.setCodigo("1");
		serie.setSerieModelo("58");
		serie.setNatureza("Saida");
		serie = fatSerieRepository.saveAndFlush(serie);

		FatDoctoC docto = new FatDoctoC();
		docto.setFilial(filial);
		docto.setCadCadastro(empresa);
		docto.setFatTransacao(transacao(filial, "12", "Saida", "13", "Manifesto", "119", "S"));
		docto.setSerie(serie);
		docto.setEmissao(new Date());
		docto.setDataentradasaida(new Date());
		// Starts at STATUS_05, the same initial status the refused NF-e keeps after a failed
		// build.
		docto.setStatuslcto(StatusJkaw.STATUS_05.getStatus());
		docto.setMdfeTipoEmitente(MDFTipoEmitente.TRANSPORTADOR_CARGA_PROPRIA);
		docto.setMdfePesoBrutoCarga(new BigDecimal("1500"));
		docto.setMdfeUnPesoBrutoCarga(MDFUnidadeMedidaPesoBrutoCarga.KG);
		docto.setMdfeTotalMercadorias(new BigDecimal("15.00"));
		// The unloading state is stored by id and the vehicle by plate and state; tare, body,
		// wheel type and driver complete the road data.
		docto.setCadEstadoIddescarga(minas.getId());
		docto.setTranspCnpjCpf(filial.getInscricaoFederal());
		docto.setTranspPlacaVeiculo("ABC-1234");
		docto.setTranspUfVeiculo("PR");
		docto.setTranspTaraVeiculo(new BigDecimal("5000"));
		docto.setTranspTipoRodado(MDFTipoRodado.TRUCK);
		docto.setTranspTipoCarroceria(MDFTipoCarroceria.FECHADA_BAU);
		docto.setTranspMotoristaCpf("52998224725");
		docto.setTranspMotoristaNome("JOSE MOTORISTA");
		// Saving assigns the controle that the loading, route and reference rows below point to.
		docto = fatDoctoCRepository.saveAndFlush(docto);

		// Loading happens in the branch's municipality, Curitiba.
		fatDoctoLocalCargaCommandService.createOrUpdate(filial.getId(), docto.getControle(), filial.getCadMun().getId());
		// SP is recorded as a state crossed on the way to MG.
		fatDoctoUfPercursoCommandService.createOrUpdate(filial.getId(), docto.getControle(), "SP");
		CadMun bh = municipio(minas, 3106200, "BELO HORIZONTE");
		String chave = "4124015564852000010255001000000123100000012";
		FatDoctoRef nota = new FatDoctoRef();
		nota.setControle(docto.getControle());
		nota.setNfeRefChaveAcesso(chave + dv(chave));
		nota.setNfeRefModelo("55");
		nota.setCadMunId(bh.getId());
		// The carried NF-e is unloaded in Belo Horizonte; its key is completed with dv.
		fatDoctoRefCommandService.saveOrUpdate(filial.getId(), nota);

		// Reloads the document through the same query the program uses before preview and sending,
		// so all the child rows saved above are attached.
		docto = fatDoctoCQueryService.getToPreviaAndNF(filial.getId(), docto.getControle()).get();
		// Set on the loaded copy just before building and is not saved here.
		docto.getFatParameter().setNfeambiente("2");
		// On return the object holds the key, protocol and status that the callers assert on.
		mdfeAutorizar.build(docto, config, new SimpleObjectProperty<>(new SimpleLog()));
		return docto;
	}

	/**
	 * Finds the first non-district municipality with the IBGE code; only when none exists is a new
	 * one saved with the given state and name, so an existing row is returned unchanged.
	 */
	CadMun municipio(CadEstado estado, int ibge, String nome) {
		return cadMunRepository.findByCodigoibgeAndDistritoFalse(ibge).stream().findFirst().orElseGet(() -> {
			CadMun novo = new CadMun();
			novo.setCadEstado(estado);
			novo.setCodigoibge(ibge);
			novo.setMunicipio(nome);
			novo.setUf(estado.getUf());
			return cadMunRepository.saveAndFlush(novo);
		});
	}

	/**
	 * Finds the state by UF ignoring case, and creates it with the given name and IBGE code only
	 * when it is missing.
	 */
	CadEstado estado(String uf, String nome, int ibge) {
		return cadEstadoRepository.findByUfIgnoreCase(uf).orElseGet(() -> {
			CadEstado novo = new CadEstado();
			novo.setUf(uf);
			novo.setEstado(nome);
			novo.setCodigoibge(ibge);
			return cadEstadoRepository.saveAndFlush(novo);
		});
	}

	@Test
	void job38CteQueryAndCancel() throws Exception {
		// The CT-e is only built here and is never sent through the program.
		FatDoctoC docto = cteParaEmitir();
		CTeConfigJkaw config = new CTeConfigJkaw(nfConfigHolder.getConfig(docto.getFilial().getId()));
		CTeNota cte = faturaCTeService.getCTeNota(config, docto, StopWatch.createStarted(), new SimpleObjectProperty<>(new SimpleLog()));
		// The key generated during the build is the one registered and queried below.
		String chave = cte.getCteNotaInfo().getChaveAcesso();
		// Characters 20 and 21 must read "57", the series model set by cteParaEmitir.
		assertEquals("57", chave.substring(20, 22));
		// The NF-e carried by the CT-e is the reference saved in cteParaEmitir.
		assertEquals(docto.getDoctoRefs().get(0).getNfeRefChaveAcesso(),
				cte.getCteNotaInfo().getCteNormal().getInfoDocumentos().getInfoNFe().get(0).getChave());
		// the program has no CT-e send step: the authority is told of the built CT-e as authorized
		String protocolo = SefazStandIn.start().registraCTe(chave, docto.getFilial().getInscricaoFederal());

		CTeNotaConsultaRetorno consulta = faturaCTeService.consultaCTe(config, chave);
		// The query finds the key that registraCTe stored and returns its protocol.
		assertEquals("100", consulta.getStatus());
		assertEquals(protocolo, consulta.getProtocolo().getInfo().getNumeroProtocolo());
		// job 34: the DACTE of the cteProc (the CT-e with its protocol)
		CTeProcessado processado = new CTeProcessado();
		// The built CT-e is joined with the queried protocol, and its toString() is what getForm
		// receives as XML.
		processado.setCte(cte);
		processado.setProtocolo(consulta.getProtocolo());
		processado.setVersao("3.00");
		File dacte = fatDoctoCQueryService.getForm(processado.toString(), DFModelo.CTE);
		assertTrue(DocumentOutputJobsTest.pdfText(dacte, 1).contains("DACTE"));

		// Cancellation uses the protocol from registraCTe; afterwards the query must report "101".
		CTeEventoRetorno cancelamento = faturaCTeService.cancelaNFe(config, chave, protocolo, "SERVICO NAO PRESTADO AO CLIENTE");
		assertEquals(135, cancelamento.getInfoEventoRetorno().getCodigoStatus());
		assertEquals("101", faturaCTeService.consultaCTe(config, chave).getStatus());
	}

	/**
	 * A road CT-e (series model 57) of a branch in PR: the customer sends and receives in Curitiba
	 * and pays (remetente), one transport service item, cargo in KG, one NF-e carried.
	 */
	FatDoctoC cteParaEmitir() throws Exception {
		// Starts from a sales note, whose first item becomes the transport service.
		FatDoctoC nota = notaParaEmitir(null, 7L);
		FatDoctoI servico = nota.getItems().get(0);
		// The row is reloaded so that its series and customer can be changed and saved.
		FatDoctoC docto = fatDoctoCRepository.findByControle(nota.getControle());
		// The series itself is switched to model 57 and saved, so the key's model characters
		// change with it.
		docto.getSerie().setSerieModelo("57");
		fatSerieRepository.saveAndFlush(docto.getSerie());
		FatProduto produto = servico.getProduto();
		produto.setTipo("Servico");
		// The service is sold in KG, created only when that unit is absent.
		produto.setCadUnidadePadraoVenda(fatUnmedidaRepository.findById("KG").orElseGet(() -> {
			FatUnmedida kg = new FatUnmedida();
			kg.setId("KG");
			kg.setDescricao("QUILOGRAMA");
			return fatUnmedidaRepository.saveAndFlush(kg);
		}));
		fatProdutoRepository.saveAndFlush(produto);
		servico.setTabcfopId("5352");
		// The net item total is set equal to the gross total.
		servico.setValorTotalLiquido(servico.getValorTotal());
		fatDoctoIRepository.saveAndFlush(servico);
		// The customer is given a state registration and trade name, saved, and used as the
		// sender.
		docto.getCadCadastro().setInscricaoEstadual("9020000000");
		docto.getCadCadastro().setNomeFantasia("CLIENTE TESTE");
		docto.setCadCadastroRemet(cadCadastroRepository.saveAndFlush(docto.getCadCadastro()));
		// The customer is also the recipient until a test replaces it.
		docto.setCadCadastroDest(docto.getCadCadastro());
		docto.setFatProdutoIdpred(produto.getId());
		// Origin and destination are both Curitiba.
		docto.setCadMunIdorigem(curitiba().getId());
		docto.setCadMunIddestino(curitiba().getId());
		docto.setPesoliquido(new BigDecimal("120"));
		docto.setCteTotalCarga(new BigDecimal("5000.00"));
		fatDoctoCRepository.saveAndFlush(docto);
		String chave = "4124015564852000010255001000000123100000012";
		FatDoctoRef referencia = new FatDoctoRef();
		referencia.setControle(docto.getControle());
		referencia.setNfeRefChaveAcesso(chave + dv(chave));
		referencia.setNfeRefModelo("55");
		// The carried NF-e is stored as a reference of model 55 with a dv-completed key.
		fatDoctoRefCommandService.saveOrUpdate(docto.getFilial().getId(), referencia);
		// Reloaded through the program's preview/send query so that the series, parties and
		// reference are attached.
		FatDoctoC carregado = fatDoctoCQueryService.getToPreviaAndNF(docto.getFilial().getId(), docto.getControle()).get();
		carregado.getFatParameter().setNfeambiente("2");
		return carregado;
	}

	/**
	 * Check digit of an access key by modulus 11; for example "12" gives 2·2 + 1·3 = 7, and 7 % 11
	 * = 7, so the digit is 11 − 7 = 4.
	 */
	static String dv(String chave) {
		int soma = 0;
		// Walks from the last digit leftward with weights 2, 3, …, 9, going back to 2 after 9.
		for (int i = chave.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
			soma += (chave.charAt(i) - '0') * peso;
		}
		// A remainder of 0 or 1 gives digit 0; any other remainder r gives 11 − r, so a sum of 11
		// yields 0 and a sum of 13 yields 9.
		return String.valueOf(soma % 11 < 2 ? 0 : 11 - soma % 11);
	}

	/** The branch in PR with its A1 certificate (ST=PR, CN with the CNPJ), as job 21 stores it. */
	ConfigJkaw config(CadFilial filial) throws Exception {
		// The branch is placed in Curitiba and saved before the certificate is installed.
		filial.setCadMun(curitiba());
		cadFilialRepository.saveAndFlush(filial);
		certificadoA1(filial);
		// The configuration is read only after the certificate is stored, so it includes it.
		return nfConfigHolder.getConfig(filial.getId());
	}

	/**
	 * ConfigJkaw loads the chain file once per JVM; a test class that ran before may have loaded it
	 * before the stand-in wrote its certificate there.
	 */
	private static final class Cadeia extends ConfigJkawImplementation {
		private Cadeia() {
			super(null, Optional.empty());
		}

		/**
		 * Setting the inherited static field to null makes the next ConfigJkaw load read the chain
		 * file again.
		 */
		static void recarrega() {
			KEY_STORE_CADEIA = null;
		}
	}
}
