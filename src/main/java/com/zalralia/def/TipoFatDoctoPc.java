package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Optional;
import java.util.stream.Stream;

/**
 *
 * 1) Pedido de compra {@code codigo="PC" };
 * 1) Pedido de Saída {@code codigo="PS" };
 * 2) Pedido Entrada {@code codigo="PE" };
 * 5) Consignacao - Envio {@code codigo="1S" };
 * 6) Consignacao - Envio {@code codigo="1E" };
 * 7) Consignacao - Retorno {@code codigo="2S" };
 * 8) Consignacao - Retorno {@code codigo="2E" };
 * 9) Demonstracao - Envio {@code codigo="3S" };
 * 10) Demonstracao - Envio {@code codigo="3E" };
 * 11) Demonstracao - Retorno {@code codigo="4S" };
 * 12) Demonstracao - Retorno {@code codigo="4E" };
 * 13) Conserto/Troca/Reparo - Envio {@code codigo="5S" };
 * 14) Conserto/Troca/Reparo - Envio {@code codigo="5E" };
 * 15) Conserto/Troca/Reparo - Retorno {@code codigo="6S" };
 * 16) Conserto/Troca/Reparo - Retorno {@code codigo="6E" };
 * 17) Entrega Futura - Emissao {@code codigo="7S"};
 * 18) Entrega Futura - Emissao {@code codigo="7E"};
 * 19) Entrega Futura - Entrega {@code codigo="8S"};
 * 20) Entrega Futura - Entrega {@code codigo="8E"};
 * 21) Entrega Futura - Cancela {@code codigo="9S"};
 * 22) Entrega Futura - Cancela {@code codigo="9E"};
 * 23) Venda de Produto em Consignacao {@code codigo="CS" };
 * 24) Venda de Produto em Consignacao {@code codigo="CE" };
 * 28) Orcamento {@code codigo="OS" };
 * 29) Orcamento {@code codigo="OE" };
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoFatDoctoPc {

    /**
     * Except for PC, each codigo ends in S for a _SAIDA constant and E for an _ENTRADA one. Paired
     * constants share descricao, so only codigo or the name tells them apart. JSON uses the name,
     * not codigo.
     */
    PEDIDO_COMPRA("PC", "Pedido de compra")
    ,PEDIDO_SAIDA("PS", "Pedido de Saída")
    ,PEDIDO_ENTRADA("PE", "Pedido Entrada")

    , CONSIGNACAO_ENVIO_SAIDA("1S", "Consignacao - Envio")
    , CONSIGNACAO_ENVIO_ENTRADA("1E", "Consignacao - Envio")

    , CONSIGNACAO_RETORNO_SAIDA("2S", "Consignacao - Retorno")
    , CONSIGNACAO_RETORNO_ENTRADA("2E", "Consignacao - Retorno")

    , DEMONSTRACAO_ENVIO_SAIDA("3S", "Demonstracao - Envio")
    , DEMONSTRACAO_ENVIO_ENTRADA("3E", "Demonstracao - Envio")

    , DEMONSTRACAO_RETORNO_SAIDA("4S", "Demonstracao - Retorno")
    , DEMONSTRACAO_RETORNO_ENTRADA("4E", "Demonstracao - Retorno")

    , CONSERTO_TROCA_REPARO_ENVIO_SAIDA("5S", "Conserto/Troca/Reparo - Envio")
    , CONSERTO_TROCA_REPARO_ENVIO_ENTRADA("5E", "Conserto/Troca/Reparo - Envio")

    , CONSERTO_TROCA_REPARO_RETORNO_SAIDA("6S", "Conserto/Troca/Reparo - Retorno")
    , CONSERTO_TROCA_REPARO_RETORNO_ENTRADA("6E", "Conserto/Troca/Reparo - Retorno")

    , ENTREGA_FUTURA_EMISSAO_SAIDA("7S", "Entrega Futura - Emissao")
    , ENTREGA_FUTURA_EMISSAO_ENTRADA("7E", "Entrega Futura - Emissao")

    , ENTREGA_FUTURA_ENTREGA_SAIDA("8S", "Entrega Futura - Entrega")
    , ENTREGA_FUTURA_ENTREGA_ENTRADA("8E", "Entrega Futura - Entrega")

    , ENTREGA_FUTURA_CANCELA_SAIDA("9S", "Entrega Futura - Cancela")
    , ENTREGA_FUTURA_CANCELA_ENTRADA("9E", "Entrega Futura - Cancela")

    , VENDA_PRODUTO_CONSIGNACAO_SAIDA("CS", "Venda de Produto em Consignacao")
    , VENDA_PRODUTO_CONSIGNACAO_ENTRADA("CE", "Venda de Produto em Consignacao")

    , ORCAMENTO_SAIDA("OS", "Orcamento")
    , ORCAMENTO_ENTRADA("OE", "Orcamento")
    ;
    /**
     *
     * @param codigo 2S
     *
     * @return Consignacao - Retorno
     */
    public static Optional<TipoFatDoctoPc> of(String codigo){
        // This is a linear, case-insensitive scan, so "2s" and "2S" both give
        // CONSIGNACAO_RETORNO_SAIDA. A null or unknown codigo gives an empty Optional, not an
        // exception, because equalsIgnoreCase(null) is false.
        return Stream.of(TipoFatDoctoPc.values())
                .filter(p-> p.getCodigo().equalsIgnoreCase(codigo))
                .findFirst();
    }
    /**
     * codigo is shared by every user of the constant, so setCodigo changes what of matches
     * everywhere. If a code is duplicated, findFirst returns the constant declared earlier.
     */
    private String codigo;
    private String descricao;

    @ConstructorProperties({"codigo", "descricao"})
    TipoFatDoctoPc(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
