/*
 * Each helper is checked against fixed inputs with known answers. The nested classes share no
 * state, and every BigDecimal assertEquals also pins the scale, since BigDecimal.equals treats 1.0
 * and 1.00 as different.
 */
package com.zalralia.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import com.zalralia.monads.Try;
import com.zalralia.service.ValidationService;

/**
 * The shared rules the jobs rest on: document numbers, rounding of fiscal values and the failure
 * path of Try. Plain unit tests, no Spring context.
 */
class SharedRulesTest {

    @Nested
    class DocumentNumbers {

        @Test
        void cpfWithOrWithoutMaskAndWrongCheckDigit() {
            // Weights 10 to 2 over 529982247 sum to 295, and 11 - (295 mod 11 = 9) = 2; with that
            // 2 added, weights 11 to 2 sum to 347, and 11 - 6 = 5, hence 25.
            assertTrue(ValidationService.isValidCPF("529.982.247-25"));
            assertTrue(ValidationService.isValidCPF("52998224725"));
            assertFalse(ValidationService.isValidCPF("529.982.247-24"));
            // All ones passes both check-digit sums (54 and 65, each mod 11 = 10, giving 1), so
            // only a repeated-digit rule can make this false.
            assertFalse(ValidationService.isValidCPF("111.111.111-11"));
            assertFalse(ValidationService.isValidCPF(null));
        }

        @Test
        void cnpjWithOrWithoutMaskAndWrongCheckDigit() {
            // Weights 5,4,3,2,9 down to 2 over 112223330001 sum to 102, and 11 - 3 = 8; the second
            // pass sums to 120, and 11 - 10 = 1.
            assertTrue(ValidationService.isValidCNPJ("11.222.333/0001-81"));
            assertTrue(ZalraliaUtils.isCNPJ("11222333000181"));
            assertFalse(ValidationService.isValidCNPJ("11.222.333/0001-80"));
            assertFalse(ZalraliaUtils.isCNPJ("00000000000000"));
            // A CPF is never taken for a CNPJ.
            assertFalse(ZalraliaUtils.isCNPJ("52998224725"));
        }

        @Test
        void generatedCpfIsAlwaysValid() {
            for (int i = 0; i < 200; i++) {
                String cpf = ZalraliaUtils.geraCPF();
                assertTrue(ValidationService.isValidCPF(cpf), cpf);
            }
        }

        @Test
        void accessKeyCheckDigit() {
            assertTrue(ZalraliaUtils.chaveAcessoValida("35190412345678000195550010000000110000000019"));
            assertFalse(ZalraliaUtils.chaveAcessoValida("35190412345678000195550010000000110000000018"));
            // This is the valid key without its last digit, so it has 43 characters and the length
            // alone must reject it.
            assertFalse(ZalraliaUtils.chaveAcessoValida("3519041234567800019555001000000011000000001"));
        }

        @Test
        void gtinCheckDigit() {
            // GS1 mod 10, weighting 3,1,3… from the right: 789100031550 sums to 73, and 10 - 3 =
            // 7.
            assertEquals("7891000315507", CheckDigit.calculateAndAppend("789100031550"));
            assertEquals("96385074", CheckDigit.calculateAndAppend("9638507"));
        }
    }

    @Nested
    class Rounding {

        @Test
        void halfUpToTheGivenScale() {
            // String input keeps 1.005 exact; half up then gives 1.01, and -1.005 gives -1.01,
            // away from zero.
            assertEquals(new BigDecimal("1.01"), FatOperationUtils.round(new BigDecimal("1.005"), 2, false));
            assertEquals(new BigDecimal("2.1235"), FatOperationUtils.round(new BigDecimal("2.12345"), 4, false));
            assertEquals(new BigDecimal("-1.01"), FatOperationUtils.round(new BigDecimal("-1.005"), 2, false));
            assertEquals(new BigDecimal("2.35"), FatOperationUtils.roundTwo(new BigDecimal("2.345")));
        }

        @Test
        void nullAndZero() {
            assertNull(FatOperationUtils.round(null, 2, false));
            // With the third argument true, a null input becomes a zero of the requested scale.
            assertEquals(new BigDecimal("0.000"), FatOperationUtils.round(null, 3, true));
            // With the fourth argument true, a result that rounds to zero (0.001 to 0.00) becomes
            // null; with it false, zero stays 0.00.
            assertNull(FatOperationUtils.round(new BigDecimal("0.001"), 2, false, true));
            assertEquals(new BigDecimal("0.00"), FatOperationUtils.round(BigDecimal.ZERO, 2, false, false));
            assertEquals(new BigDecimal("0.00"), FatOperationUtils.roundTwo(null));
        }

        @Test
        void cnabCents() {
            // CNAB amounts are integer cents: 12345 / 100 = 123.45 at scale 2.
            assertEquals(new BigDecimal("123.45"), FatOperationUtils.getBigDecimal(12345L));
            assertEquals(new BigDecimal("0.00"), FatOperationUtils.getBigDecimal(null));
            // Brazilian notation: a dot between thousands and a comma before the cents.
            assertEquals("1.234,56", FatOperationUtils.getFormatedInteger(123456L));
        }
    }

    @Nested
    class TryFailure {

        private Try<String> failed() {
            return Try.ofFailable(() -> {
                throw new IOException("falhou");
            });
        }

        @Test
        void orElseGivesTheFallback() {
            assertFalse(failed().isSuccess());
            assertEquals("padrao", failed().orElse("padrao"));
        }

        @Test
        void orElseTryRunsTheOtherCall() {
            assertEquals("outro", failed().orElseTry(() -> "outro").orElse("padrao"));
            assertEquals("padrao", failed().orElseTry(() -> {
                throw new IllegalStateException();
            }).orElse("padrao"));
        }

        @Test
        void mapKeepsTheFailureAndGetRethrowsIt() {
            Try<Integer> mapped = failed().map(String::length);
            assertFalse(mapped.isSuccess());
            assertEquals(-1, mapped.orElse(-1));
            // get rethrows the original checked IOException itself, unwrapped, since map on a
            // failure never runs String::length.
            IOException thrown = assertThrows(IOException.class, mapped::get);
            assertEquals("falhou", thrown.getMessage());
        }

        @Test
        void mapThatThrowsBecomesAFailure() {
            // The first call succeeds; the NumberFormatException from parseInt("abc") inside map
            // becomes the failure that get throws.
            Try<Integer> mapped = Try.ofFailable(() -> "abc").map(s -> Integer.parseInt(s));
            assertFalse(mapped.isSuccess());
            assertThrows(NumberFormatException.class, mapped::get);
        }
    }
}
