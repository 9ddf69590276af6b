/*
 * Enumerates operation kinds, each with an integer code and a description. Jackson writes the
 * constant name, and find maps a stored integer code back to its constant.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Arrays;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoOperacao {


    /**
     * Codes run from 0 to 11 without gaps; they differ from the codes in TipoLcto for similar
     * sales kinds.
     */
    VENDA_CARRINHO (0, "Venda Carrinho"),
    VENDA (1, "Venda"),
    VENDA_BALCAO (2, "Venda Balcao"),
    COMPRA (3, "Compra"),
    ORDEM_SERVICO (4, "Ordem de Servico(OS)"),
    CONHECIMENTO_TRANSPORTE (5, "Conhecimento de Transporte"),
    MANISFESTO_TRANSPORTE (6, "Manifiesto de Transporte"),
    VENDA_RAPIDA (7, "Venda Rapida"),
    TELEVENDAS (8, "Televendas"),
    OUTROS (9, "Outros"),
    MERCADO_LIVRE(10, "Mercado Livre(MLB)"),
    VENDA_MOBILE(11, "Mobile");

    /**
     * Searches the constants linearly in declaration order and returns the one whose code equals
     * codigo, or null. For example, find(10) gives MERCADO_LIVRE, while find(-1) or find(12) gives
     * null.
     */
    public static TipoOperacao find(int codigo){
        return Arrays.asList(TipoOperacao.values())
                .stream()
                .filter(val -> val.getCodigoNumerico() == codigo)
                .findFirst().orElse(null);
    }

    private int codigoNumerico;
    private String descricao;

    @ConstructorProperties({"codigoNumerico", "descricao"})
    TipoOperacao(int codigoNumerico, String descricao) {
        this.codigoNumerico = codigoNumerico;
        this.descricao = descricao;
    }

    TipoOperacao(){}

    public int getCodigoNumerico() {
        return codigoNumerico;
    }

    /**
     * Changing a code alters what find matches for all callers, because the constant is shared.
     */
    public void setCodigoNumerico(int codigoNumerico) {
        this.codigoNumerico = codigoNumerico;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
