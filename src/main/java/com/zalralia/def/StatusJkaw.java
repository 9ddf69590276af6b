/*
 * Fixed table of numeric status codes, each paired with a display text, which Jackson writes as a
 * JSON object of its properties and reads back from that object's status field. Codes are looked
 * up in two ways: getByStatus returns null or STATUS_00 when no constant matches, and getByCodigo
 * returns an Optional. The codes are unique but not contiguous, leaving gaps such as 18 to 24.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.zalralia.monads.Try;

import java.util.Arrays;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * With the OBJECT shape, each constant is written as its getter properties, status and descricao,
 * instead of its name; fromNode accepts that form back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@Getter
@AllArgsConstructor
public enum StatusJkaw {

	STATUS_00(0, "DIVERSOS"),
	STATUS_01(1,"NFE"),
	STATUS_02(2,"CUPOM FISCAL"),
	STATUS_03(3,"ORCAMENTO"),
	STATUS_04(4,"PEDIDO"),
	STATUS_05(5,"EM DIGITACAO"),
	STATUS_06(6,"EMITIDO"),
	STATUS_07(7,"CANCELADO"),
	STATUS_08(8,"DENEGADO"),
	STATUS_09(9,"ASSINADO"),
	STATUS_10(10,"Autorizado o uso da DF-e"),
	STATUS_11(11, "FINALIZADO"),
	STATUS_12(12, "LCTO GERADO POR ORDEM DE PRODUCAO"),
	STATUS_13(13, "LCTO MOBILE EM ABERTO"),
	STATUS_14(14, "LCTO MOBILE FINALIZADO"),
	STATUS_15(15, "LCTO WEB EM ABERTO"),
	STATUS_16(16, "LCTO WEB FINALIZADO"),
	STATUS_17(17, "LCTO PENDENTE DE AUTORIZACAO"),


	STATUS_25(25,"LCTO LIBERADO"),
	STATUS_29(29,"IMPORTADO (OUTROS)"),

	/**
	 * These two texts carry {0} and {1} placeholders and a trailing newline, unlike the plain
	 * labels around them.
	 */
	STATUS_30(30, "VALOR APROXIMADO DOS TRIBUTOS(IMPOSTO) R$={0} - {1}%  - FONTE: IBPT \n"),
	STATUS_31(31, "FUNRURAL: R$={0} \n"),

	STATUS_40(40, "Status inicial de uma ordem; ainda sem ter sido paga."),
	STATUS_41(41, "O pagamento da ordem deve ter sido confirmado para exibir as informações do usuário."),
	STATUS_42(42, "Há um pagamento relacionado à ordem, mais ainda não foi creditado."),
	STATUS_43(43, "A ordem tem um pagamento associado creditado, porém, insuficiente."),
	STATUS_44(44, "A ordem tem um pagamento associado creditado."),
	STATUS_45(45, "Por alguma razão, a ordem não foi completada."),
	STATUS_46(46, "A ordem foi invalidada por vir de um comprador malicioso."),
	STATUS_47(47, "Pagamento devolvido ao cliente."),

	STATUS_90(90,"GERADO POR NOTA DE PESAGEM"),
	STATUS_91(91,"EM SINCRONIZAÇÃO MLB"),
	STATUS_92(92,"SINCRONIZADO MLB"),
	STATUS_93(93,"LCTO GERADO POR MOVIMENTAÇÃO DE ATENDIMENTO"),
	
	STATUS_94(94,"LCTO <-DESAGRUPADO->"),
	STATUS_95(95,"LCTO AGRUPADO->"),
	STATUS_96(96,"<-LCTO AGRUPADOR"),
	STATUS_97(97, "IMPORTADO ( XML )"),
	STATUS_98(98,"GERADO POR ROMANEIO DE CARGA"),
	STATUS_99(99,"IDEM/COPIA");
	
	
	


	private int status;
	private String descricao;
	
	@JsonCreator
	public static StatusJkaw fromNode(JsonNode node) {
		// A node without a status field yields null rather than a default constant.
		if (!node.has("status")){
		return null;
		}
		int status = node.get("status").asInt();
		// No fallback flag is passed, so an unknown code such as 18 also yields null here.
		return getByStatus(status);
	}
	
	@Override
	public String toString() {
		// Prints code and text, for example "6 - EMITIDO".
		return getStatus()+" - "+ getDescricao(); 
	}

	// When no status matches, returns STATUS_00 if fallbackToStatus00[0] is true, otherwise null
	public static StatusJkaw getByStatus(int status, Boolean... fallbackToStatus00) {
		// Scans every constant in declaration order: 99 gives STATUS_99, 18 gives null, and 18
		// with true gives STATUS_00.
		return Arrays.asList(StatusJkaw.values()).stream().filter(val -> val.getStatus()==status)
				.findFirst().orElse(Try.ofFailable(() -> fallbackToStatus00[0])
						.orElse(false)?StatusJkaw.STATUS_00:null);
	}

	public static Optional<StatusJkaw> getByCodigo(int status) {
		return Arrays.asList(StatusJkaw.values()).stream().filter(val -> val.getStatus()==status)
				.findFirst();
	}

	/**
	 * True when any of the given constants carries this code; with no constants given it is false.
	 */
	public static boolean equals(int status, StatusJkaw... toCompare){
		return Arrays.asList(toCompare).stream().filter(val -> val.getStatus()==status)
				.findFirst().isPresent();
	}

	public static final int status(StatusJkaw e) {
		return e.getStatus();
	}


}
