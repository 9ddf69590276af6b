package com.zalralia.service.financ.boleto.retorno.retorno.sicoob;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Segment U of a CNAB240 return detail (FEBRABAN layout): the amounts and dates of the payment.
 * Amounts are in cents, as the file writes them.
 */
@Data
@NoArgsConstructor
public class DetalheLoteSegmentoU {

	/** Positions 16-17: return movement code. */
	private String codigoMovimento;

	/** Positions 18-32. */
	private Long jurosMultaEncargos;

	/** Positions 33-47. */
	private Long valorDesconto;

	/** Positions 48-62. */
	private Long valorAbatimento;

	/** Positions 63-77. */
	private Long valorIOF;

	/** Positions 78-92. */
	private Long valorPagoSacado;

	/** Positions 93-107. */
	private Long valorLiquidoCreditado;

	/** Positions 108-122. */
	private Long valorOutrasDespesas;

	/** Positions 123-137. */
	private Long valorOutrosCreditos;

	/** Positions 138-145, DDMMAAAA; null when zero. */
	private Date dataOcorrenciaPagamento;

	/** Positions 146-153, DDMMAAAA; null when zero. */
	private Date dataEfetivacaoCredito;

}
