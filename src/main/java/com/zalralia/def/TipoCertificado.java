/*
 * Certificate types A1 and A3, each carrying its own name as text.
 */
package com.zalralia.def;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public enum TipoCertificado {

    A1("A1"), A3("A3");

    private String tipo;

    public String getTipo() {
        return tipo;
    }

    /**
     * The constant is a single shared instance, so this changes the value seen through it
     * everywhere.
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
