/*
 * Gives the Spring Boot job tests a base that builds fixture data through the real repositories.
 * It makes branches, Curitiba with its state, transactions with directive rules, an A1 certificate
 * and a complete sales NF-e. Each builder saves and flushes at once, so later steps and plain SQL
 * already see the rows. Most data hangs off a branch with a fresh random CNPJ, which keeps one
 * test's rows apart from another's. The shared rows (branch 1, Curitiba, PR, unit UN, ICMS class
 * 00) are looked up first and made only when missing.
 */
package com.zalralia;

import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoD;
import com.zalralia.domain.empresa.FatTransacaoDId;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.repository.empresa.FatTransacaoDRepository;
import com.zalralia.repository.empresa.FatTransacaoDrRepository;
import com.zalralia.repository.empresa.FatTransacaoRepository;
import com.zalralia.repository.empresa.FinancRpRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.repository.padrao.CadMunRepository;
import com.zalralia.repository.padrao.FatClassTributariaRepository;
import com.zalralia.repository.padrao.FatSerieRepository;
import com.zalralia.repository.padrao.FatUnmedidaRepository;
import com.zalralia.service.CadFilialCommandService;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.stubs.sefaz.SefazStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the job tests: the started context against PostgreSQL, and a company of each test's own,
 * so that tests never see each other's data.
 */
@SpringBootTest
public abstract class AbstractJobTest {

	@Autowired
	protected CadFilialRepository cadFilialRepository;

	/**
	 * Used for plain SQL where the repositories cannot help, such as renumbering a branch's
	 * primary key in filialUm.
	 */
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	@Autowired
	protected CadEstadoRepository cadEstadoRepository;

	@Autowired
	protected CadMunRepository cadMunRepository;

	@Autowired
	protected CadFilialCommandService cadFilialCommandService;

	@Autowired
	protected FatTransacaoRepository fatTransacaoRepository;

	@Autowired
	protected FatTransacaoDRepository fatTransacaoDRepository;

	@Autowired
	protected FatTransacaoDrRepository fatTransacaoDrRepository;

	@Autowired
	protected CadCadastroRepository cadCadastroRepository;

	@Autowired
	protected FatSerieRepository fatSerieRepository;

	@Autowired
	protected FatDoctoCRepository fatDoctoCRepository;

	@Autowired
	protected FatProdutoRepository fatProdutoRepository;

	@Autowired
	protected FatUnmedidaRepository fatUnmedidaRepository;

	@Autowired
	protected FatClassTributariaRepository fatClassTributariaRepository;

	@Autowired
	protected FatDoctoIRepository fatDoctoIRepository;

	@Autowired
	protected FinancRpRepository financRpRepository;

	/**
	 * Used to reload the finished document at the end of notaParaEmitir.
	 */
	@Autowired
	protected FatDoctoCQueryService fatDoctoCQueryService;

	/** Branch 1, which some given code reads by its fixed id; a new branch renumbered 1 when missing. */
	protected synchronized CadFilial filialUm() {
		// When no branch 1 exists, a fresh branch is saved with its generated id and then
		// renumbered to 1. It keeps its random CNPJ and names, and the repository reads it back by
		// id 1.
		if (!cadFilialRepository.existsById(1)) {
			jdbcTemplate.update("update cad_filial set id = 1 where id = ?", novaFilial().getId());
		}
		return cadFilialRepository.findById(1).get();
	}

