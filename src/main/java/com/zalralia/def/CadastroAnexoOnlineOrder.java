/*
 * Three plain ordering constants that carry no data or behavior.
 */
package com.zalralia.def;

public enum CadastroAnexoOnlineOrder {
	NENHUM, NOME, TAMANHO
}
