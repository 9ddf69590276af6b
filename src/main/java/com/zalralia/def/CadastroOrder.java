/*
 * Six plain ordering constants that carry no data or behavior.
 */
package com.zalralia.def;

public enum CadastroOrder {
	NENHUM, INSCRICAO_FEDERAL, CODIGO, NOME, RAZAO, NASC;
}
