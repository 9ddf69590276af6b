/*
 * Stores a link between an agenda entry and an online file, with a free-text note and a type
 * string, scoped to a filial. The unique constraint allows each online file only once per
 * cad_agenda_controle value. merge copies the editable fields from a command onto the loaded row.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "cad_agenda_anexos_online",
        uniqueConstraints={@UniqueConstraint(columnNames={"cad_agenda_controle", "cad_arquivo_online_id"})})
public class CadAgendaAnexoOnline extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    // Joined through cad_agenda_controle with no database foreign key generated, so the database
    // does not check that the column matches an existing CadAgenda. JsonIgnore leaves the agenda
    // out of JSON output.
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "cad_agenda_controle"
            , nullable = true, foreignKey = @ForeignKey(name = "none"
            , value = ConstraintMode.NO_CONSTRAINT))
    private CadAgenda cadAgenda;

    private Long agendaControle;

    @ManyToOne
    private CadArquivoOnline cadArquivoOnline;

    // TextType maps the note to an unbounded text column instead of a length-limited varchar.
    @Type(type = "org.hibernate.type.TextType")
    private String observacao;

    private String tipo;

    // Copies filial, agenda, file, note, type and agendaControle from the command, nulls included,
    // and keeps the row's id.
    public CadAgendaAnexoOnline merge(CadAgendaAnexoOnline command) {
        setFilial(command.getFilial());
        this.cadAgenda = command.cadAgenda;
        this.cadArquivoOnline = command.cadArquivoOnline;
        this.observacao = command.getObservacao();
        this.tipo = command.tipo;
        this.agendaControle = command.agendaControle;
        return this;
    }

}
