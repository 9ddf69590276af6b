/*
 * Maps a dated text note linked to one CadCadastro row, with a database-generated id and the uuid
 * inherited from AbstractUUIDClassDomain. merge overwrites a loaded note with a command's values.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * A dated note on a cadastro. The JSON command names its cadastro by id
 * (CadCadastroOcorrenciaCommandService loads it).
 */
@Entity
@Table(name = "cad_cadastro_ocorrencia")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CadCadastroOcorrencia extends AbstractUUIDClassDomain {

  private static final long serialVersionUID = 1L;

  /**
   * The id starts at 0 instead of null, and the database identity column assigns the real value on
   * insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * OnDelete adds ON DELETE CASCADE to the foreign key, so the database removes these notes when
   * their cadastro row is deleted.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadCadastro;

  /**
   * The no-argument constructor sets this to the current time, but the Lombok builder ignores
   * field initializers, so builder-made notes start with null here.
   */
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private LocalDateTime data = LocalDateTime.now();

  /**
   * The TEXT column keeps long notes from being limited by the default string column length.
   */
  @Column(columnDefinition = "TEXT")
  private String descricao;

  /**
   * Overwrites every field except id, nulls included; uuid is copied too.
   */
  public CadCadastroOcorrencia merge(CadCadastroOcorrencia command) {
    this.setUuid(command.getUuid());
    // A null cadastro in the command unlinks the note.
    this.cadCadastro = command.getCadCadastro();
    this.data = command.getData();
    this.descricao = command.getDescricao();
    return this;
  }
}
