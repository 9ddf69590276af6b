package com.zalralia;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.repository.padrao.CadMunRepository;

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
