/*
 * Kinds of text field, each with a numeric id, a size value and a description, looked up by id.
 * All three values have setters, so a change to a constant is seen by all code using it.
 */
package com.zalralia.def;

import java.beans.ConstructorProperties;

public enum TipoDeTexto {

    /**
     * Ids step by 10, from 1 up to 80; the second value is tamanhoParaSalvar.
     */
    CEP(1, 8, "Código de endereçamento postal")
    , CPF(10, 11, "Cadastro Nacional de pessoa física")
    , CNPJ(20, 14,"Cadastro Nacional de pessoa jurídica")
    , EMAIL(30, 20, "Endereço eletrônico(e-mail)")
    , INSC_ESTADUAL(40, 5, "Inscrição estadual")
    , NOME(50, 4, "Campo Nome")
    , PESQUISA(60, 5, "Campo pesquisa")
    , SITE(70,5, "campo Site")
    , TELEFONE(80,  11, "Campo Telefone")
    ;

    private int id;
    /**
     * Per-kind size value, for example 8 for CEP and 14 for CNPJ.
     */
    private int tamanhoParaSalvar;
    private String desc;

    /**
     * The id is unboxed for the comparison, so it must not be null; an unmatched id such as 15
     * returns null.
     */
    public static TipoDeTexto findById(Integer id) {
        for (TipoDeTexto t : TipoDeTexto.values()) {
            if (t.getId() == id.intValue() ) {
                return t;
            }
        }
        return null;
    }

    /**
     * Names the constructor parameters in order for java.beans tools that read this annotation.
     */
    @ConstructorProperties({"id", "tamanhoParaSalvar", "desc"})
    TipoDeTexto(int id, int tamanhoParaSalvar, String desc){
        this.id = id;
        this.tamanhoParaSalvar = tamanhoParaSalvar;
        this.desc = desc;

    }

    public int getId() {
        return id;
    }

    public int getTamanhoParaSalvar() {
        return tamanhoParaSalvar;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Changes the id used by findById for every user of this constant.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTamanhoParaSalvar(int tamanhoParaSalvar) {
        this.tamanhoParaSalvar = tamanhoParaSalvar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
