/*
 * Lists notification kinds, each with a boxed integer code and a description. The is-methods let
 * callers test the kind by method instead of comparing constants, and Jackson writes the constant
 * name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Optional;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoNotificacao {

    AVISO(1, "Aviso"),
    COBRANCA(2, "Cobrança"),
    VERSAO(3, "Versão"),
    PROMOCAO(4, "Promoção"),
    OUTRO(10, "Outro");

    /**
     * Codes run from 1 to 4, then jump to 10 for OUTRO; nothing here looks a constant up by code.
     */
    private Integer codigo;
    private String descricao;

    /**
     * Returns true only when this constant is AVISO. The four is-methods that follow apply the
     * same test to their own constant.
     */
    public boolean isAVISO(){
        return Optional.ofNullable(this).orElse(AVISO).equals(AVISO);
    }

    public boolean isCOBRANCA(){
        return Optional.ofNullable(this).orElse(COBRANCA).equals(COBRANCA);
    }

    public boolean isVERSAO(){
        return Optional.ofNullable(this).orElse(VERSAO).equals(VERSAO);
    }

    public boolean isPROMOCAO(){
        return Optional.ofNullable(this).orElse(PROMOCAO).equals(PROMOCAO);
    }

    public boolean isOUTRO(){
        return Optional.ofNullable(this).orElse(OUTRO).equals(OUTRO);
    }

    @ConstructorProperties({"codigo", "descricao"})
    TipoNotificacao(Integer codigo, String descricao){
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
