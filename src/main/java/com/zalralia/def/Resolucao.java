/*
 * Resolution states, each identified by both a number (1–4) and a letter. The two find overloads
 * look a state up by either key.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Arrays;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum Resolucao {
	REALIZAR(1, 'R'),REALIZANDO(2, 'N'),REALIZADO(3, 'D'),CANCELADO(4, 'X');
	private int codigoNumerico;
	private char codigo;

	/**
	 * Returns null on no match: find(2) gives REALIZANDO and find(5) gives null.
	 */
	public static Resolucao find(int co) {
		return Arrays.asList(values()).stream().filter(val -> val.getCodigoNumerico() == co).findFirst().orElse(null);
	}

        /**
         * A char argument selects this overload, so find('X') gives CANCELADO. An int variable
         * holding the same character value goes to the numeric overload instead and finds nothing.
         */
        public static Resolucao find(char c) {
	        return Arrays.asList(values()).stream().filter(val -> val.getCodigo() == c).findFirst().orElse(null);
        }
        	
	@ConstructorProperties({ "codigoNumerico", "codigo" })
	Resolucao(int codigoNumerico, char codigo) {
		this.codigoNumerico = codigoNumerico;
		this.codigo = codigo;
	}

	public int getCodigoNumerico() {
		return codigoNumerico;
	}

	public void   setCodigoNumerico(int codigoNumerico) {
		this.codigoNumerico = codigoNumerico;
	}

	public char getCodigo() {
		return codigo;
	}

	public void setCodigo(char codigo) {
		this.codigo = codigo;
	}
	
}
