/*
 * Kinds of attachment for a branch record, each with a label, written to JSON as the constant
 * name.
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
public enum TipoAnexoCadFilial {
	
	LOGO("Logotipo"),
	CERT("Certificado"),
	DOC("Documentos"),
	OUTRO("OUTRO");
	/**
	 * Display label; for OUTRO it equals the constant name.
	 */
	private String descricao;
	
}
