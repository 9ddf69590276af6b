/*
 * Enumerates entry kinds, each with an integer code from 1 to 14 and a description. Jackson writes
 * the constant name, while find turns a stored integer code back into its constant.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Arrays;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoLcto {

    LCTO(1, "Lançamento")
    , VENDA(2, "Venda")
    , NFE(3, "Lançamento de NF-e")
    , NFCE(4, "Lançamento de NFC-e")
    , MDFE(5, "Lançamento de MDF-e")
    , CTE(6, "Lançamento de CT-e")
    , VENDA_BALCAO(7, "Venda Balcão")
    , VENDA_RAPIDA(8, "Venda Rápida")
    , TELE_VENDA(9, "Tele-Venda")
    , VENDA_CARRINHO(10, "Venda Carrinho")
    , PEDIDO_ECOMMERCE(11, "Pedido Ecommerce")
    , ORDEM_SERVICO(12, "Ordem de Serviço")
    , PEDIDO_MARKETPLACE(13, "Pedido MARKETPLACE")
    , PEDIDO_MOBILE(14,"Pedido Mobile");

    /**
     * Scans the constants in declaration order and returns the first whose code equals co, or null
     * when none does. For example, find(7) gives VENDA_BALCAO, and find(0) or find(15) gives null,
     * so callers must check the result.
     */
    public static TipoLcto find(int co){
        return Arrays.asList(TipoLcto.values())
                .stream()
                .filter(val -> val.getCodigoNumerico() == co)
                .findFirst().orElse(null);
    }

    private int codigoNumerico;
    private String descricao;

    @ConstructorProperties({"codigoNumerico", "descricao"})
    TipoLcto(int codigoNumerico, String descricao) {
        this.codigoNumerico = codigoNumerico;
        this.descricao = descricao;
    }

    TipoLcto(){}

    public int getCodigoNumerico() {
        return codigoNumerico;
    }

    /**
     * Changing a code here changes what find matches for every caller, since the constant is
     * shared.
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
