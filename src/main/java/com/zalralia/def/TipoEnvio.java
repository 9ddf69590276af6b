/*
 * Lists shipping methods, each with a description, and Jackson writes the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoEnvio {

    /**
     * Only this description differs from its name, using a space where the name has an underscore.
     */
    RETIRADA_LOJA("RETIRADA LOJA"),
    CORREIOS("CORREIOS"),
    TRANSPORTADORA("TRANSPORTADORA");

    private String descricao;

    @ConstructorProperties({"descricao"})
    TipoEnvio(String descricao) {
        this.descricao = descricao;
    }

    TipoEnvio(){}

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
