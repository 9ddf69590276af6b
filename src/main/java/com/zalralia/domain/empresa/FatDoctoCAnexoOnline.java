/*
 * Persists a link between a FatDoctoC and a CadArquivoOnline, with a free-text note, tied to a
 * filial through the inherited base class. The table's unique constraint lets a given document and
 * file pair appear at most once. merge copies an incoming command's link targets and note onto an
 * existing row.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Entity
@Table(name = "fat_docto_c_anexo_online",
        uniqueConstraints = {@UniqueConstraint(columnNames = {"fat_docto_c_id", "cad_arquivo_online_id"})})
public class FatDoctoCAnexoOnline extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    // Lazy and hidden from JSON, so serializing an attachment neither loads nor emits the parent
    // document.
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonIgnore
    @JoinColumn(name = "fat_docto_c_id")
    private FatDoctoC fatDoctoC;

    @ManyToOne
    private CadArquivoOnline cadArquivoOnline;

    @Type(type = "org.hibernate.type.TextType")
    private String observacao;

    // Copies every own field except id, so the row keeps its identity; state inherited from the
    // base class is left as it is.
    public FatDoctoCAnexoOnline merge(FatDoctoCAnexoOnline command) {
        this.fatDoctoC = command.getFatDoctoC();
        this.cadArquivoOnline = command.getCadArquivoOnline();
        this.observacao = command.getObservacao();
        return this;
    }

}
