/*
 * Lists product kinds numbered 1 to 5 with a short description. The OBJECT shape makes Jackson
 * write each as an object of codigo and desc, and with no setters these values stay fixed.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoProduto {

    MERCADORIA(1, "Mercadoria"),PRODUTO_ACABADO(2, "Produto Acabado"), SERVICO(3, "Servico"), VEICULO(4,"Veiculo"),USO_CONSUMO(5,"Uso Consumo");

    private int codigo;
    private String desc;

    /**
     * The names given here match the getter properties codigo and desc.
     */
    @ConstructorProperties({"codigo", "desc"})
    TipoProduto(int codigo, String desc){
        this.codigo=codigo;
        this.desc=desc;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDesc() {
        return desc;
    }


}
