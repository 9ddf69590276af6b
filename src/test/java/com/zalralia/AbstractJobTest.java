package com.zalralia;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoD;
import com.zalralia.domain.empresa.FatTransacaoDId;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatTransacaoDRepository;
import com.zalralia.repository.empresa.FatTransacaoDrRepository;
import com.zalralia.repository.empresa.FatTransacaoRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.repository.padrao.CadMunRepository;
import com.zalralia.service.CadFilialCommandService;
import com.zalralia.stubs.sefaz.SefazStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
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

	/** Branch 1, which some given code reads by its fixed id; a new branch renumbered 1 when missing. */
	protected synchronized CadFilial filialUm() {
		if (!cadFilialRepository.existsById(1)) {
			jdbcTemplate.update("update cad_filial set id = 1 where id = ?", novaFilial().getId());
		}
		return cadFilialRepository.findById(1).get();
	}

	/** Curitiba (PR), with its state, each made once and shared by every test. */
	protected synchronized CadMun curitiba() {
		return cadMunRepository.findByCodigoibgeAndDistritoFalse(4106902).stream().findFirst().orElseGet(() -> {
			CadEstado parana = cadEstadoRepository.findByUfIgnoreCase("PR").orElseGet(() -> {
				CadEstado novo = new CadEstado();
				novo.setUf("PR");
				novo.setEstado("PARANA");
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
		CadFilial filial = novaFilial();
		filial.setCadMun(curitiba());
		return cadFilialRepository.saveAndFlush(filial);
	}

	/** A transaction of the branch with the given directive values (directive, value, ...), read through view_transacao; its codigo is its id. */
	protected FatTransacao transacao(CadFilial filial, String... pares) {
		FatTransacao transacao = new FatTransacao(filial);
		transacao.setDescricao("VENDA");
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		transacao.setCodigo(transacao.getId());
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		for (int i = 0; i < pares.length; i += 2) {
			int diretiva = Integer.parseInt(pares[i]);
			jdbcTemplate.update("insert into padrao.fat_diretiva (id, descricao) values (?, ?) on conflict do nothing", diretiva, "D" + diretiva);
			jdbcTemplate.update("insert into padrao.fat_diretiva_regra (fat_diretiva_id, id, descricao) values (?, 1, ?) on conflict do nothing",
					diretiva, "REGRA");
			fatTransacaoDRepository.saveAndFlush(new FatTransacaoD(new FatTransacaoDId(transacao.getId(), diretiva), null, null, null));
			FatTransacaoDr dr = new FatTransacaoDr();
			dr.setFilial(filial);
			dr.setId(new FatTransacaoDrPK());
			dr.getId().setFatTransacao(transacao);
			dr.getId().setFatTransacaoDFatDiretivaId(diretiva);
			dr.getId().setDiretivaRegraId(1);
			dr.setDiretivaRegraPropriedade(pares[i + 1]);
			fatTransacaoDrRepository.saveAndFlush(dr);
		}
		return transacao;
	}

	/** The branch's A1 certificate (a PKCS12, CN with its CNPJ, ST=PR, valid a year) stored as job 3 stores it. */
	protected void certificadoA1(CadFilial filial) throws Exception {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		X509Certificate cert = SefazStandIn.certificado(par, "CN=EMPRESA TESTE:" + filial.getInscricaoFederal() + ",L=CURITIBA,ST=PR,C=BR", 365);
		KeyStore a1 = KeyStore.getInstance("PKCS12");
		a1.load(null, null);
		a1.setKeyEntry("a1", par.getPrivate(), "senha".toCharArray(), new X509Certificate[] {cert});
		File arquivo = File.createTempFile("a1-" + filial.getInscricaoFederal() + "-", ".pfx");
		arquivo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(arquivo)) {
			a1.store(out, "senha".toCharArray());
		}
		cadFilialCommandService.saveOrUpdateCertificado(filial.getId(), arquivo, "senha", filial.getInscricaoFederal());
	}

	/** A new branch with a valid CNPJ of its own, saved. */
	protected CadFilial novaFilial() {
		String cnpj = cnpj();
		CadFilial filial = new CadFilial();
		filial.setInscricaoFederal(cnpj);
		filial.setRazaoSocial("EMPRESA TESTE " + cnpj);
		filial.setNomeFantasia("TESTE " + cnpj);
		filial.setPessoa("Juridica");
		return cadFilialRepository.saveAndFlush(filial);
	}

	/** A random CNPJ with its two check digits. */
	protected static String cnpj() {
		StringBuilder cnpj = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			cnpj.append(ThreadLocalRandom.current().nextInt(10));
		}
		cnpj.append("0001");
		for (int n = 0; n < 2; n++) {
			int sum = 0;
			for (int i = cnpj.length() - 1, weight = 2; i >= 0; i--, weight = weight == 9 ? 2 : weight + 1) {
				sum += (cnpj.charAt(i) - '0') * weight;
			}
			cnpj.append(sum % 11 < 2 ? 0 : 11 - sum % 11);
		}
		return cnpj.toString();
	}
}
