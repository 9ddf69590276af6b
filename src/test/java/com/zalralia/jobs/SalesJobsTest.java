/*
 * Integration tests that drive the sales and fiscal services through the Spring context and the
 * database, each check reading back what the services stored. Most tests take a branch from
 * novaFilial and check that records of another new branch stay out of its lookups, saves and
 * deletes. The helpers at the end build the data in a fixed order: a customer and directive map
 * (venda, diretivas), a transaction with one directive row and one rule-1 value per directive
 * (transacao), branch parameters that point document creation at that transaction (parametros),
 * and two priced items on an NCM carrying IBPT rates (salvaComItens). Job 21 changes JVM-wide
 * state, the user.home property and a static field of ConfigJkaw, and puts both back in a finally
 * block. ThreadLocalRandom suffixes vary codes, logins and descriptions between runs.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.zalralia.AbstractJobTest;
import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatAutorizacaoLcto;
import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.domain.padrao.FatTextoAdic;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoD;
import com.zalralia.domain.empresa.FatTransacaoDId;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.domain.padrao.FatDiretivaRegraId;
import com.zalralia.domain.padrao.FatDiretivaRegraPropriedade;
import com.zalralia.domain.padrao.FatDiretivaRegraPropriedadeId;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.FatClassTipiRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.padrao.FatDiretivaRegraPropriedadeRepository;
import com.zalralia.repository.padrao.UsuarioRepository;
import com.zalralia.service.FatAutorizacaoLctoCommandService;
import com.zalralia.service.FatAutorizacaoLctoQueryService;
import com.zalralia.service.FatCondPgCommandService;
import com.zalralia.service.FatCondPgPCommandService;
import com.zalralia.service.FatCondPgQueryService;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatDoctoIQueryService;
import com.zalralia.service.FatDoctoRefCommandService;
import com.zalralia.service.FatSerieCommandService;
import com.zalralia.service.FatSerieQueryService;
import com.zalralia.service.FatTextoAdicCommandService;
import com.zalralia.service.FatTextoAdicQueryService;
import com.zalralia.service.FatTransacaoQueryService;
import com.zalralia.service.FatUnmedidaCommandService;
import com.zalralia.service.FatUnmedidaQueryService;
import com.zalralia.service.NFConfigHolder;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.padrao.DiretivaQueryService;
import com.zalralia.service.padrao.FatClassTipiCommandService;
import com.zalralia.service.padrao.FatClassTipiQueryService;
import com.zalralia.service.padrao.TabelaAnpCommandService;
import com.zalralia.service.padrao.TabelaAnpQueryService;

import com.fincatto.documentofiscal.DFUnidadeFederativa;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 * Jobs 21-27: per-branch fiscal configuration, transactions and directives, fiscal tables, the
 * NCM/ANP tables, payment terms, sales documents and the approval of blocked documents.
 */
class SalesJobsTest extends AbstractJobTest {

	/**
	 * Job 21 expects getConfig to return the same ConfigJkaw for a branch on a second call, and
	 * reloadConfig to return a new instance.
	 */
	@Autowired NFConfigHolder nfConfigHolder;
	@Autowired FatTransacaoQueryService fatTransacaoQueryService;
	@Autowired DiretivaQueryService diretivaQueryService;
	@Autowired FatSerieCommandService fatSerieCommandService;
	@Autowired FatSerieQueryService fatSerieQueryService;
	@Autowired FatClassTipiQueryService fatClassTipiQueryService;
	@Autowired FatClassTipiCommandService fatClassTipiCommandService;
	@Autowired TabelaAnpCommandService tabelaAnpCommandService;
	@Autowired TabelaAnpQueryService tabelaAnpQueryService;
	@Autowired FatCondPgCommandService fatCondPgCommandService;
	@Autowired FatCondPgQueryService fatCondPgQueryService;
	@Autowired FatCondPgPCommandService fatCondPgPCommandService;
	/**
	 * Written by parametros, so that createWithSequence finds the default branch and the default
	 * sale transaction for a new document.
	 */
	@Autowired FatParameterRepository fatParameterRepository;
	@Autowired UsuarioRepository usuarioRepository;
	@Autowired FatClassTipiRepository fatClassTipiRepository;
	@Autowired FatDoctoCCommandService fatDoctoCCommandService;
	@Autowired FatDoctoIQueryService fatDoctoIQueryService;
	@Autowired FatDoctoRefCommandService fatDoctoRefCommandService;
	@Autowired FatAutorizacaoLctoCommandService fatAutorizacaoLctoCommandService;
	@Autowired FatAutorizacaoLctoQueryService fatAutorizacaoLctoQueryService;
	/**
	 * Lets job 22 store a rule option (directive, rule, value) directly, without going through a
	 * service.
	 */
	@Autowired FatDiretivaRegraPropriedadeRepository fatDiretivaRegraPropriedadeRepository;
	@Autowired FatUnmedidaCommandService fatUnmedidaCommandService;
	@Autowired FatUnmedidaQueryService fatUnmedidaQueryService;
	@Autowired FatTextoAdicCommandService fatTextoAdicCommandService;
	@Autowired FatTextoAdicQueryService fatTextoAdicQueryService;

	// ---------------------------------------------------------------- job 21

