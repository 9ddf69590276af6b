/*
 * Lists automated product kinds, each with a description and a flag for whether a pump is
 * required. Jackson writes the constant name, while the getters expose both values.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoProdutoAutom {

    PRODUTO_AUTOMATICO("Produto Automático", true),
    MICRO_PESAGEM("Micro pesagem", false),
    PRODUTO_AUXILIAR("Produto Auxiliar", false),
    PRODUTO_MANUAL("Produto Manual", false),
    PRODUTO_INJETAVEL("Produto Injetável", false);

    private String descricao;

    /**
     * This assignment runs after the field initializer, so the passed flag wins. Of the five
     * constants, only PRODUTO_AUTOMATICO passes true.
     */
    @ConstructorProperties({"descricao", "requeridoBomba"})
    TipoProdutoAutom(String descricao, Boolean requeridoBomba) {
        this.descricao = descricao;
        this.requeridoBomba = requeridoBomba;
    }

    TipoProdutoAutom() {
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean getRequeridoBomba() {
        return requeridoBomba;
    }

    public void setRequeridoBomba(Boolean requeridoBomba) {
        this.requeridoBomba = requeridoBomba;
    }

    /**
     * Although declared last, this field is initialized before any constructor body runs, so the
     * no-argument constructor leaves it false. Being boxed, it can also be set to null through the
     * setter.
     */
    private Boolean requeridoBomba = false;

}