	/** Curitiba (PR), with its state, each made once and shared by every test. */
	protected synchronized CadMun curitiba() {
		// 4106902 is the IBGE code the municipality is saved with below, and district rows are
		// skipped. A later call therefore finds the row an earlier one made, and findFirst picks
		// one when there are several.
		return cadMunRepository.findByCodigoibgeAndDistritoFalse(4106902).stream().findFirst().orElseGet(() -> {
			// The state is looked up by UF ignoring case, so an existing PR row is reused and only
			// the municipality may be new.
			CadEstado parana = cadEstadoRepository.findByUfIgnoreCase("PR").orElseGet(() -> {
				CadEstado novo = new CadEstado();
				novo.setUf("PR");
				novo.setEstado("PARANA");
				// 41 is also the first two digits of the municipality code 4106902.
				novo.setCodigoibge(41);
				return cadEstadoRepository.saveAndFlush(novo);
			});
			CadMun mun = new CadMun();
			mun.setCadEstado(parana);
			mun.setMunicipio("CURITIBA");
			mun.setUf("PR");
			mun.setCodigoibge(4106902);
			return cadMunRepository.saveAndFlush(mun);
		});
	}

	/** A new branch in Curitiba (PR). */
	protected CadFilial filialNoParana() {
		// novaFilial has already saved the branch, so this second save updates the same row with
		// its municipality.
		CadFilial filial = novaFilial();
		filial.setCadMun(curitiba());
		return cadFilialRepository.saveAndFlush(filial);
	}

	/** A transaction of the branch with the given directive values (directive, value, ...), read through view_transacao; its codigo is its id. */
	protected FatTransacao transacao(CadFilial filial, String... pares) {
		FatTransacao transacao = new FatTransacao(filial);
		transacao.setDescricao("VENDA");
		// Saved twice: the first save generates the id, and the second stores that id as codigo
		// too, so codigo always equals id.
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		transacao.setCodigo(transacao.getId());
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		// pares alternates directive number and value, e.g. "12", "Saida" gives directive 12 with
		// value Saida. An odd count makes pares[i + 1] throw ArrayIndexOutOfBoundsException, and a
		// non-numeric directive throws NumberFormatException.
		for (int i = 0; i < pares.length; i += 2) {
			int diretiva = Integer.parseInt(pares[i]);
			// The directive row is saved first. The rule row after it is keyed by the same
			// transaction id and directive number.
			fatTransacaoDRepository.saveAndFlush(new FatTransacaoD(new FatTransacaoDId(transacao.getId(), diretiva), null, null, null));
			FatTransacaoDr dr = new FatTransacaoDr();
			dr.setFilial(filial);
			dr.setId(new FatTransacaoDrPK());
			dr.getId().setFatTransacao(transacao);
			dr.getId().setFatTransacaoDFatDiretivaId(diretiva);
			// Every value goes under rule 1 of its directive.
			dr.getId().setDiretivaRegraId(1);
			dr.setDiretivaRegraPropriedade(pares[i + 1]);
			fatTransacaoDrRepository.saveAndFlush(dr);
		}
		return transacao;
	}

