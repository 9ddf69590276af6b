package com.zalralia;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zalralia.repository.padrao.EmpresaRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class ZalraliaApplicationTests {

	@Autowired
	private ApplicationContext context;

	@Test
	void contextStartsAgainstPostgreSQL() {
		assertNotNull(context.getBean(EmpresaRepository.class).count());
	}
}
