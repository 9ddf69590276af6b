/*
 * Lists interest calculation kinds, inside or outside, each with a code and a numbered label. The
 * OBJECT shape makes Jackson write each as an object of codigo and descricao.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoJuro {

    POR_DENTRO("1","1-Por Dentro"), POR_FORA("2","2-Por Fora");

    private String codigo;
    private String descricao;

    /**
     * Returns the label, e.g. "2-Por Fora" for POR_FORA, rather than the constant name.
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
    TipoJuro(String codigo, String descricao){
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
