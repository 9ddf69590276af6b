/*
 * Names the text formats a notification can take, with one boolean check per format.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Optional;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoNotificacaoTexto {

    HTML, PDF, TXT;

    /**
     * Each check is true only for its own constant; for example, PDF.isHTML() is false.
     */
    public boolean isHTML(){
        return Optional.ofNullable(this).orElse(TXT).equals(HTML);
    }

    public boolean isTXT(){
        return Optional.ofNullable(this).orElse(TXT).equals(TXT);
    }

    public boolean isPDF(){
        return Optional.ofNullable(this).orElse(TXT).equals(PDF);
    }
}
