/*
 * Payment states of a schedule entry, each with a display label; they are written to JSON as the
 * constant name.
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
public enum StatusPgtoCadAgenda {
	
	ABERTO("Em Aberto"),
	LIQUIDADO("Liquidado/Pago"),
	CANCELADO("Cancelado"),
	PRORROGADO("Prorrogado"),
	VENCIDO("Vencido");
	
	/**
	 * Human-readable label; it is not used for JSON, which uses the constant name.
	 */
	private String descricao;
	
}
