/*
 * Enumerates transaction areas: billing, finance and accounting. Each has a code and a numbered
 * label. The OBJECT shape makes Jackson write each as an object of codigo and descricao.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoTransacao {

    FATURAMENTO("1","1 - Faturamento"), FINANCEIRO("2","2 - Financeiro"), CONTABILIDADE("3","3 - Contabilidade");

    private String codigo;
    private String descricao;

    /**
     * Returns the label, e.g. "3 - Contabilidade" for CONTABILIDADE, so display shows the numbered
     * text.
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
    TipoTransacao(String codigo, String descricao){
        this.codigo = codigo;
        this.descricao = descricao;
    }

    TipoTransacao(){}

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
