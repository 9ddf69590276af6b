/*
 * Lists product factor kinds, each with a code and a numbered label. The OBJECT shape makes
 * Jackson write each constant as an object of its codigo and descricao properties rather than a
 * bare name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoFatorProduto {

    PERCENTUAL("1","1- Percentual"), MULTIPLICADOR("2","2- Multiplicador"), DIVISOR("3","3- Divisor");

    private String codigo;
    private String descricao;

    /**
     * Returns the label, e.g. "2- Multiplicador" for MULTIPLICADOR, so string concatenation and
     * display show the numbered text instead of the name.
     */
    @Override
    public String toString(){
        return this.getDescricao();
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    @ConstructorProperties({"codigo", "descricao"})
    TipoFatorProduto(String codigo, String descricao){
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
