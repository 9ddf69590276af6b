/*
 * Runs fiscal-document output end to end inside the test context. It covers e-mail records and
 * plain mail services delivering to a local GreenMail SMTP server, supplier NF-e import and
 * item-code mapping, DANFE and sales forms printed to PDF and to FilePrintService's directory,
 * single-document and period-zip e-mails, and an NF-e preview plus a signed batch. Tests build
 * their data with documento(), which saves a document with one item worth 15.00 and the XML from
 * nfeProc(), under a 44-digit key from chave(). nfeProc reads the model, number, cNF and check
 * digit back out of that key, so the two must agree on its layout. GreenMail restarts per test by
 * default, so received messages start empty in each test.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteIndicadorProcessamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.webservices.WSFacade;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zalralia.AbstractJobTest;
import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.CadEmail;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.ImportaNotas;
import com.zalralia.domain.empresa.ProdutoAlternativo;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.service.CadEmailCommandService;
import com.zalralia.service.CadEmailQueryService;
import com.zalralia.service.ImportaNotasCommandService;
import com.zalralia.service.ImportaNotasQueryService;
import com.zalralia.service.JkawMailServices;
import com.zalralia.service.NFConfigHolder;
import com.zalralia.service.NfeMontarEmailArquivosService;
import com.zalralia.service.ProdutoAlternativoCommandService;
import com.zalralia.service.mail.EmailService;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.nota.FaturaNFService;
import com.zalralia.service.nota.ImportaNotaMap;
import com.zalralia.service.nota.ImportaNotaXml;
import com.zalralia.service.nota.NfePrevia;
import com.zalralia.stubs.print.FilePrintService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.beans.property.SimpleObjectProperty;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.time.StopWatch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.SimpleMailMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Jobs 29, 34, 36, 39-41: fiscal documents rendered, printed, imported and mailed, with no SEFAZ call.
 * Mail goes to a GreenMail SMTP server; printing goes to the FilePrintService stand-in.
 */
class DocumentOutputJobsTest extends AbstractJobTest {

	/** On the SMTP port and host that application.properties points at. */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	@Autowired CadEmailCommandService cadEmailCommandService;
	@Autowired CadEmailQueryService cadEmailQueryService;
	@Autowired EmailService emailService;
	@Autowired JkawMailServices jkawMailServices;
	@Autowired ImportaNotasCommandService importaNotasCommandService;
	@Autowired ImportaNotasQueryService importaNotasQueryService;
	@Autowired ProdutoAlternativoCommandService produtoAlternativoCommandService;
	@Autowired NfeMontarEmailArquivosService nfeMontarEmailArquivosService;
	@Autowired NfePrevia nfePrevia;
	@Autowired NFConfigHolder nfConfigHolder;
	@Autowired FaturaNFService faturaNFService;

	// ---------------------------------------------------------------- job 41

	@Test
	void job41EmailRecordWithAttachmentIsSent() throws Exception {
		// A real temporary file with known content, since the e-mail record takes File objects as
		// attachments.
		File anexo = Files.write(Files.createTempFile("anexo", ".txt"), "conteudo do anexo".getBytes()).toFile();
		// Two recipients in one string, separated by "; ".
		CadEmail cadEmail = cadEmailCommandService.getCadEmail(null, "um@cliente.test; dois@cliente.test", "Assunto 41",
				"Texto 41", Arrays.asList(anexo));
		assertEquals(1, cadEmailQueryService.getAnexos(cadEmail).size());

		cadEmailQueryService.sendEmail(cadEmail);

		MimeMessage[] received = greenMail.getReceivedMessages();
		// One message delivered to two recipients shows up as two received copies in GreenMail.
		assertEquals(2, received.length); // one message, delivered to both recipients
		MimeMessage message = received[0];
		assertEquals("Assunto 41", message.getSubject());
		assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
		assertTrue(GreenMailUtil.getBody(message).contains("Texto 41"));
		// Only body parts that carry a file name count as attachments, so the text part isn't
		// listed.
		assertEquals(Collections.singletonList(anexo.getName()), attachmentNames(message));
	}

