/*
 * Enumerates document kinds, each holding a readable description. Jackson writes a constant as its
 * name string, and getDescricao gives the label.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoDocumento {

    NOTA_FISCAL("Nota Fiscal"),
    MANIFESTO("Manifesto"),
    CONHECIMENTO("Conhecimento de Transporte"),
    PEDIDO("Pedido"),
    ORCAMENTO("Orcamento"),
    TODOS("Todos");

    private String descricao;

    @ConstructorProperties({"descricao"})
    TipoDocumento(String descricao) {
        this.descricao = descricao;
    }

    TipoDocumento(){}

    public String getDescricao() {
        return descricao;
    }

    /**
     * Enum constants are shared singletons, so a new description set here is seen by every holder
     * of the constant.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
