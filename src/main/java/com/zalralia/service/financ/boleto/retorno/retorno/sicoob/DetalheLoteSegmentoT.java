package com.zalralia.service.financ.boleto.retorno.retorno.sicoob;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Segment T of a CNAB240 return detail (FEBRABAN layout, as Sicoob sends it), with the segment U
 * that follows it. Amounts are in cents, as the file writes them; text fields are trimmed.
 */
@Data
@NoArgsConstructor
public class DetalheLoteSegmentoT {

	/** Positions 4-7. */
	private Integer lote;

	/** Positions 9-13: sequential number of the record in the batch. */
	private Integer numeroRegistro;

	/** Positions 16-17: return movement code, 06 for a liquidation. */
	private String codigoMovimento;

	/** Positions 38-57. */
	private String nossoNumero;

	/** Positions 59-73: the document number the remittance sent. */
	private String numeroDocumentoCobranca;

	/** Positions 74-81, DDMMAAAA; null when zero. */
	private Date dataVencimentoTitulo;

	/** Positions 82-96, in cents. */
	private Long valorNominalTitulo;

	/** Positions 106-130: the title's identification in the company, as the remittance sent it. */
	private String identificadorTituloEmpresa;

	/** Position 133: 1 for CPF, 2 for CNPJ. */
	private String tipoInscricaoSacadoAvalista;

	/** Positions 134-148. */
	private String numeroInscricaoSacadoAvalista;

	/** Positions 149-188: the payer's name. */
	private String nomeSacadorAvalista;

	/** Positions 199-213, in cents. */
	private Long valorTarifa;

	/** Positions 214-223. */
	private String motivoOcorrencia;

	/** The segment U read right after this segment T; null if the file has none. */
	private DetalheLoteSegmentoU segmentoU;

}
