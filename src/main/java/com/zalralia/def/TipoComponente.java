/*
 * Hardware components of pumps, silos, a water reservoir and a motor, each with a numeric id,
 * written to JSON as the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@JsonFormat(shape = JsonFormat.Shape.STRING)
@AllArgsConstructor
@NoArgsConstructor
public enum TipoComponente {
	
	/**
	 * Ids are not in declaration order, so ordinal() differs from the id, for example ASA_SILO_01
	 * has ordinal 6 and id 9.
	 */
	ASA_BOMBA_01(1),
	ASA_BOMBA_02(2),
	ASA_BOMBA_03(3),
	ASA_BOMBA_04(4),
	ASA_BOMBA_05(5),
	ASA_BOMBA_06(6),
	ASA_SILO_01(9),
	ASA_SILO_02(10),
	ESTANHO_BOMBA_01(7),
	ESTANHO_SILO_01(8),
	RESERVATORIO_AGUA_01(11),
	POLIOL_BOMBA_01(12),
	POLIOL_BOMBA_02(13),
	POLIOL_BOMBA_03(14),
	POLIOL_BOMBA_04(15),
	POLIOL_BOMBA_05(16),
	POLIOL_BOMBA_06(22),
	POLIOL_BOMBA_07(23),
	POLIOL_BOMBA_08(24),
	POLIOL_SILO_01(20),
	TDI_BOMBA_01(17),
	TDI_BOMBA_02(18),
	TDI_SILO_01(19),
	MOTOR_01(21);
	
	/**
	 * Each id from 1 to 24 is used exactly once.
	 */
	private int id;


}