	/** The branch's A1 certificate (a PKCS12, CN with its CNPJ, ST=PR, valid a year) stored as job 3 stores it. */
	protected void certificadoA1(CadFilial filial) throws Exception {
		// A fresh 2048-bit RSA key on each call, so each branch's certificate has a key of its
		// own.
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		// The subject carries the branch's CNPJ after the colon in CN; the key pair and 365 go to
		// the certificate builder.
		X509Certificate cert = SefazStandIn.certificado(par, "CN=EMPRESA TESTE:" + filial.getInscricaoFederal() + ",L=CURITIBA,ST=PR,C=BR", 365);
		KeyStore a1 = KeyStore.getInstance("PKCS12");
		// load(null, null) initializes an empty keystore; without it setKeyEntry throws
		// KeyStoreException.
		a1.load(null, null);
		// The key entry and the keystore file use the same password, which is also passed to
		// saveOrUpdateCertificado below.
		a1.setKeyEntry("a1", par.getPrivate(), "senha".toCharArray(), new X509Certificate[] {cert});
		// Temp file named after the CNPJ, deleted when the JVM exits.
		File arquivo = File.createTempFile("a1-" + filial.getInscricaoFederal() + "-", ".pfx");
		arquivo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(arquivo)) {
			a1.store(out, "senha".toCharArray());
		}
		cadFilialCommandService.saveOrUpdateCertificado(filial.getId(), arquivo, "senha", filial.getInscricaoFederal());
	}

	/**
	 * A sales NF-e ready to emit, loaded as the program loads it, in the test environment: a new
	 * branch in Curitiba with its A1 certificate, a customer company (CNPJ given or new), series 1
	 * model 55, the sales transaction, one taxed item and one instalment.
	 */
	protected FatDoctoC notaParaEmitir(String cnpjCliente, Long numero) throws Exception {
		// Sets the emitter's state registration and address on the new Curitiba branch and saves
		// them before its certificate is stored.
		CadFilial filial = filialNoParana();
		filial.setInscricaoEstadual("9010000000");
		filial.setEndereco("RUA DAS FLORES");
		filial.setNumero("100");
		filial.setBairro("CENTRO");
		filial.setCep("80010000");
		filial = cadFilialRepository.saveAndFlush(filial);
		certificadoA1(filial);

		CadCadastro cliente = new CadCadastro();
		cliente.setFilial(filial);
		cliente.setPessoa("Juridica");
		cliente.setRazaoSocial("CLIENTE TESTE LTDA");
		// A null cnpjCliente gets a fresh random CNPJ, so the customer is new to this run.
		cliente.setInscricaoFederal(cnpjCliente != null ? cnpjCliente : cnpj());
		cliente.setContribuinteIcms("9");
		cliente.setCadMun(filial.getCadMun());
		cliente.setEndereco("RUA XV");
		cliente.setNumero("1");
		cliente.setBairro("CENTRO");
		cliente.setCep("80020000");
		cliente = cadCadastroRepository.saveAndFlush(cliente);

		// A new series row on each call, code 1 and model 55; no existing series is looked up.
		FatSerie serie = new FatSerie();
		serie.setCodigo("1");
		serie.setSerieModelo("55");
		serie.setNatureza("Saida");
		serie = fatSerieRepository.saveAndFlush(serie);

		FatDoctoC docto = new FatDoctoC();
		docto.setFilial(filial);
		docto.setCadCadastro(cliente);
		docto.setNome(cliente.getRazaoSocial());
		docto.setCnpjCpf(cliente.getInscricaoFederal());
		docto.setFatTransacao(transacao(filial, "12", "Saida", "13", "Venda", "14", "S", "119", "S", "126", "1"));
		docto.setSerie(serie);
		docto.setNumeroDocto(numero);
		docto.setEmissao(new Date());
		docto.setDataentradasaida(new Date());
		docto.setStatuslcto(StatusJkaw.STATUS_05.getStatus());
		// The totals match the single item, 10 units at 1.50 giving 15.00, and the single
		// instalment below is 15.00 too.
		docto.setValortotalDocto(new BigDecimal("15.00"));
		docto.setTotalprodutos(new BigDecimal("15.00"));
		docto = fatDoctoCRepository.saveAndFlush(docto);

		FatProduto produto = new FatProduto();
		produto.setFilial(filial);
		produto.setDescricao("PARAFUSO SEXTAVADO");
		produto.setClasstipiCodigonbm("73181500");
		produto.setCstPis("07");
		produto.setCstCofins("07");
		produto.setCstIpiSaida("53");
		produto.setCstIpiEntrada("03");
		produto.setTipo("Mercadoria");
		produto.setClassorigemId("0");
		// Random code from 1 to 99,999,998, since nextInt's upper bound is exclusive.
		produto.setCodigo(ThreadLocalRandom.current().nextInt(1, 99_999_999));
		// Unit UN, like ICMS class 00 below, is a shared row made only when no earlier run made
		// it.
		produto.setCadUnidadePadraoVenda(fatUnmedidaRepository.findById("UN").orElseGet(() -> {
			FatUnmedida unidade = new FatUnmedida();
			unidade.setId("UN");
			unidade.setDescricao("UNIDADE");
			return fatUnmedidaRepository.saveAndFlush(unidade);
		}));
		FatClassTributaria classe = fatClassTributariaRepository.findByCodigoricms("00").orElseGet(() -> {
			FatClassTributaria nova = new FatClassTributaria();
			nova.setId("00");
			nova.setCodigoricms("00");
			nova.setDescricao("TRIBUTADA INTEGRALMENTE");
			return fatClassTributariaRepository.saveAndFlush(nova);
		});
		FatDoctoI item = new FatDoctoI(docto, fatProdutoRepository.saveAndFlush(produto));
		item.setOrdemdigitacao(1);
		item.setTabcfopId("5102");
		item.setIcmsClasstrib("00");
		item.setIcmsRicms(classe.getCodigoricms());
		item.setIcmsBasecalculo(new BigDecimal("15.00"));
		// ICMS at 18% of the 15.00 base is 2.70, the value set next.
		item.setIcmsPerc(new BigDecimal("18.00"));
		item.setIcmsValor(new BigDecimal("2.70"));
		item.setQtde(BigDecimal.TEN);
		item.setValorUnitario(new BigDecimal("1.50"));
		item.setValorTotal(new BigDecimal("15.00"));
		fatDoctoIRepository.saveAndFlush(item);

		FinancRp parcela = new FinancRp();
		parcela.setId(null);
		parcela.setFilial(filial);
		parcela.setCadastro(cliente);
		// The instalment points at the document through controle, which the document's save above
		// produced, so that save has to come first.
		parcela.setFatura(docto.getControle());
		parcela.setParcela(1);
		parcela.setEmissao(new Date());
		// Due in 30 days: 30 × 86,400,000 ms is 2,592,000,000, past the int range, so the L suffix
		// keeps the product in long arithmetic.
		parcela.setVcto(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
		parcela.setValorTotal(new BigDecimal("15.00"));
		financRpRepository.saveAndFlush(parcela);

		// Reloads the document through the query service, so the test holds it as the program
		// loads it, parameters included.
		docto = fatDoctoCQueryService.getToPreviaAndNF(filial.getId(), docto.getControle()).get();
		// the loader takes branch 1's parameters or the first row; here: issued in the test environment
		docto.getFatParameter().setNfeambiente("2");
		return docto;
	}

	/** A new branch with a valid CNPJ of its own, saved. */
	protected CadFilial novaFilial() {
		String cnpj = cnpj();
		CadFilial filial = new CadFilial();
		filial.setInscricaoFederal(cnpj);
		// Both names carry the CNPJ, so each test branch can be told apart by name as well.
		filial.setRazaoSocial("EMPRESA TESTE " + cnpj);
		filial.setNomeFantasia("TESTE " + cnpj);
		filial.setPessoa("Juridica");
		return cadFilialRepository.saveAndFlush(filial);
	}

	/** A random CNPJ with its two check digits. */
	protected static String cnpj() {
		// Eight random digits, then the branch number 0001, make the 12 digits the first check
		// digit is computed on.
		StringBuilder cnpj = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			cnpj.append(ThreadLocalRandom.current().nextInt(10));
		}
		cnpj.append("0001");
		for (int n = 0; n < 2; n++) {
			int sum = 0;
			// Modulo 11 with weights 2 to 9 repeating from the right. The second pass runs over 13
			// digits, including the first check digit.
			for (int i = cnpj.length() - 1, weight = 2; i >= 0; i--, weight = weight == 9 ? 2 : weight + 1) {
				sum += (cnpj.charAt(i) - '0') * weight;
			}
			// A remainder below 2 gives 0, otherwise 11 minus the remainder: a sum of 100 leaves 1
			// and gives 0, a sum of 101 leaves 2 and gives 9.
			cnpj.append(sum % 11 < 2 ? 0 : 11 - sum % 11);
		}
		return cnpj.toString();
	}
}
