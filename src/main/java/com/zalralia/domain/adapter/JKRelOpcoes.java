/*
 * Carries the options for one JKRel report: code, descricao, print option, natureza, initial and
 * final bounds for dates and five integer codes, plus two flags; Lombok generates the accessors,
 * builder and both constructors.
 */
package com.zalralia.domain.adapter;

import com.zalralia.domain.padrao.JKRel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JKRelOpcoes {


	private String codigo;
	/**
	 * Defaults here apply only through the no-args constructor; the Lombok builder ignores field
	 * initializers without Builder.Default, leaving this null and both flags false.
	 */
	private String descricao = "";
	private JKRel opImpressao;
	private String natureza;

	private Date dataInicial;
	private Date dataFinal;

	private Integer filialInicial;
	private Integer filialFinal;

	private Integer clienteInicial;
	private Integer clienteFinal;

	private Integer grupoInicial;
	private Integer grupoFinal;

	private Integer cobrancaInicial;
	private Integer cobrancaFinal;

	private Integer portadorInicial;
	private Integer portadorFinal;


	private boolean printSql = false;
	private boolean naoCalculaJuro = true;

}
