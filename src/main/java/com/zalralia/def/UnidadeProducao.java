/*
 * Names four numbered production units, each with a readable description. Jackson writes the
 * constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum UnidadeProducao {

    /**
     * The number in each description matches its constant's suffix, so UNIDADE_PRODUCAO_3 reads
     * "Unidade de Produção 3".
     */
    UNIDADE_PRODUCAO_1("Unidade de Produção 1"),
    UNIDADE_PRODUCAO_2("Unidade de Produção 2"),
    UNIDADE_PRODUCAO_3("Unidade de Produção 3"),
    UNIDADE_PRODUCAO_4("Unidade de Produção 4");

    private String descricao;

    @ConstructorProperties({"descricao"})
    UnidadeProducao(String descricao) {
        this.descricao = descricao;
    }

    UnidadeProducao(){}

    public String getDescricao() {
        return descricao;
    }

    /**
     * Replaces the label on the shared constant for every user of it.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
