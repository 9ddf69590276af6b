/*
 * Tax situation codes, each carrying a numeric code, a description, a substitution flag, a regime
 * flag and a one-character code. Every ICMS_ constant has simples false and every CSOSN_ constant
 * has it true. Static lookups find a constant by either code and fall back to a fixed default when
 * nothing matches, and getOutro maps a constant to its counterpart in the other group.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CST_ICMS {
	ICMS_000("00", "Tributada integralmente", false, false,"1"),
	ICMS_010("10", "Tributada e com cobrança do ICMS por substituição tributária", true, false, "2"),
	ICMS_020("20", "Com redução de base de cálculo", false, false, "3"),
	ICMS_030("30", "Isenta ou nao tributada e com cobrança do ICMS por substituição tributária", false, false, "4"),
	ICMS_040("40", "Isenta", false, false, "5"),
	ICMS_041("41", "Nao tributada", false, false, "6"),
	ICMS_050("50", "Suspensão", false, false, "7"),
	ICMS_051("51", "Diferimento", false, false, "8"),
	ICMS_060("60", "ICMS cobrado anteriormente por substituição tributária", true, false, "9"),
	ICMS_070("70", "Com redução de base de cálculo e cobrança do ICMS por substituição tributária", true, false, "A"),
	ICMS_090("90", "Outros", false, false, "B"),

	CSOSN_101("101", "Com permissão de crédito", false, true, "C"),
	CSOSN_102("102", "Sem permissão de crédito", false, true, "D"),
	CSOSN_103("103", "Isenção p/ faixa de receita bruta", false, true, "E"),
	CSOSN_201("201", "Com permissão de crédito e com cobrança por ST", true, true, "F"),
	CSOSN_202("202", "Sem permissão de crédito e com cobrança por ST", true, true, "G"),
	CSOSN_203("203", "Isenção para faixa receita bruta com cobrança por ST", true, true, "H"),
	CSOSN_300("300", "Imune", false, true, "I"),
	CSOSN_400("400", "Nao tributada", false, true, "J"),
	CSOSN_500("500", "ICMS cob anteriormente p/ST ou antecipação", true, true, "K"),
	CSOSN_900("900", "Outros", false, true, "L");
	
	private String valor;
	
	private String descricao;
	
	private boolean baseSt;
	
	private boolean simples;
	
	/**
	 * One character per constant, "1" to "9" and then "A" to "L", in declaration order.
	 */
	private String jkaw3Cod;
	
	/**
	 * Gives code and description joined by a dash, e.g. ICMS_000 prints "00-Tributada
	 * integralmente".
	 */
	public String toString() {
		return getValor()+"-"+getDescricao();
	}
	
	/**
	 * Returns true when any of the given constants equals the first argument. E.g.
	 * equals(ICMS_060, ICMS_010, ICMS_060) is true. An empty list gives false, a null first
	 * argument gives false, and a null element in the list throws NullPointerException.
	 */
	public static boolean equals(CST_ICMS cst_ICMS, CST_ICMS ...icms) {
		for (int i = 0; i < icms.length; i++) {
			CST_ICMS val = icms[i];
			if (val.equals(cst_ICMS)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Blank or null input is replaced by "102", which matches no one-character code, so it falls
	 * back to CSOSN_102, as does any unknown code; e.g. "A" returns ICMS_070.
	 */
	public static CST_ICMS getByJkaw3Cod(String cod) {
		return Arrays.asList(CST_ICMS.values()).stream()
				.filter(val -> val.getJkaw3Cod().equals(StringUtils.defaultIfBlank(cod , "102")))
				.findFirst().orElse(CSOSN_102);
	}
	
	/**
	 * Matches on the numeric code, e.g. "500" gives CSOSN_500; null or unknown input falls back to
	 * ICMS_090.
	 */
	public static CST_ICMS getByValor(String cod) {
		return Arrays.asList(CST_ICMS.values()).stream()
				.filter(val -> val.getValor().equals(cod)).findFirst().orElse(ICMS_090);
	}

	/**
	 * The mapping is not symmetric: ICMS_040 goes to CSOSN_400, which goes back to ICMS_041. Every
	 * constant without a case, including ICMS_000 and the CSOSN_1xx and CSOSN_2xx codes, lands on
	 * ICMS_020. A null argument throws NullPointerException from the switch.
	 */
	public static CST_ICMS getOutro(CST_ICMS cst_ICMS) {
		switch (cst_ICMS) {
		case ICMS_041:
			return CSOSN_400;
		case ICMS_040:
			return CSOSN_400;
		case ICMS_050:
			return CSOSN_400;
		case ICMS_051:
			return CSOSN_400;
		case ICMS_090:
			return CSOSN_900;
		case CSOSN_500:
			return ICMS_060;
		case CSOSN_900:
			return ICMS_090;
		case CSOSN_400:
			return ICMS_041;
		case ICMS_010:
			return CSOSN_500;
		case ICMS_060:
			return CSOSN_500;
		case CSOSN_300:
			return ICMS_000;
		default:
			return ICMS_020;
		}
	}

	public String getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}

	public boolean isBaseSt() {
		return baseSt;
	}

	public boolean isSimples() {
		return simples;
	}

	public String getJkaw3Cod() {
		return jkaw3Cod;
	}
	@ConstructorProperties({
		"valor",
		"descricao",
		"baseSt",
		"simples",
		"jkaw3Cod"
	})
	private CST_ICMS(String valor, String descricao, boolean baseSt, boolean simples, String jkaw3Cod) {
		this.valor = valor;
		this.descricao = descricao;
		this.baseSt = baseSt;
		this.simples = simples;
		this.jkaw3Cod = jkaw3Cod;
	}
	/**
	 * Changing a code on a shared constant also changes what getByValor and getByJkaw3Cod return
	 * for everyone.
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public void setJkaw3Cod(String jkaw3Cod) {
		this.jkaw3Cod = jkaw3Cod;
	}
	
	
}
