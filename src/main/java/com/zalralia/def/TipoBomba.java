/*
 * Pump kinds, each pairing a display label with a pump number, written to JSON as the constant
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
public enum TipoBomba {
	
	/**
	 * The second argument is numeroBomba; TDI carries 2 and every other constant carries 1.
	 */
	POLIOL("Poliol", 1),
	COPOLIMERO("Copolímero", 1),
	POLIOL_AUXILIAR("Poliol Auxiliar", 1),
	TDI("TDI", 2),
	CLORETO("Cloreto", 1),
	RESERVA("Reserva", 1),
	SILICONE("Silicone", 1),
	MDI("MDI", 1),
	AGUA("Água", 1),
	AMINA("Amina", 1),
	ESTANHO("Estanho", 1),
	GEOLITE("Geolite", 1);
	
	private String descricao;
	/**
	 * Per-constant pump number, read through the Lombok getter.
	 */
	private int numeroBomba;
	
	

}
