/*
 * Enumerates kinds of financial file transmission, generic or boleto and payment remessa/retorno,
 * each with a description. Jackson writes the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoFinancRpTransm {

    /**
     * GENERICO is the only kind not tied to boletos or payments.
     */
    GENERICO("Tipo Generico"),
    BOLETO_REMESSA("Remessa de boletos"),
    BOLETO_RETORNO("Retorno de boletos"),
    PAGAMENTO_REMESSA("Remessa de Pgtos"),
    PAGAMENTO_RETORNO("Retorno de Pgtos");

    private String descricao;

    @ConstructorProperties({"descricao"})
    TipoFinancRpTransm(String descricao) {
        this.descricao = descricao;
    }

    TipoFinancRpTransm(){}

    public String getDescricao() {
        return descricao;
    }

    /**
     * Changes the description on the shared constant for every user of it.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
