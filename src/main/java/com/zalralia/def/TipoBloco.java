/*
 * Block types, each with a display label, written to JSON as the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@JsonFormat(shape = JsonFormat.Shape.STRING)
@AllArgsConstructor
@NoArgsConstructor
public enum TipoBloco {
	
	CINCO_METROS("5 Metros"),
	CILINDRICO("Cilíndrico"),
	CILINDRICO_LEVE("Cilíndrico Leve");
	
	/**
	 * Label text, for example "5 Metros" for CINCO_METROS.
	 */
	private String descricao;

}
