/*
 * Each constant pairs the two-character code written to a CNAB240 batch header with a readable
 * label.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * FEBRABAN CNAB240 "Tipo de Serviço" of the batch header (G025). codigo is the two-digit
 * string written to the file. Jackson writes the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoServico {

	/**
	 * The codes have gaps, such as "02" and "08", so an ordinal never equals its codigo; always
	 * read getCodigo.
	 */
	COBRANCA("01", "Cobrança"),
	BOLETO_ELETRONICO("03", "Boleto de Pagamento Eletrônico"),
	CONCILIACAO_BANCARIA("04", "Conciliação Bancária"),
	DEBITOS("05", "Débitos"),
	CUSTODIA_CHEQUES("06", "Custódia de Cheques"),
	GESTAO_CAIXA("07", "Gestão de Caixa"),
	PAGAMENTO_DIVIDENDOS("10", "Pagamento Dividendos"),
	PAGAMENTO_FORNECEDOR("20", "Pagamento Fornecedor"),
	PAGAMENTO_CONTAS("22", "Pagamento de Contas, Tributos e Impostos"),
	PAGAMENTO_SALARIOS("30", "Pagamento Salários"),
	PAGAMENTO_HONORARIOS("32", "Pagamento de Honorários"),
	PAGAMENTO_BOLSA_AUXILIO("33", "Pagamento de Bolsa Auxílio"),
	PAGAMENTO_PREBENDA("34", "Pagamento de Prebenda"),
	PAGAMENTO_DIVERSOS("98", "Pagamentos Diversos");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private TipoServico(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * The code keeps its leading zero, as in "01" for COBRANCA. Turning it into a number would
	 * drop the zero and shorten the field.
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * An enum constant is a single shared instance, so this changes the code for every user in the
	 * JVM.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
