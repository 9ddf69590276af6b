/*
 * Two entry modes, each with a label, a numeric id and a one-letter type. They can be found by
 * label, with null on no match, or by letter, with AUTOMATICO as the default; toString returns the
 * label.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoContabLcto {
    AUTOMATICO("Automático", 1, "A"),
    MANUAL("Manual", 2, "M");

    private String tipo;
    /**
     * The 0 is replaced at once by the constructor's value.
     */
    private Integer id =0;
    private String type;

    /**
     * The fields are set through the public setters, which can also change a constant later for
     * the whole program.
     */
    TipoContabLcto(String descricao, Integer id, String type){
        this.setTipo(descricao);
        this.setId(id);
        this.setType(type);
    }
    /**
     * Exact, case-sensitive and null-safe match on the label: "Manual" gives MANUAL, while
     * "manual" or null gives null.
     */
    public static TipoContabLcto valueOfTipo(String descricao) {
        return Arrays.asList(TipoContabLcto.values())
                .stream()
                .filter(val -> StringUtils.equals(val.getTipo(), descricao))
                .findFirst()
                .orElse(null);
    }
    /**
     * "M" gives MANUAL; "A", null, or any other letter gives AUTOMATICO, because the equals call
     * on a stored letter is false for null.
     */
    public static TipoContabLcto getByType(String cod) {
        return Arrays.asList(TipoContabLcto.values())
                .stream()
                .filter(val -> val.getType().equals(cod))
                .findFirst()
                .orElse(AUTOMATICO);
    }

    @Override
    public String toString(){
        // Returns the label, for example "Automático".
        return  this.tipo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
