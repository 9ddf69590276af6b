/*
 * Names the two message channels, email and WhatsApp, each with a description; Jackson writes the
 * constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoEmail {


    /**
     * Each description equals its constant name, so the written name and getDescricao match.
     */
    EMAIL("EMAIL"),
    WHATSAPP("WHATSAPP");

    private String descricao;

    @ConstructorProperties({"descricao"})
    TipoEmail(String descricao) {
        this.descricao = descricao;
    }

    TipoEmail(){}

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