	@Test
	void laterAttachmentOfTheSameNameIsSentWithItsOwnContent() throws Exception {
		String nome = "anexo-" + System.nanoTime() + ".txt";
		for (String conteudo : Arrays.asList("primeiro", "segundo")) {
			// Each pass writes into a new temporary directory, so the same file name can hold
			// different content in the two sends.
			File anexo = Files.write(Files.createTempDirectory("anexos").resolve(nome), conteudo.getBytes()).toFile();
			cadEmailQueryService.sendEmail(cadEmailCommandService.getCadEmail(null, "um@cliente.test", "Anexo", "Texto", Arrays.asList(anexo)));
		}
		// Index 1 is the second send, the one whose file holds "segundo".
		MimeMessage message = greenMail.getReceivedMessages()[1];
		assertEquals(Collections.singletonList(nome), attachmentNames(message));
		MimeMultipart multipart = (MimeMultipart) message.getContent();
		for (int i = 0; i < multipart.getCount(); i++) {
			if (multipart.getBodyPart(i).getFileName() != null) {
				// The second message must carry its own file's bytes and not those of the first
				// file of the same name.
				assertEquals("segundo", new String(multipart.getBodyPart(i).getInputStream().readAllBytes()));
			}
		}
	}

	@Test
	void mailDiretaSendsOneMessageEachAndBadRecipientIsRefused() throws Exception {
		CadEmail cadEmail = cadEmailCommandService.getCadEmail("loja@empresa.test", "a@cliente.test;b@cliente.test",
				"Mala direta", "Oferta", null);
		// The flag is set after the record is built and before sending, and it makes each address
		// get a message of its own.
		cadEmail.setMalaDireta(true);
		cadEmailQueryService.sendEmail(cadEmail);
		// Each copy must name a single recipient and have the first argument of getCadEmail as
		// reply-to.
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			assertEquals(1, message.getRecipients(Message.RecipientType.TO).length);
			assertEquals("loja@empresa.test", message.getReplyTo()[0].toString());
		}
		assertEquals(2, greenMail.getReceivedMessages().length);