	@Test
	void job21BranchFiscalConfigAndCertificateExpiry() throws Exception {
		// The old user.home and the current chain-field value are kept before either is changed,
		// so that the finally block can restore both. Both belong to the whole JVM and would
		// otherwise carry into later tests.
		CadFilial filial = filialNoParana();
		String home = System.getProperty("user.home");
		Object cadeia = cadeiaCertificados();
		File tmpHome = Files.createTempDirectory("j21home").toFile();
		try {
			// the SEFAZ chain is not built here: the test supplies the chain file the config loads
			System.setProperty("user.home", tmpHome.getAbsolutePath());
			// Clears the static chain field of ConfigJkaw through reflection. The finally block
			// restores the value saved above.
			setCadeiaCertificados(null);
			// load(null, null) creates an empty store. It is saved with password 123 at
			// .jkaw-api/homologacao.cacerts under the temporary home.
			KeyStore chain = KeyStore.getInstance("JKS");
			chain.load(null, null);
			// mkdirs is needed because FileOutputStream does not create missing parent
			// directories.
			new File(tmpHome, ".jkaw-api").mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(tmpHome, ".jkaw-api/homologacao.cacerts"))) {
				chain.store(out, "123".toCharArray());
			}

			// The first certificate runs from 30 days ago to 365 days ahead, so it is in force
			// today. Its password is passed encrypted by the context's TextEncryptor, and the
			// config must give back the plain text.
			cadFilialCommandService.saveOrUpdateCert(filial.getId(),
					pkcs12(tmpHome, filial.getInscricaoFederal(), "SP", -30, 365, "senha"),
					textEncryptor().encrypt("senha"), filial.getInscricaoFederal());

			ConfigJkaw config = nfConfigHolder.getConfig(filial.getId());
			assertEquals("senha", config.getCertificadoSenha());
			assertNotNull(config.getCertificadoKeyStore().getCertificate(config.getCertificadoAlias()));
			// Matches the ST=SP that pkcs12 writes into the certificate subject.
			assertEquals(DFUnidadeFederativa.SP, config.getCUF());
			assertFalse(config.isCertificadoVencido());
			assertSame(config, nfConfigHolder.getConfig(filial.getId()));

