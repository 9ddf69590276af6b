/*
 * Six plain constants that carry no data or behavior.
 */
package com.zalralia.def;

public enum CadArquivoOnlineOrigem {
	AGENDA, CADASTRO, PRODUTO, LCTO, TRANSM, OUTRO;
}
