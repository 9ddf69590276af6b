/*
 * Marks a production order item as either raw material or finished product, with a readable
 * description. Jackson writes the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoOrdemProducaoItem {

    MATERIA_PRIMA("Matéria prima"),
    PRODUTO_ACABADO("Produto Acabado");

    private String descricao;

    @ConstructorProperties({"descricao"})
    TipoOrdemProducaoItem(String descricao) {
        this.descricao = descricao;
    }

    TipoOrdemProducaoItem(){}

    public String getDescricao() {
        return descricao;
    }

    /**
     * Sets the description on the shared constant, so every item using it sees the change.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