		// An address without "@" must be refused when the record is built, before anything is
		// sent.
		assertThrows(IllegalStateException.class,
				() -> cadEmailCommandService.getCadEmail(null, "sem-arroba", "x", "y", null));
	}

	@Test
	void emailServiceAndJkawMailServicesSend() throws Exception {
		File anexo = Files.write(Files.createTempFile("relatorio", ".txt"), "dados".getBytes()).toFile();
		emailService.sendSimpleMessage("a@cliente.test", "Simples", "Corpo simples");
		SimpleMailMessage template = new SimpleMailMessage();
		template.setText("Ola %s, seu codigo e %s");
		// The template's two %s are filled in order: "Ana", then "123456".
		emailService.sendSimpleMessageUsingTemplate("b@cliente.test", "Modelo", template, "Ana", "123456");
		emailService.sendMessageWithAttachment("c@cliente.test", "Com anexo", "Veja o anexo", anexo.getAbsolutePath());
		jkawMailServices.send("Jkaw", "Corpo jkaw", Arrays.asList("d@cliente.test"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		// Four calls give four messages, read back in the order they were sent.
		assertEquals(4, received.length);
		assertEquals("Corpo simples", GreenMailUtil.getBody(received[0]).trim());
		assertEquals("Ola Ana, seu codigo e 123456", GreenMailUtil.getBody(received[1]).trim());
		assertEquals(Collections.singletonList(anexo.getName()), attachmentNames(received[2]));
		assertEquals("d@cliente.test", received[3].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("suporte@empresa.test", received[3].getFrom()[0].toString());
	}

	// ---------------------------------------------------------------- job 36

	@Test
	void job36ImportSupplierNfeAndMapItemCodes() throws Exception {
		CadFilial filial = novaFilial();
		String fornecedor = cnpj();
		// The supplier issues the note and the branch is its addressee, the way a purchase
		// arrives.
		String chave = chave(fornecedor, 55, 123);
		File xml = Files.write(Files.createTempFile("fornecedor", ".xml"),
				nfeProc(chave, fornecedor, filial.getInscricaoFederal()).getBytes(StandardCharsets.UTF_8)).toFile();

		ImportaNotaXml notaXml = new ImportaNotaXml(xml);
		// The error description is the failure message if parsing went wrong.
		assertFalse(notaXml.isError(), notaXml.getErrorDesc());
		assertEquals(chave, notaXml.getChave());
		// The item's code is the cProd that nfeProc writes, FORN-001.
		NFNotaInfoItem item = notaXml.getNotaProcessada().getNota().getInfo().getItens().get(0);
		assertEquals("FORN-001", item.getProduto().getCodigo());

		FatProduto produto = new FatProduto();
		produto.setFilial(filial);
		produto.setDescricao("PARAFUSO SEXTAVADO");
		produto = fatProdutoRepository.saveAndFlush(produto);

		ProdutoAlternativo mapa = new ProdutoAlternativo();
		mapa.setProduto(produto);
		// The code is the supplier's CNPJ, a dash and the supplier's item code, e.g.
		// "<cnpj>-FORN-001", so equal item codes from two suppliers stay apart.
		mapa.setCodigoAlternativo(fornecedor + "-" + item.getProduto().getCodigo());
		mapa.setCodigoDeBarras(item.getProduto().getCodigoDeBarras());
		// The whole item, in the text form the library gives it, is stored with the mapping.
		mapa.setItemNaNota(item.toString());
		mapa = produtoAlternativoCommandService.saveOrUpdate(filial.getId(), mapa);

		ImportaNotaMap importaNotaMap = new ImportaNotaMap();
		importaNotaMap.getNotaXmls().add(notaXml);
		importaNotaMap.getMapToInstall().put(chave, new HashSet<>(Arrays.asList(mapa)));

		// Before an ImportaNotas row exists the key isn't reported as imported; once saved it is
		// reported, and only for its own branch.
		assertEquals(Collections.emptyList(), importaNotasQueryService.getImportedByFilialId(Arrays.asList(chave), filial.getId()));
		importaNotasCommandService.saveOrUpdate(new ImportaNotas(filial, chave, true));
		assertEquals(Arrays.asList(chave), importaNotasQueryService.getImportedByFilialId(Arrays.asList(chave), filial.getId()));
		assertEquals(Collections.emptyList(), importaNotasQueryService.getImportedByFilialId(Arrays.asList(chave), novaFilial().getId()));

		// the same supplier code again updates its mapping; another company may not take it over
		ProdutoAlternativo outra = new ProdutoAlternativo();
		outra.setProduto(produto);
		outra.setCodigoAlternativo(mapa.getCodigoAlternativo());
		// A second mapping with the same code from the same branch must return the first mapping's
		// id, so it updated that row.
		assertEquals(mapa.getId(), produtoAlternativoCommandService.saveOrUpdate(filial.getId(), outra).getId());
		// The branch is made outside the lambda, so only saveOrUpdate, not branch creation, can
		// throw the expected exception.
		int outraFilial = novaFilial().getId();
		assertThrows(IllegalArgumentException.class, () -> produtoAlternativoCommandService.saveOrUpdate(outraFilial, outra));
	}

	@Test
	void importOfABrokenXmlIsFlagged() throws Exception {
		// Truncated XML: the constructor must not throw but mark the note as an error.
		File xml = Files.write(Files.createTempFile("quebrado", ".xml"), "<nfeProc><NFe>".getBytes()).toFile();
		ImportaNotaXml notaXml = new ImportaNotaXml(xml);
		assertTrue(notaXml.isError());
		// A failed parse leaves the key as an empty string rather than null.
		assertEquals("", notaXml.getChave());
	}

	// ---------------------------------------------------------------- job 34

	@Test
	void job34PrintDanfeAndSalesFormsToPdfAndPrinter() throws Exception {
		CadFilial filial = novaFilial();
		FatTransacao transacao = transacao(filial, "115", "JKPedido", "125", "S", "138", FilePrintService.NAME, "159", "JKPedido");
		String chave = chave(filial.getInscricaoFederal(), 55, 34);
		// Status 05 is the state before printing; the print further down must move it to 06.
		FatDoctoC docto = documento(filial, transacao, chave, new Date(), StatusJkaw.STATUS_05.getStatus());

		File danfe = fatDoctoCQueryService.printDFe(docto.getControle(), usuario());
		String texto = pdfText(danfe, 1);
		// Whitespace is stripped before the key is searched, because extracted PDF text may break
		// the 44 digits across spaces or lines.
		assertTrue(texto.replaceAll("\\s", "").contains(chave) && texto.contains("PARAFUSO SEXTAVADO"), texto);
		// The DANFE built from the stored XML must fit on one page.
		assertEquals(1, pdfPages(fatDoctoCQueryService.getForm(docto.getNfexmldistribuicao(), DFModelo.NFE)));
		String chaveNfce = chave(filial.getInscricaoFederal(), 65, 34);
		// Model 65 makes nfeProc add the infNFeSupl block with a QR code, which the NFC-e form
		// needs.
		File danfce = fatDoctoCQueryService.getForm(nfeProc(chaveNfce, filial.getInscricaoFederal(), cnpj()), DFModelo.NFCE);
		assertTrue(pdfText(danfce, 1).replaceAll("\\s", "").contains(chaveNfce));

		// Taken before printing, so only files written by this print are picked from the printer
		// directory.
		long antes = System.currentTimeMillis();
		File pedido = fatDoctoCQueryService.print(docto.getControle(), usuario(), 1, false);
		assertTrue(pdfText(pedido, 1).contains("PARAFUSO"), "form 1 lists the item");
		// Printing is expected to move the document from status 05 to 06.
		assertEquals(StatusJkaw.STATUS_06.getStatus(), fatDoctoCRepository.findByControle(docto.getControle()).getStatuslcto());

		// form 1 and the delivery receipt went to the printer queue
		File[] impressos = FilePrintService.getDir().listFiles(f -> f.lastModified() >= antes - 1000);
		// The one-second margin covers file systems that store modification times coarsely.
		assertEquals(2, impressos.length);
		for (File ps : impressos) {
			// ISO-8859-1 maps each byte to one char, so the PostScript header "%!PS" is read from
			// the first bytes as they stand.
			assertTrue(new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1).startsWith("%!PS"));
		}
	}

	@Test
	void printWithDefaultFormAndMissingForm() throws Exception {
		CadFilial filial = novaFilial();
		FatDoctoC docto = documento(filial, transacao(filial, "116", "NAO_EXISTE"), chave(filial.getInscricaoFederal(), 55, 35),
				new Date(), StatusJkaw.STATUS_11.getStatus());
		assertTrue(fatDoctoCQueryService.print(docto.getControle(), usuario(), 1, true).length() > 0); // "?" is danfe1
		// The transaction names a form that doesn't exist for print number 2, so that print must
		// throw.
		assertThrows(IllegalArgumentException.class, () -> fatDoctoCQueryService.print(docto.getControle(), usuario(), 2, true));

		// The key is cleared and saved, so printDFe must throw when it reads the document again.
		docto.setNfechaveacesso(null);
		fatDoctoCRepository.saveAndFlush(docto);
		assertThrows(IllegalArgumentException.class, () -> fatDoctoCQueryService.printDFe(docto.getControle(), usuario()));
	}

	// ---------------------------------------------------------------- job 39

	@Test
	void job39EmailOneDocumentXmlAndDanfe() throws Exception {
		CadFilial filial = novaFilial();
		String chave = chave(filial.getInscricaoFederal(), 55, 39);
		// Status 100 is the value written in the XML's cStat as an authorized note.
		FatDoctoC docto = documento(filial, transacao(filial, "13", "Venda"), chave, new Date(), 100);

		CadEmail cadEmail = cadEmailCommandService.createDFEmailFromFatDoctoC(docto, "cliente@cliente.test");
		cadEmailQueryService.sendEmail(cadEmail);

		MimeMessage message = greenMail.getReceivedMessages()[0];
		// The subject shows the note number from the key, 39 padded to five digits ("00039"), and
		// the control number padded to six by %06d, e.g. 1234 as "001234".
		assertEquals("NF-e XML/PDF No.:00039 - " + filial.getNomeFantasia() + " - Controle Nr:" + String.format("%06d", docto.getControle()),
				message.getSubject());
		assertEquals("cliente@cliente.test", message.getRecipients(Message.RecipientType.TO)[0].toString());
		List<String> anexos = attachmentNames(message);
		assertEquals(2, anexos.size());
		// The XML comes first and the DANFE PDF second.
		assertTrue(anexos.get(0).endsWith(".xml") && anexos.get(1).endsWith(".pdf"), anexos.toString());

		// Without the distribution XML there is nothing to attach, and the record must not be
		// built.
		docto.setNfexmldistribuicao(null);
		assertThrows(IllegalArgumentException.class, () -> cadEmailCommandService.createDFEmailFromFatDoctoC(docto, "cliente@cliente.test"));
	}

	// ---------------------------------------------------------------- job 40

	@Test
	void job40EmailPeriodXmlsZipped() throws Exception {
		CadFilial filial = novaFilial();
		FatTransacao transacao = transacao(filial, "13", "Venda");
		Calendar dia = Calendar.getInstance();
		// A random year from 1950 to 1989 and a random month, on the 10th at noon. Calendar months
		// are zero-based, so nextInt(12) covers all twelve, and the date is unlikely to share a
		// window with other test data.
		dia.set(1950 + ThreadLocalRandom.current().nextInt(40), ThreadLocalRandom.current().nextInt(12), 10, 12, 0, 0);
		String chave1 = chave(filial.getInscricaoFederal(), 55, 401);
		String chave2 = chave(filial.getInscricaoFederal(), 55, 402);
		documento(filial, transacao, chave1, dia.getTime(), 100);
		documento(filial, transacao, chave2, dia.getTime(), 100);
		CadFilial outra = novaFilial(); // another company's document of the period stays out of the zip
		// Same day and same kind of document, but in another branch, which the filter by
		// filial.getId() must leave out.
		documento(outra, transacao(outra, "13", "Venda"), chave(outra.getInscricaoFederal(), 55, 403), dia.getTime(), 100);
		// One hour either side of noon, so the window holds the three documents above.
		Date inicio = new Date(dia.getTimeInMillis() - 3600_000L);
		Date fim = new Date(dia.getTimeInMillis() + 3600_000L);

		assertEquals("Email Enviado com sucesso",
				nfeMontarEmailArquivosService.sendEmail(inicio, fim, true, -1, 1, filial.getId(), "fiscal@empresa.test", "contador@contab.test"));

		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("contador@contab.test", message.getRecipients(Message.RecipientType.TO)[0].toString());
		MimeMultipart multipart = (MimeMultipart) message.getContent();
		List<String> xmls = new ArrayList<>();
		List<String> pdfs = new ArrayList<>();
		for (int i = 0; i < multipart.getCount(); i++) {
			if (multipart.getBodyPart(i).getFileName() == null) continue;
			// Each named attachment is a zip, and any whose name contains "_pdf_" is counted as
			// holding PDFs.
			try (ZipInputStream zip = new ZipInputStream(multipart.getBodyPart(i).getInputStream())) {
				for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
					(multipart.getBodyPart(i).getFileName().contains("_pdf_") ? pdfs : xmls).add(e.getName());
				}
			}
		}
		// Sorted because the order of entries in the zip isn't part of the check.
		Collections.sort(xmls);
		// Each XML entry is named after its key followed by "-nfe.xml", and only the two keys of
		// this branch appear.
		assertEquals(Arrays.asList(chave1 + "-nfe.xml", chave2 + "-nfe.xml"), xmls);
		assertEquals(2, pdfs.size());

		// A sender without "@" gives this message back rather than an exception.
		assertEquals("Email remetente origem inválido.",
				nfeMontarEmailArquivosService.sendEmail(inicio, fim, false, 0, 10, filial.getId(), "sem-arroba", "contador@contab.test"));
		// The window ends 1 ms before inicio, an hour before the documents, so nothing is found.
		assertEquals("Nenhum arquivo encontrado.", nfeMontarEmailArquivosService.sendEmail(new Date(inicio.getTime() - 3600_000L),
				new Date(inicio.getTime() - 1), false, -1, 10, filial.getId(), "fiscal@empresa.test", "contador@contab.test"));
		// A badly formed recipient, unlike the bad sender above, must throw IllegalStateException.
		assertThrows(IllegalStateException.class,
				() -> nfeMontarEmailArquivosService.sendEmail(inicio, fim, false, 0, 10, filial.getId(), "fiscal@empresa.test", "x@y"));
	}

	// ---------------------------------------------------------------- job 29 and the NF-e built and signed

	@Test
	void job29NfePreviewPdf() throws Exception {
		FatDoctoC docto = notaParaEmitir();
		NFNotaProcessada previa = nfePrevia.build(docto, nfConfigHolder.getConfig(docto.getFilial().getId()),
				new SimpleObjectProperty<>(new SimpleLog()));
		// The preview carries this text in place of a protocol number, since no authority was
		// contacted.
		assertEquals("SEM VALOR FISCAL", previa.getProtocolo().getProtocoloInfo().getNumeroProtocolo());

		File pdf = fatDoctoCQueryService.visualizaDanfePrevia(docto, previa.toString());
		assertEquals(1, pdfPages(pdf));
		String texto = pdfText(pdf, 1);
		assertTrue(texto.contains("PRÉVIA SEM VALOR FISCAL"), texto);
		// The total is the 10 × 1.50 = 15.00 item that notaParaEmitir's document holds, shown with
		// the issuer's CNPJ.
		assertTrue(texto.contains("Valor total da nota:15.00") && texto.contains(docto.getFilial().getInscricaoFederal()), texto);
	}

	@Test
	void nfeBuiltFromDocumentAndSignedWithTheBranchCertificate() throws Exception {
		FatDoctoC docto = notaParaEmitir();
		ConfigJkaw config = nfConfigHolder.getConfig(docto.getFilial().getId());
		// The watch is passed already running, and getNFNota is given it along with the document.
		StopWatch relogio = StopWatch.createStarted();
		NFNota nota = faturaNFService.getNFNota(docto, config, relogio, new SimpleObjectProperty<>(new SimpleLog()));
		assertEquals(docto.getFilial().getInscricaoFederal(), nota.getInfo().getEmitente().getCnpj());
		// An access key has 44 digits, the same length chave() below produces.
		assertEquals(44, nota.getInfo().getChaveAcesso().length());
		assertEquals("15.00", nota.getInfo().getItens().get(0).getProduto().getValorTotalBruto());

		// A batch of one note, signed locally by getLoteAssinado and not sent anywhere.
		NFLoteEnvio lote = new NFLoteEnvio();
		lote.setIdLote(String.valueOf(docto.getControle()));
		lote.setVersao("4.00");
		lote.setIndicadorProcessamento(NFLoteIndicadorProcessamento.PROCESSAMENTO_SINCRONO);
		lote.setNotas(Collections.singletonList(nota));
		String assinado = new WSFacade(config).getLoteAssinado(lote).toString();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the getElementsByTagNameNS lookups below.
		factory.setNamespaceAware(true);
		// After parsing, infNFe's Id has to be declared an ID attribute, because there is no
		// schema to declare it, so the signature's reference to it can resolve.
		Document xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(assinado)));
		((Element) xml.getElementsByTagNameNS("*", "infNFe").item(0)).setIdAttribute("Id", true);
		// The signature is checked against the public key of the certificate that the branch's
		// configuration holds under its alias.
		X509Certificate certificado = (X509Certificate) config.getCertificadoKeyStore().getCertificate(config.getCertificadoAlias());
		// The first Signature element in the signed batch is the one validated.
		DOMValidateContext contexto = new DOMValidateContext(certificado.getPublicKey(),
				xml.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
		contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE); // the NF-e layout signs with RSA-SHA1
		// validate returns true only when both the reference digest and the signature value match.
		assertTrue(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto).validate(contexto));
	}

	/** A sales NF-e ready to emit (numbered 29), with the trust chain file made when missing. */
	private FatDoctoC notaParaEmitir() throws Exception {
		// The file lives under the user's home directory, outside the project, so it is created on
		// first use on each machine.
		File cacerts = new File(System.getProperty("user.home"), ".jkaw-api/homologacao.cacerts");
		if (!cacerts.exists()) {
			cacerts.getParentFile().mkdirs();
			KeyStore cadeia = KeyStore.getInstance("JKS");
			// Loading with null sets up an empty key store, which is then written to the file.
			cadeia.load(null, null);
			try (FileOutputStream out = new FileOutputStream(cacerts)) {
				cadeia.store(out, "123".toCharArray());
			}
		}
		return notaParaEmitir(null, 29L);
	}


	// ---------------------------------------------------------------- helpers

	private Usuario usuario() {
		// The user carries only a login name; the print calls receive it as their user.
		Usuario usuario = new Usuario();
		usuario.setUsuario("impressao");
		return usuario;
	}

	/** An authorized NF-e document of the branch: its XML as SEFAZ returned it, and its key. */
	private FatDoctoC documento(CadFilial filial, FatTransacao transacao, String chave, Date emissao, int status) {
		FatDoctoC docto = new FatDoctoC();
		docto.setFilial(filial);
		docto.setFatTransacao(transacao);
		// The document number is taken from the same nine digits of the key that nfeProc writes as
		// nNF, so table and XML agree.
		docto.setNumeroDocto(Long.parseLong(chave.substring(25, 34)));
		docto.setEmissao(emissao);
		docto.setStatuslcto(status);
		docto.setNfechaveacesso(chave);
		// A fresh CNPJ from cnpj() is the addressee in the XML; only the issuer is the branch.
		docto.setNfexmldistribuicao(nfeProc(chave, filial.getInscricaoFederal(), cnpj()));
		docto = fatDoctoCRepository.saveAndFlush(docto);
		FatProduto produto = new FatProduto();
		produto.setFilial(filial);
		produto.setDescricao("PARAFUSO SEXTAVADO");
		// Ten units at 1.50 give 15.00, matching vProd and vNF in the XML.
		FatDoctoI item = new FatDoctoI(docto, fatProdutoRepository.saveAndFlush(produto));
		item.setQtde(BigDecimal.TEN);
		item.setValorUnitario(new BigDecimal("1.50"));
		item.setValorTotal(new BigDecimal("15.00"));
		fatDoctoIRepository.saveAndFlush(item);
		return docto;
	}

	/**
	 * Assumes multipart content; a plain-text message would fail the cast.
	 */
	static List<String> attachmentNames(MimeMessage message) throws Exception {
		MimeMultipart multipart = (MimeMultipart) message.getContent();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < multipart.getCount(); i++) {
			if (multipart.getBodyPart(i).getFileName() != null) names.add(multipart.getBodyPart(i).getFileName());
		}
		return names;
	}

	/**
	 * Pages are numbered from 1, and the reader is closed in finally even when extraction throws.
	 */
	static String pdfText(File pdf, int page) throws IOException {
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		try {
			return new PdfTextExtractor(reader).getTextFromPage(page);
		} finally {
			reader.close();
		}
	}

	static int pdfPages(File pdf) throws IOException {
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		try {
			return reader.getNumberOfPages();
		} finally {
			reader.close();
		}
	}

	/** An NF-e access key (cUF 41, 2401) with its check digit. */
	static String chave(String cnpjEmitente, int modelo, long numero) {
		// Layout: "412401" (6) + CNPJ (14) = 20, model at 20-21, series "001" to 24, nine-digit
		// number at 25-33, "1" at 34, eight random digits at 35-42, check digit at 43. This
		// assumes a 14-digit CNPJ; any other length shifts every offset that documento and nfeProc
		// read.
		String base = "412401" + cnpjEmitente + modelo + "001" + String.format("%09d", numero) + "1"
				+ String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
		int soma = 0;
		// Weights run 2 to 9 from the rightmost digit and start again at 2 after 9.
		for (int i = base.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
			soma += (base.charAt(i) - '0') * peso;
		}
		// For example, soma % 11 = 4 gives 7, while remainders 0 and 1 give 11 and 10, which
		// become 0.
		int dv = 11 - soma % 11;
		return base + (dv >= 10 ? 0 : dv);
	}

	/** An authorized NF-e 4.00 (nfeProc) with one item. */
	static String nfeProc(String chave, String cnpjEmitente, String cnpjDestinatario) {
		// Characters 20-21 of the key are the model, 55 or 65, and the infNFeSupl block is added
		// only for 65.
		String modelo = chave.substring(20, 22);
		// The amounts agree with one another: 10 × 1.50 = 15.00 in goods, ICMS at 18% of 15.00 is
		// 2.70, and the payment of 15.00 equals vNF.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><NFe><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\">"
				+ "<ide><cUF>41</cUF><cNF>" + chave.substring(35, 43) + "</cNF><natOp>VENDA DE MERCADORIA</natOp><mod>" + modelo
				+ "</mod><serie>1</serie><nNF>" + Long.parseLong(chave.substring(25, 34)) + "</nNF><dhEmi>2024-01-10T10:00:00-03:00</dhEmi>"
				+ "<tpNF>1</tpNF><idDest>1</idDest><cMunFG>4106902</cMunFG><tpImp>1</tpImp><tpEmis>1</tpEmis><cDV>" + chave.charAt(43)
				+ "</cDV><tpAmb>2</tpAmb><finNFe>1</finNFe><indFinal>0</indFinal><indPres>9</indPres><procEmi>0</procEmi><verProc>1.0</verProc></ide>"
				+ "<emit><CNPJ>" + cnpjEmitente + "</CNPJ><xNome>EMITENTE TESTE LTDA</xNome><xFant>EMITENTE</xFant><enderEmit><xLgr>RUA DAS FLORES</xLgr><nro>100</nro>"
				+ "<xBairro>CENTRO</xBairro><cMun>4106902</cMun><xMun>CURITIBA</xMun><UF>PR</UF><CEP>80010000</CEP><cPais>1058</cPais><xPais>BRASIL</xPais>"
				+ "</enderEmit><IE>9010000000</IE><CRT>3</CRT></emit>"
				+ "<dest><CNPJ>" + cnpjDestinatario + "</CNPJ><xNome>DESTINATARIO TESTE LTDA</xNome><enderDest><xLgr>RUA XV</xLgr><nro>1</nro>"
				+ "<xBairro>CENTRO</xBairro><cMun>4106902</cMun><xMun>CURITIBA</xMun><UF>PR</UF><CEP>80020000</CEP><cPais>1058</cPais><xPais>BRASIL</xPais>"
				+ "</enderDest><indIEDest>9</indIEDest></dest>"
				+ "<det nItem=\"1\"><prod><cProd>FORN-001</cProd><cEAN>SEM GTIN</cEAN><xProd>PARAFUSO SEXTAVADO</xProd><NCM>73181500</NCM><CFOP>5102</CFOP>"
				+ "<uCom>UN</uCom><qCom>10.0000</qCom><vUnCom>1.5000000000</vUnCom><vProd>15.00</vProd><cEANTrib>SEM GTIN</cEANTrib><uTrib>UN</uTrib>"
				+ "<qTrib>10.0000</qTrib><vUnTrib>1.5000000000</vUnTrib><indTot>1</indTot></prod>"
				+ "<imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST><modBC>3</modBC><vBC>15.00</vBC><pICMS>18.00</pICMS><vICMS>2.70</vICMS></ICMS00></ICMS>"
				+ "<PIS><PISNT><CST>07</CST></PISNT></PIS><COFINS><COFINSNT><CST>07</CST></COFINSNT></COFINS></imposto></det>"
				+ "<total><ICMSTot><vBC>15.00</vBC><vICMS>2.70</vICMS><vICMSDeson>0.00</vICMSDeson><vFCP>0.00</vFCP><vBCST>0.00</vBCST><vST>0.00</vST>"
				+ "<vFCPST>0.00</vFCPST><vFCPSTRet>0.00</vFCPSTRet><vProd>15.00</vProd><vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>0.00</vDesc><vII>0.00</vII>"
				+ "<vIPI>0.00</vIPI><vIPIDevol>0.00</vIPIDevol><vPIS>0.00</vPIS><vCOFINS>0.00</vCOFINS><vOutro>0.00</vOutro><vNF>15.00</vNF></ICMSTot></total>"
				+ "<transp><modFrete>9</modFrete></transp><pag><detPag><tPag>01</tPag><vPag>15.00</vPag></detPag></pag>"
				+ "</infNFe>" + ("65".equals(modelo) ? "<infNFeSupl><qrCode><![CDATA[http://127.0.0.1/qrcode?p=" + chave
						+ "|2|2|1|ABCDEF]]></qrCode><urlChave>http://127.0.0.1/consulta</urlChave></infNFeSupl>" : "") + "</NFe><protNFe versao=\"4.00\"><infProt><tpAmb>2</tpAmb><verAplic>PR-v4_0</verAplic><chNFe>" + chave
				+ "</chNFe><dhRecbto>2024-01-10T10:00:05-03:00</dhRecbto><nProt>141240000000001</nProt><digVal>c2VtIGFzc2luYXR1cmE=</digVal>"
				+ "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe></nfeProc>";
	}
}
