/*
 * Catalogs the occurrence codes of the Sicredi return file, each pairing a numeric code with its
 * Portuguese description. findByCodigo turns a parsed code into a constant, and toString renders
 * the pair for display. The numbers are all distinct, so at most one constant can match a given
 * code.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.sicredi;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoOcorrencia {
	
	TIPO_OCORRENCIA_02             (2, "Entrada Confirmada"),
	TIPO_OCORRENCIA_03             (3, "Entrada Rejeitada"),
	TIPO_OCORRENCIA_06             (6, "Liquidação normal"),
	TIPO_OCORRENCIA_09             (9, "Baixado automaticamente via arquivo"),
	TIPO_OCORRENCIA_10             (10, "Baixado conforme instruções da cooperativa de crédito"),
	TIPO_OCORRENCIA_12             (12, "Abatimento concedido"),
	TIPO_OCORRENCIA_13             (13, "Abatimento cancelado"),
	TIPO_OCORRENCIA_14             (14, "Vencimento alterado"),
	TIPO_OCORRENCIA_15             (15, "Liquidação em cartório"),
	TIPO_OCORRENCIA_17             (17, "Liquidação após baixa"),
	TIPO_OCORRENCIA_19             (19, "Confirmação de recebimento de instrução de protesto"),
	TIPO_OCORRENCIA_20             (20, "Confirmação de recebimento de instrução de sustação de protesto"),
	TIPO_OCORRENCIA_23             (23, "Entrada de título em cartório"),
	TIPO_OCORRENCIA_24             (24, "Entrada rejeitada por CEP irregular"),
	TIPO_OCORRENCIA_27             (27, "Baixa rejeitada"),
	TIPO_OCORRENCIA_28             (28, "Tarifa"),
	TIPO_OCORRENCIA_29             (29, "Rejeição do pagador"),
	TIPO_OCORRENCIA_30             (30, "Alteração rejeitada"),
	TIPO_OCORRENCIA_32             (32, "Instrução rejeitada"),
	TIPO_OCORRENCIA_33             (33, "Confirmação de pedido de alteração de outros dados"),
	TIPO_OCORRENCIA_34             (34, "Retirado de cartório e manutenção em carteira"),
	TIPO_OCORRENCIA_35             (35, "Aceite do pagador"),
	TIPO_OCORRENCIA_78             (78, "Confirmação de recebimento de pedido de negativação"),
	TIPO_OCORRENCIA_79             (79, "Confirmação de recebimento de pedido de exclusão de negativação"),
	TIPO_OCORRENCIA_80             (80, "Confirmação de entrada de negativação"),
	TIPO_OCORRENCIA_81             (81, "Entrada de negativação rejeitada"),
	TIPO_OCORRENCIA_82             (82, "Confirmação de exclusão de negativação"),
	TIPO_OCORRENCIA_83             (83, "Exclusão de Negativação rejeitada"),
	TIPO_OCORRENCIA_84             (84, "Exclusão de negativação por outros motivos"),
	TIPO_OCORRENCIA_85             (85, "Ocorrência informacional por outros motivos");
		
	/**
	 * Numeric code as it appears in the return record. No two constants share one, which is what
	 * lets findByCodigo stop at the first match.
	 */
	private Integer codigo;
    private String descricao;

    /**
     * Scans every constant and returns the one whose code equals the argument, or null when none
     * does: code 7 yields null and code 6 yields TIPO_OCORRENCIA_06. Integer.compare unboxes the
     * argument, so a null code throws NullPointerException instead of returning null. Because
     * codes are unique, the parallel stream still finds the same constant.
     */
    public static TipoOcorrencia findByCodigo(Integer codigo) {
        return Arrays
            .asList(values())
            .parallelStream()
            .filter(val -> Integer.compare(codigo, val.getCodigo()) == 0)
            .findFirst()
            .orElse(null);
    }        
    @Override
    public String toString() {
        // Renders code and description joined by a dash, so TIPO_OCORRENCIA_06 prints as "6 -
        // Liquidação normal".
        return this.getCodigo()+" - "+this.getDescricao();
    }		

}
