/*
 * Mutable Lombok data holder that pairs an Estados value with an inscricaoEstadual string, with
 * no-argument and all-argument constructors.
 */
package com.zalralia.validator;

import com.zalralia.validator.def.Estados;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InscricaoEstadualAdapter {
	private Estados estado;
	private String inscricaoEstadual;
}
