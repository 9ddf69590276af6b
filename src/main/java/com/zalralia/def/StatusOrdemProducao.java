/*
 * Production order states with a numeric code and label, written to JSON as the constant name and
 * looked up by code.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@JsonFormat(shape = JsonFormat.Shape.STRING)
@AllArgsConstructor
@NoArgsConstructor
public enum StatusOrdemProducao {

    INICIADO(0, "Iniciado"),
    DIGITADO(1, "Digitado"),
    FINALIZADO(2, "Finalizado"),
    GERADO(3, "Gerado"),
    EXCLUIDA(4, "Excluida");

    private int codigo;
    private String descricao;

    /**
     * Codes 0 to 4 are unique, so at most one constant matches even on a parallel stream; any
     * other code returns null.
     */
    public static StatusOrdemProducao getByCodigo(int codigo){
        return Arrays.asList(StatusOrdemProducao.values())
                .parallelStream()
                .filter(ordemProducao -> ordemProducao.getCodigo()==codigo)
                .findFirst()
                .orElse(null);
    }

}
