/*
 * Jackson-mapped holder for one nomenclature entry whose JSON keys (Codigo, Descricao, Data_Inicio
 * and so on) differ from the Java field names, with every value kept as a string; Lombok supplies
 * accessors, equality and both constructors.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null fields are left out when writing, and the remaining keys are written in the listed order.
 */
@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({
    "Codigo",
    "Descricao",
    "Data_Inicio",
    "Data_Fim",
    "Tipo_Ato",
    "Numero_Ato",
    "Ano_Ato"
})
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NCMNomenclatura {

    @JsonProperty("Codigo")
    private String codigo;

    @JsonProperty("Descricao")
    private String descricao;

    @JsonProperty("Data_Inicio")
    private String dataInicio;

    @JsonProperty("Data_Fim")
    private String dataFim;

    @JsonProperty("Tipo_Ato")
    private String tipoAto;

    @JsonProperty("Numero_Ato")
    private String numeroAto;

    @JsonProperty("Ano_Ato")
    private String anoAto;

}
