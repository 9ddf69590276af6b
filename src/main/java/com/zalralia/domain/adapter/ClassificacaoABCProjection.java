/*
 * Read-only view of one row of a ranked ABC classification of items by quantity sold.
 */
package com.zalralia.domain.adapter;

import java.math.BigDecimal;

public interface ClassificacaoABCProjection {
	
	Integer getPosicao();
	Integer getId();
	String getDescricao();
	String getUnidade();
	BigDecimal getQtdevendido();
	BigDecimal getPercacum();
	BigDecimal getPercabc();
	String getClassificacao();
			
}
