package com.zalralia;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Base of the job tests: the started context against PostgreSQL, and a company of each test's own,
 * so that tests never see each other's data.
 */
@SpringBootTest
public abstract class AbstractJobTest {

	@Autowired
	protected CadFilialRepository cadFilialRepository;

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