			// an expired certificate is flagged once stored and reloaded
			cadFilialCommandService.saveOrUpdateCert(filial.getId(),
					pkcs12(tmpHome, filial.getInscricaoFederal(), "SP", -400, -1, "senha"),
					textEncryptor().encrypt("senha"), filial.getInscricaoFederal());
			// The second certificate ran from 400 days ago to yesterday. reloadConfig must return
			// a new instance that reports it as expired.
			ConfigJkaw reloaded = nfConfigHolder.reloadConfig(filial.getId());
			assertNotSame(config, reloaded);
			assertTrue(reloaded.isCertificadoVencido());
		} finally {
			// This runs even when an assertion fails, because the property and the static field
			// outlive this test.
			System.setProperty("user.home", home);
			setCadeiaCertificados(cadeia);
		}
	}

	// ---------------------------------------------------------------- job 22

	@Test
	void job22TransactionsAndDirectives() {
		// Directives 12 and 13 carry text and directives 14 and 26 carry S. Directive 15 is not
		// written, and the Diretiva view must read it as false for IPI.
		CadFilial filial = novaFilial();
		FatTransacao transacao = transacao(filial, diretivas("12", "Saida", "13", "Venda", "14", "S", "26", "S"));

		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigoV2(filial.getId(), "", transacao.getCodigo());
		assertEquals("Saida", diretiva.getD12Natureza());
		assertEquals("Venda", diretiva.getD13TipoDocumento());
		assertTrue(diretiva.isD14CalcularICMS());
		assertFalse(diretiva.isD15CalcularIPI());
		assertTrue(diretiva.isD26AtualizaEstoque());

		// The list must hold exactly the four directive ids, in the order 12, 13, 14, 26.
		// transacao inserted them in that order, which is also ascending.
		assertEquals(Arrays.asList(12, 13, 14, 26), fatTransacaoQueryService.getDiretivasV2(filial.getId(), "", transacao.getCodigo())
				.stream().map(d -> d.getFatDiretiva().getId()).collect(Collectors.toList()));
		// transacao writes exactly one rule row (rule 1) per directive, so directive 13 has one.
		assertEquals(1, fatTransacaoQueryService.getDiretivaRegrasV2(filial.getId(), "", transacao.getCodigo(), 13).size());
		// preenche parses the text value of directive 11 into the commission field of the Diretiva
		// it is given and returns that Diretiva. Here 2.5 comes out as a number.
		assertEquals(2.5, Diretiva.preenche(11, "2.5", new Diretiva()).getD11ComissionaVendedores());
		assertFalse(diretivaQueryService.getRegras(13, Sort.by("id")).isEmpty());
		// The next two checks read the directive view from the transaction passed to loadDiretiva,
		// so that call must fill the view on that same object.
		assertSame(transacao.getId(), fatTransacaoQueryService.loadDiretiva(transacao).getId());
		assertEquals("Venda", transacao.getDiretiva().getD13TipoDocumento());
		assertTrue(transacao.getDiretiva().isD26AtualizaEstoque());

		// a rule option joins its own rule (directive 14, rule 1)
		fatDiretivaRegraPropriedadeRepository.saveAndFlush(FatDiretivaRegraPropriedade.builder()
				.id(new FatDiretivaRegraPropriedadeId(14, 1, "S")).regraDescricao("SIM").build());
		assertTrue(diretivaQueryService.getPropriedadesAsList(14, 1).contains("S"));
		assertTrue(fatDiretivaRegraPropriedadeRepository.findIdPropriedadeByIdFatDiretivaIdAndIdFatDiretivaRegraId(14, 1).contains("S"));
		assertEquals(new FatDiretivaRegraId(14, 1), diretivaQueryService.getRegraPropriedades(14, 1).get(0).getFatDiretivaRegra().getId());
		assertEquals(new FatDiretivaRegraId(14, 1), diretivaQueryService.getRegras(14, "1", PageRequest.of(0, 10)).getContent().get(0).getId());
	}

	// ---------------------------------------------------------------- job 23

	@Test
	void job23FiscalLookupTables() {
		// A series saved for one branch must be found by that branch's id, and not by a second new
		// branch asking for the same series id.
		CadFilial filial = novaFilial();
		FatSerie serie = new FatSerie();
		serie.setCodigo("1");
		serie.setDescricao("SERIE NF-E");
		serie.setNatureza("Saida");
		serie = fatSerieCommandService.saveOrUpdate(filial.getId(), serie);

		assertTrue(fatSerieQueryService.get(filial.getId(), serie.getId()).isPresent());
		assertFalse(fatSerieQueryService.get(novaFilial().getId(), serie.getId()).isPresent());
	}

	/**
	 * Saving, under another branch, a series that carries the uuid of an existing series must
	 * throw IllegalArgumentException naming Filial / Empresa, and the stored description must stay
	 * SERIE.
	 */
	@Test
	void fiscalTableOfAnotherCompanyIsRefused() {
		CadFilial filial = novaFilial();
		FatSerie serie = new FatSerie();
		serie.setCodigo("2");
		serie.setDescricao("SERIE");
		FatSerie saved = fatSerieCommandService.saveOrUpdate(filial.getId(), serie);

		FatSerie outra = new FatSerie();
		// Only the uuid links outra to the saved row. Its id is left unset.
		outra.setUuid(saved.getUuid());
		outra.setDescricao("ALTERADA");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> fatSerieCommandService.saveOrUpdate(novaFilial().getId(), outra));
		assertTrue(e.getMessage().contains("Filial / Empresa"));
		assertEquals("SERIE", fatSerieQueryService.get(saved.getId()).getDescricao());
	}

	/**
	 * Each lookup below passes the other branch's record id as search text and expects an empty
	 * page for the first branch.
	 */
	@Test
	void searchesOfABranchLeaveOtherBranchesOut() {
		CadFilial filial = novaFilial();
		CadFilial outra = novaFilial();
		PageRequest page = PageRequest.of(0, 10);

		// another branch's series, payment term and unit are not found by their ids
		FatSerie serie = new FatSerie();
		serie.setCodigo("3");
		serie.setDescricao("SERIE");
		serie = fatSerieCommandService.saveOrUpdate(outra.getId(), serie);
		assertTrue(fatSerieQueryService.pesquisa(filial.getId(), String.valueOf(serie.getId()), page).isEmpty());
		assertTrue(fatCondPgQueryService.pesquisa(filial.getId(), String.valueOf(condPg(outra, 2).getId()), page).isEmpty());
		// A random unit code. The unit's getId() is passed to pesquisa as it is, with no
		// String.valueOf as for series and payment terms.
		FatUnmedida unidade = new FatUnmedida("U" + ThreadLocalRandom.current().nextInt(100000, 999999), "UNIDADE");
		unidade = fatUnmedidaCommandService.saveOrUpdate(outra.getId(), unidade);
		assertTrue(fatUnmedidaQueryService.pesquisa(filial.getId(), unidade.getId(), page).isEmpty());

		// a word of the additional text finds the branch's own text alone
		String palavra = "ENTREGA" + ThreadLocalRandom.current().nextInt(100000, 999999);
		FatTextoAdic texto = new FatTextoAdic();
		texto.setDescricao("OBS");
		texto.setTexto("AGENDAR " + palavra);
		Integer proprio = fatTextoAdicCommandService.saveOrUpdate(filial.getId(), texto).getId();
		FatTextoAdic alheio = new FatTextoAdic();
		alheio.setDescricao("OBS");
		alheio.setTexto("AGENDAR " + palavra);
		fatTextoAdicCommandService.saveOrUpdate(outra.getId(), alheio);
		assertEquals(Arrays.asList(proprio), fatTextoAdicQueryService.pesquisa(filial.getId(), palavra, page)
				.stream().map(FatTextoAdic::getId).collect(Collectors.toList()));
	}

	// ---------------------------------------------------------------- job 24

	@Test
	void job24LoadNcmAndAnpTablesFromShippedFiles() throws Exception {
		// Each expected entry holds the same eight-digit code twice, separated by a space. All
		// four must come in this order.
		assertEquals(Arrays.asList("01012100 01012100", "01012900 01012900", "22011000 22011000", "22019000 22019000"),
				fatClassTipiQueryService.readNcmAtu());

		// After saveList stores what toSaveFromJson returned, a second call must return nothing.
		// The JSON load therefore yields only codes not yet stored, and running it again adds no
		// duplicates.
		fatClassTipiCommandService.saveList(fatClassTipiQueryService.toSaveFromJson());
		assertTrue(fatClassTipiQueryService.toSaveFromJson().isEmpty());
		assertTrue(fatClassTipiQueryService.getByCodigoNcm("01012100").isPresent());
		// a number that is no NCM code is looked up by codigo
		int codigo = ThreadLocalRandom.current().nextInt(100_000, 800_000);
		FatClassTipi tipi = new FatClassTipi();
		tipi.setCodigo(codigo);
		tipi.setCodigoNcm("98" + (codigo + 1));
		tipi.setDescricao("NCM POR CODIGO");
		tipi = fatClassTipiCommandService.saveOrUpdate(tipi);
		assertEquals(tipi.getId(), fatClassTipiQueryService.getOne(codigo).getId());
		assertEquals(tipi.getId(), fatClassTipiQueryService.pesquisa(String.valueOf(codigo), PageRequest.of(0, 10)).getContent().get(0).getId());

		// saveFromjson stores the shipped ANP table. Besides the one code checked by name, every
		// entry of getFromJson must be found by its code with the same product name.
		tabelaAnpCommandService.saveFromjson();
		assertEquals("OLEO DIESEL B S10 - COMUM", tabelaAnpQueryService.getByCodigo("820101034").getProduto());
		for (com.zalralia.domain.padrao.TabelaAnp anp : tabelaAnpQueryService.getFromJson()) {
			assertEquals(anp.getProduto(), tabelaAnpQueryService.getByCodigo(anp.getCodigo()).getProduto());
		}
	}

	// ---------------------------------------------------------------- job 25

	@Test
	void job25PaymentTermsAndInstalmentPlans() {
		CadFilial filial = novaFilial();
		// condPg(filial, 3) gives instalments 1 to 3, due at 30, 60 and 90 days, at 33.33% each.
		FatCondPg cond = condPg(filial, 3);
		assertEquals(Arrays.asList(1, 2, 3), cond.getParcelaList().stream().map(FatCondPgP::getParcela).collect(Collectors.toList()));
		// byCodigos takes a comma-separated list. The repeated id and the non-numeric x still
		// yield exactly one payment term.
		assertEquals(Arrays.asList(cond.getId()), fatCondPgQueryService.byCodigos(cond.getId() + ",x," + cond.getId())
				.stream().map(FatCondPg::getId).collect(Collectors.toList()));
		// The payment term must not be visible to a different new branch.
		assertTrue(fatCondPgQueryService.get(novaFilial().getId(), cond.getId()).isEmpty());
	}

	@Test
	void instalmentSplitAndRounding() {
		// condPg gives four instalments of 25.00% each.
		FatCondPg cond = condPg(novaFilial(), 4);
		// the first instalment takes 25%: the other three share the 75% left, the last absorbing the rounding
		FatCondPgP primeira = cond.getParcelaList().get(0);
		primeira.setPercentual(new BigDecimal("25.00"));
		// The returned list holds all four instalments after the change is saved and the rest are
		// recalculated.
		List<FatCondPgP> parcelas = fatCondPgPCommandService.saveOrUpdateAndRecalc(primeira);
		// The values are read back from the store, so the checks cover the persisted values.
		// plain() turns 25.00 into 25, so scale does not affect the comparison.
		List<String> percentuais = fatCondPgQueryService.parcelaByFatCondPg(cond.getId()).stream()
				.map(SalesJobsTest::plain).collect(Collectors.toList());
		assertEquals(4, parcelas.size());
		assertEquals(Arrays.asList("25", "25", "25", "25"), percentuais);

		// 10% on the second leaves 65% for the last two: 32.50 each
		FatCondPgP segunda = fatCondPgQueryService.parcelaByFatCondPg(cond.getId()).get(1);
		segunda.setPercentual(new BigDecimal("10.00"));
		fatCondPgPCommandService.saveOrUpdateAndRecalc(segunda);
		assertEquals(Arrays.asList("25", "10", "32.5", "32.5"), fatCondPgQueryService.parcelaByFatCondPg(cond.getId()).stream()
				.map(SalesJobsTest::plain).collect(Collectors.toList()));
		// the second instalment stays 30 days after the first, so the later ones step by 30 days
		assertEquals(Arrays.asList(30, 60, 90, 120), fatCondPgQueryService.parcelaByFatCondPg(cond.getId()).stream()
				.map(FatCondPgP::getDiasEmissao).collect(Collectors.toList()));

		// 33.33 on the first leaves three shares of 22.22 and the last one takes the cent: 100 in all
		FatCondPgP de3 = condPg(novaFilial(), 4).getParcelaList().get(0);
		de3.setPercentual(new BigDecimal("33.34"));
		List<FatCondPgP> terco = fatCondPgPCommandService.saveOrUpdateAndRecalc(de3);
		// compareTo ignores scale, so a sum of 100.00 equals 100.
		assertEquals(0, terco.stream().map(FatCondPgP::getPercentual).reduce(BigDecimal.ZERO, BigDecimal::add)
				.compareTo(new BigDecimal("100")));
	}

	// ---------------------------------------------------------------- job 26

	@Test
	void job26SalesDocumentWithItemsTotalsAndTaxes() throws Exception {
		// Order matters here. The sale transaction must exist before parametros points the branch
		// defaults at it, and those defaults must be stored before createWithSequence runs.
		CadFilial filial = novaFilial();
		Usuario usuario = usuario();
		FatTransacao transacao = transacao(filial, venda(filial));
		parametros(filial, transacao);

		// createWithSequence takes its transaction from the stored parameters, as the first
		// assertion checks, and gives the document a uuid.
		FatDoctoC doc = fatDoctoCCommandService.createWithSequence(usuario, filial.getId());
		assertEquals(transacao.getId(), doc.getFatTransacao().getId());
		assertEquals(filial.getId(), doc.getFilial().getId());
		assertNotNull(doc.getUuid());

		FatDoctoC saved = salvaComItens(usuario, filial, doc);
		// A positive controle shows that the document received its key when saved.
		assertTrue(saved.getControle() > 0);
		assertEquals(2, saved.getItems().size());
		// 3 x 10.00 - 0.50 off and 2 x 25.00: 60.00 gross, 1.50 discount, 78.50 net
		assertEquals(0, new BigDecimal("80.00").compareTo(saved.getTotalprodutos()));
		assertEquals(0, new BigDecimal("1.50").compareTo(saved.getDescontoValor()));
		assertEquals(0, new BigDecimal("78.50").compareTo(saved.getTotalliquidoprodutos()));
		assertEquals(0, new BigDecimal("78.50").compareTo(saved.getValortotalDocto()));
		// an order name in lower case sorts the items
		assertEquals(2, fatDoctoIQueryService.pageV2(filial.getId(), null, saved.getControle(), "ASC", "codigo", 0, 10).getTotalElements());

		// IBPT: 13.45% federal and 5% state on each item total, the rate kept to its hundredths
		List<FatDoctoI> comImposto = fatDoctoIQueryService.recalcImpostosIBPT(saved, saved.getItems());
		assertEquals(2, comImposto.size());
		assertEquals(0, new BigDecimal("14.77").compareTo(saved.getNcmtotalvlimposto()));
		// The summary text uses the gross 80.00: 13.45% of it is 10.76 and 5% is 4.00.
		assertTrue(fatDoctoCCommandService.recalcImpostosIBPT(saved).startsWith("Trib aprox R$: 10.76 Federal, 4.00 Estadual"));

		// finalizaLctoWeb returns 0 for the document as saved and 1 once its status is set to
		// STATUS_15.
		assertEquals(0, fatDoctoCCommandService.finalizaLctoWeb(saved.getControle()));
		fatDoctoCCommandService.updateStatus(com.zalralia.def.StatusJkaw.STATUS_15, saved.getControle());
		assertEquals(1, fatDoctoCCommandService.finalizaLctoWeb(saved.getControle()));

		// A document that references another is deleted with its reference.
		FatDoctoRef referencia = new FatDoctoRef();
		referencia.setControle(saved.getControle());
		referencia.setNfeRefModelo("55");
		fatDoctoRefCommandService.saveOrUpdate(filial.getId(), referencia);
		assertTrue(fatDoctoCCommandService.deleteCascade(usuario, filial.getId(), saved.getControle()));
		assertFalse(fatDoctoCRepository.existsById(saved.getControle()));
	}

	@Test
	void documentOfAnotherCompanyIsNotDeleted() throws Exception {
		// The delete is requested under a different new branch. It must throw
		// IllegalArgumentException and leave the document stored.
		CadFilial filial = novaFilial();
		Usuario usuario = usuario();
		parametros(filial, transacao(filial, venda(filial)));
		FatDoctoC saved = salvaComItens(usuario, filial, fatDoctoCCommandService.createWithSequence(usuario, filial.getId()));

		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> fatDoctoCCommandService.deleteCascade(usuario, novaFilial().getId(), saved.getControle()));
		assertTrue(e.getMessage().contains("Filial / Empresa"));
		assertNotNull(fatDoctoCRepository.findByControle(saved.getControle()));
	}

	@Test
	void documentDatesAsJson() throws Exception {
		// Nothing is configured on this mapper here, so the date formats checked below come from
		// the adapter class itself.
		com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
		// a day-first date is read as that day, at midnight
		com.zalralia.domain.adapter.FatDoctoCAdapter lido = mapper.readValue("{\"emissao\":\"05-03-2024\"}",
				com.zalralia.domain.adapter.FatDoctoCAdapter.class);
		// GregorianCalendar uses the default time zone and zero-based months, so this is local
		// midnight of 5 March 2024.
		assertEquals(new java.util.GregorianCalendar(2024, java.util.Calendar.MARCH, 5).getTime(), lido.getEmissao());
		// an afternoon emission is written on the 24-hour clock
		com.zalralia.domain.adapter.FatDoctoCAdapter tarde = com.zalralia.domain.adapter.FatDoctoCAdapter.builder()
				.emissao(Date.from(java.time.Instant.parse("2024-03-05T15:30:00Z"))).build();
		// The instant is 15:30 UTC. The expected text shows 15:30 with no zone suffix.
		assertTrue(mapper.writeValueAsString(tarde).contains("\"emissao\":\"2024-03-05T15:30:00\""));
	}

	@Test
	void sellerDocumentsAreListedForTheBranchAccessOnly() {
		// One seller and two documents with that seller and status 05, one owned by this branch
		// and one by a new branch. The query for this branch must return only the first controle.
		CadFilial filial = novaFilial();
		CadCadastro vendedor = cadCadastroRepository.saveAndFlush(new CadCadastro(filial));
		List<Long> controles = new ArrayList<>();
		for (CadFilial dona : Arrays.asList(filial, novaFilial())) {
			FatDoctoC docto = new FatDoctoC(dona);
			docto.setCadastroVendedorId(vendedor.getId());
			docto.setStatuslcto(StatusJkaw.STATUS_05.getStatus());
			controles.add(fatDoctoCRepository.saveAndFlush(docto).getControle());
		}
		assertEquals(controles.subList(0, 1), fatDoctoCQueryService.findByVendedoresV2(filial.getId(), null,
				Arrays.asList(vendedor.getId()), Arrays.asList(StatusJkaw.STATUS_05.getStatus()), false, PageRequest.of(0, 10))
				.stream().map(FatDoctoC::getControle).collect(Collectors.toList()));
	}

	@Test
	void changedTransactionTakesTheNextNumberOfItsSerie() {
		// The series follows its own numbering over the range 1 to 999999999. Its code is N
		// followed by a random three-digit number.
		CadFilial filial = novaFilial();
		FatSerie serie = new FatSerie(filial);
		serie.setCodigo("N" + ThreadLocalRandom.current().nextInt(100, 999));
		serie.setSeguirNumeracao(true);
		serie.setNumeracaoInicial(1);
		serie.setNumeracaoFinal(999999999);
		serie = fatSerieRepository.saveAndFlush(serie);
		// On top of the sale directives, directive 119 is set to S and directive 123 holds the
		// series id.
		Map<Integer, String> nfe = venda(filial);
		nfe.putAll(diretivas("119", "S", "123", serie.getId() + ""));
		FatTransacao transacao = transacao(filial, nfe);
		FatDoctoC autorizado = new FatDoctoC(filial);
		autorizado.setSerie(serie);
		autorizado.setSeriedoctoCodigo(serie.getCodigo());
		// An existing document of the series, numbered 120, saved with status 100.
		autorizado.setNumeroDocto(120L);
		autorizado.setStatuslcto(100);
		fatDoctoCRepository.saveAndFlush(autorizado);

		FatDoctoC novo = new FatDoctoC(filial);
		// changeTransacao applies the transaction to this unsaved STATUS_99 document and returns
		// it carrying the series' next number.
		novo.setStatuslcto(com.zalralia.def.StatusJkaw.STATUS_99.getStatus());
		// 120 is the highest authorised number, so the next document is 121.
		assertEquals(121L, fatDoctoCQueryService.changeTransacao(novo, transacao, false).getNumeroDocto());
	}

	// ---------------------------------------------------------------- job 27

	@Test
	void job27BlockedDocumentRefusedUntilApproved() throws Exception {
		// Same setup as job 26: a sale transaction, branch parameters pointing at it, and a saved
		// document with two items.
		CadFilial filial = novaFilial();
		Usuario usuario = usuario();
		parametros(filial, transacao(filial, venda(filial)));
		FatDoctoC saved = salvaComItens(usuario, filial, fatDoctoCCommandService.createWithSequence(usuario, filial.getId()));

		// blocked for an extra discount: an authorisation request is filed and changes are refused
		saved.setStatuslcto(com.zalralia.def.StatusJkaw.STATUS_17.getStatus());
		saved.setDescontodoctoValor(new BigDecimal("8.50"));
		FatDoctoC bloqueado = fatDoctoCCommandService.saveOrUpdate(filial.getId(), "DESCONTO ACIMA DO LIMITE",
				com.zalralia.def.MotivoBloqueioLcto.OUTRO, saved);
		FatAutorizacaoLcto pedido = fatAutorizacaoLctoQueryService.findByFatDoctoCControle(bloqueado.getControle()).get();
		assertNull(pedido.getDataAutorizacao());
		assertTrue(fatAutorizacaoLctoQueryService.listaNaoAutorizados(new Integer[] {filial.getId()}, PageRequest.of(0, 10))
				.stream().anyMatch(a -> a.getId().equals(pedido.getId())));
		// While the request is pending, lctoBlocked is true and saveOrUpdateWeb must refuse the
		// document with IllegalArgumentException.
		assertTrue(fatDoctoCQueryService.lctoBlocked(usuario, bloqueado));
		assertThrows(IllegalArgumentException.class, () -> fatDoctoCCommandService.saveOrUpdateWeb(
				new SimpleObjectProperty<>(new SimpleLog()), usuario, filial.getId(), bloqueado));

		// approved by a user: the document is released with the discount granted
		pedido.setUsuarioAutorizacao(usuario);
		// Setting the user, the time and a released discount of 8.50, then saving the request
		// through the command service, must also update the document.
		pedido.setDataAutorizacao(java.time.LocalDateTime.now());
		pedido.setTotalLiberadoDesc(new BigDecimal("8.50"));
		fatAutorizacaoLctoCommandService.saveOrUpdate(pedido);

		// The document is read again from the repository, so its status reflects what was stored
		// when the request was saved, not the object held here.
		FatDoctoC liberado = fatDoctoCRepository.findByControle(bloqueado.getControle());
		assertEquals(com.zalralia.def.StatusJkaw.STATUS_25.getStatus(), liberado.getStatuslcto());
		assertFalse(fatDoctoCQueryService.lctoBlocked(usuario, liberado));
		assertFalse(fatAutorizacaoLctoQueryService.listaNaoAutorizados(new Integer[] {filial.getId()}, PageRequest.of(0, 10))
				.stream().anyMatch(a -> a.getId().equals(pedido.getId())));
	}

	// ---------------------------------------------------------------- helpers

	/** Sale directives: exit, sale, ICMS; issued by the branch to a customer of its own. */
	private Map<Integer, String> venda(CadFilial filial) {
		// Directive 132 takes the issuing branch id and directive 141 the customer id. The
		// customer is saved first so that its id exists.
		CadCadastro cliente = new CadCadastro(filial);
		cliente.setRazaoSocial("CLIENTE TESTE");
		cliente = cadCadastroRepository.saveAndFlush(cliente);
		return diretivas("12", "Saida", "13", "Venda", "14", "S", "132", filial.getId() + "", "141", cliente.getId() + "");
	}

	private FatDoctoC salvaComItens(Usuario usuario, CadFilial filial, FatDoctoC doc) throws Exception {
		// Both products share one NCM with IBPT rates. recalcTotais fills each item's totals
		// before the document is saved; the first item is 3 x 10.00 with 0.50 off each unit, the
		// second 2 x 25.00 with no discount.
		String ncm = ncmComIbpt();
		FatDoctoI a = item(produto(filial, ncm), "3", "10.00", "0.50");
		FatDoctoI b = item(produto(filial, ncm), "2", "25.00", null);
		fatDoctoIQueryService.recalcTotais(a);
		fatDoctoIQueryService.recalcTotais(b);
		doc.setItems(Arrays.asList(a, b));
		return fatDoctoCCommandService.saveOrUpdateWeb(new SimpleObjectProperty<>(new SimpleLog()), usuario, filial.getId(), doc);
	}

	private FatDoctoI item(FatProduto produto, String qtde, String unitario, String desconto) {
		FatDoctoI item = new FatDoctoI();
		// The key is built from null and the product. A null discount stays null rather than
		// becoming zero.
		item.setId(new FatDoctoIPK(null, produto));
		item.setQtde(new BigDecimal(qtde));
		item.setValorUnitario(new BigDecimal(unitario));
		item.setDescValorUnitario(desconto == null ? null : new BigDecimal(desconto));
		return item;
	}

	private FatProduto produto(CadFilial filial, String ncm) {
		// The product gets a random description and the NCM whose rates the item taxes use.
		FatProduto produto = new FatProduto();
		produto.setFilial(filial);
		produto.setDescricao("PRODUTO " + ThreadLocalRandom.current().nextInt(1000000));
		produto.setClasstipiCodigonbm(ncm);
		return fatProdutoRepository.saveAndFlush(produto);
	}

	/** An NCM code of this test with IBPT rates 13.45% federal and 5% state. */
	private String ncmComIbpt() {
		// "99" followed by a number from 100000 to 999999 gives an eight-digit code such as
		// 99123456.
		String ncm = "99" + (100000 + ThreadLocalRandom.current().nextInt(900000));
		FatClassTipi tipi = new FatClassTipi();
		tipi.setCodigoNcm(ncm);
		tipi.setDescricao("NCM TESTE");
		tipi.setAliqNac(new BigDecimal("13.45"));
		tipi.setAliqEst(new BigDecimal("5.00"));
		tipi.setFonte("IBPT");
		fatClassTipiCommandService.saveOrUpdate(tipi);
		return ncm;
	}

	private Usuario usuario() {
		Usuario usuario = new Usuario();
		// A random login below one million.
		usuario.setUsuario("vendedor" + ThreadLocalRandom.current().nextInt(1000000));
		return usuarioRepository.saveAndFlush(usuario);
	}

	private void parametros(CadFilial filial, FatTransacao transacao) {
		FatParameter parameter = new FatParameter();
		parameter.setFatFilialPadrao(filial.getId());
		parameter.setFattransacaopadraovendaLcto(transacao.getId());
		fatParameterRepository.saveAndFlush(parameter);
	}

	private FatCondPg condPg(CadFilial filial, int parcelas) {
		FatCondPg cond = new FatCondPg();
		cond.setDescricao(parcelas + "X");
		cond.setParcelas(parcelas);
		// Instalment i falls due 30 x i days after emission, and each instalment takes 100 /
		// parcelas cut to two places. For example, 3 instalments give 33.33 each, 99.99 in all. A
		// count of zero or less adds no instalments.
		for (int i = 1; i <= parcelas; i++) {
			FatCondPgP p = new FatCondPgP();
			p.setParcela(i);
			p.setDiasEmissao(30 * i);
			p.setPercentual(new BigDecimal(100).divide(new BigDecimal(parcelas), 2, java.math.RoundingMode.DOWN));
			cond.getParcelaList().add(p);
		}
		return fatCondPgCommandService.saveOrUpdate(filial.getId(), cond);
	}

	private static String plain(FatCondPgP parcela) {
		// stripTrailingZeros drops the scale, so 25.00 prints as 25 and 32.50 as 32.5.
		// toPlainString keeps 100 from printing as 1E+2.
		return parcela.getPercentual().stripTrailingZeros().toPlainString();
	}

	private static Map<Integer, String> diretivas(String... pares) {
		// Arguments are read as pairs: even positions are directive ids parsed with
		// Integer.valueOf, odd positions are their values. LinkedHashMap keeps argument order for
		// transacao's inserts. A repeated key keeps the last value, an odd count throws
		// ArrayIndexOutOfBoundsException, and a non-numeric key throws NumberFormatException.
		Map<Integer, String> map = new LinkedHashMap<>();
		for (int i = 0; i < pares.length; i += 2) {
			map.put(Integer.valueOf(pares[i]), pares[i + 1]);
		}
		return map;
	}

	/**
	 * A transaction of the branch with the given directive values; its codigo is its id, the key
	 * the directive view is read by.
	 */
	private FatTransacao transacao(CadFilial filial, Map<Integer, String> valores) {
		FatTransacao transacao = new FatTransacao(filial);
		transacao.setDescricao("VENDA");
		// Two saves are needed because the id exists only after the first save.
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		transacao.setCodigo(transacao.getId());
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		// For each directive, a FatTransacaoD row keyed by transaction and directive is flushed
		// first. Then a FatTransacaoDr row for rule 1 of that directive stores the value as its
		// option.
		for (Map.Entry<Integer, String> e : valores.entrySet()) {
			FatTransacaoD d = new FatTransacaoD();
			d.setId(new FatTransacaoDId(transacao.getId(), e.getKey()));
			fatTransacaoDRepository.saveAndFlush(d);
			FatTransacaoDr dr = new FatTransacaoDr();
			dr.setFilial(filial);
			dr.setId(new FatTransacaoDrPK());
			dr.getId().setFatTransacao(transacao);
			dr.getId().setFatTransacaoDFatDiretivaId(e.getKey());
			dr.getId().setDiretivaRegraId(1);
			dr.setDiretivaRegraPropriedade(e.getValue());
			fatTransacaoDrRepository.saveAndFlush(dr);
		}
		return transacao;
	}


	/**
	 * Used only by textEncryptor, to fetch the TextEncryptor bean.
	 */
	@Autowired org.springframework.context.ApplicationContext context;

	private org.springframework.security.crypto.encrypt.TextEncryptor textEncryptor() {
		return context.getBean(org.springframework.security.crypto.encrypt.TextEncryptor.class);
	}

	/** A PKCS12 A1-like certificate, CN "NAME:CNPJ", valid from/to the given days from today. */
	private static File pkcs12(File dir, String cnpj, String uf, int desde, int ate, String senha) throws Exception {
		// A new 2048-bit RSA pair is generated on each call. The issuer and subject share one
		// name, so the certificate is self-signed.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		X500Name nome = new X500Name("CN=EMPRESA TESTE:" + cnpj + ", ST=" + uf + ", L=SAO PAULO, C=BR");
		// One day is 86,400,000 ms. Because dia is a long, desde * dia and ate * dia are computed
		// as long, so even -400 days stays in range.
		long dia = 24L * 3600 * 1000;
		AlgorithmIdentifier sha256Rsa = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		// nanoTime as the serial number varies it between calls.
		tbs.setSerialNumber(new ASN1Integer(System.nanoTime()));
		tbs.setIssuer(nome);
		tbs.setSubject(nome);
		tbs.setStartDate(new Time(new Date(System.currentTimeMillis() + desde * dia)));
		tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + ate * dia)));
		tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
		// The TBS part names SHA256withRSA, the algorithm used below to sign its DER bytes.
		tbs.setSignature(sha256Rsa);
		TBSCertificate tbsCert = tbs.generateTBSCertificate();
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pair.getPrivate());
		signature.update(tbsCert.getEncoded(ASN1Encoding.DER));
		// The TBS part, the algorithm and the signature bits in one DER sequence form an X.509
		// certificate, which CertificateFactory then parses.
		byte[] der = new DERSequence(new ASN1Encodable[] {tbsCert, sha256Rsa, new DERBitString(signature.sign())}).getEncoded(ASN1Encoding.DER);
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// The key entry and the store use the same password. The alias is "empresa teste".
		ks.setKeyEntry("empresa teste", pair.getPrivate(), senha.toCharArray(), new java.security.cert.Certificate[] {cert});
		// The cnpj followed by nanoTime keeps the two files that job 21 writes into one directory
		// apart.
		File file = new File(dir, cnpj + "_" + System.nanoTime() + ".pfx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			ks.store(out, senha.toCharArray());
		}
		return file;
	}

	private static Object cadeiaCertificados() throws Exception {
		// Reads the static field KEY_STORE_CADEIA of ConfigJkaw through reflection. get(null)
		// works because the field is static.
		Field f = ConfigJkaw.class.getDeclaredField("KEY_STORE_CADEIA");
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setCadeiaCertificados(Object value) throws Exception {
		// Overwrites the same static field. Job 21 sets it to null, and later back to the saved
		// value in its finally block.
		Field f = ConfigJkaw.class.getDeclaredField("KEY_STORE_CADEIA");
		f.setAccessible(true);
		f.set(null, value);
	}
}
