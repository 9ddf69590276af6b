package com.zalralia.service.nota;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * The tables job 28 reads from the classpath: FCP rates by state and the ANP product codes.
 */
class ShippedTablesTest {

	@Test
	void fcpRateByStateCodeOrAcronym() {
		assertEquals(new BigDecimal("2.00"), AliquotaFCPReadService.getAliquotaByCodigo("RJ"));
		assertEquals(new BigDecimal("2.00"), AliquotaFCPReadService.getAliquotaByCodigo("33"));
		// a state whose rate applies only to listed goods has no fixed rate
		assertNull(AliquotaFCPReadService.getAliquotaByCodigo("MG"));
	}

	@Test
	void anpProductByCode() {
		assertEquals("OLEO DIESEL B S10 - COMUM", new CodigoAnpReadService().getByCodigoAnp(" 820101034 ").getProduto());
	}
}
