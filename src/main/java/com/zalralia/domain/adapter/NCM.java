/*
 * Maps a JSON document made of an NCM update-date string and a list of NCMNomenclatura entries;
 * annotations fix the JSON names and their order, and omit null fields on output.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonPropertyOrder({
    "Data_Ultima_Atualizacao_NCM",
    "Nomenclaturas"
})
public class NCM {

    // A plain String, so Jackson keeps the date text as received without parsing it.
    @JsonProperty("Data_Ultima_Atualizacao_NCM")
    private String dataUltimaAtualizacaoNCM;
    // Starts empty so a document without Nomenclaturas, read through the no-args constructor,
    // gives an empty list instead of null.
    @JsonProperty("Nomenclaturas")
    private List<NCMNomenclatura> nomenclaturas = new ArrayList<NCMNomenclatura>();

}
