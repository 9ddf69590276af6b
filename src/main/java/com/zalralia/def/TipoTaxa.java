package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Jackson writes this as an object with codigo and descricao. FinancTipoCobranca stores descricao,
 * whose first character is the codigo that the interest calculation reads ("1" for SIMPLES).
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoTaxa {

    SIMPLES("1", "1-Simples"), COMPOSTA("2", "2-Composta");

    private String codigo;
    private String descricao;

    @Override
    public String toString() {
        return this.getDescricao();
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    @ConstructorProperties({ "codigo", "descricao" })
    TipoTaxa(String codigo, String descricao) {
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
