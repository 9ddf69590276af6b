/*
 * Maps a JPA entity holding a contact person of a CadCadastro, with birth date, phone, email and
 * relation type. The entity also exposes two derived read-only values. One is a LocalDate form of
 * the birth date, rebuilt on each read. The other is a one-line label of the owning cadastro,
 * included in JSON even though the cadastro itself is not. merge copies the editable fields from
 * another instance onto this one.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.Relacao;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "cad_cadastro_contato")
@AllArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
public class CadCadastroContato extends AbstractUUIDClassDomain {

  /**
   * allocationSize 1 makes each insert take exactly one sequence value, with no block cached in
   * memory.
   */
  @Id
  @SequenceGenerator(
      name = "cad_cadastro_contato_id_seq",
      sequenceName = "cad_cadastro_contato_id_seq",
      allocationSize = 1)
  @GeneratedValue(generator = "cad_cadastro_contato_id_seq", strategy = GenerationType.SEQUENCE)
  private Integer id = 0;

  /**
   * With the JSON ignore here, only the getCadastro label describes the owner in JSON output; the
   * database deletes contacts when their cadastro row is deleted.
   */
  @ManyToOne
  @JsonIgnore
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadCadastro;

  private String cargo;

  /**
   * Only the date part is stored; the time in the JSON pattern is dropped on persist.
   */
  @Temporal(TemporalType.DATE)
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(
      shape = JsonFormat.Shape.STRING,
      pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Column(name = "data_nasc")
  private Date dataNasc;

  private String nome;

  @Column(name = "obstelefone")
  private String obsTelefone;

  @Column(name = "email")
  private String email;

  private String telefone;

  /**
   * The OUTROS default comes from the field initializer, so it applies to the no-args constructor
   * but not to the Lombok builder.
   */
  @Enumerated(EnumType.STRING)
  private Relacao relacao = Relacao.OUTROS;

  /**
   * Transient: filled only by its getter, never persisted.
   */
  @Transient private LocalDate dataNascLocalDate;

  // Recomputed from dataNasc on every read; null if dataNasc is null.
  public LocalDate getDataNascLocalDate() {
    if (this.getDataNasc() == null) {
      this.dataNascLocalDate = null;
      return null;
    }
    // Interprets the stored instant in the JVM's default zone, so the resulting day depends on
    // that zone. If conversion throws, the field keeps whatever value it held before.
    try {
      this.dataNascLocalDate =
          Instant.ofEpochMilli(this.getDataNasc().getTime())
              .atZone(ZoneId.systemDefault())
              .toLocalDate();
    } catch (Exception e) {
      // Any failure is printed rather than thrown.
      e.printStackTrace();
    }
    return dataNascLocalDate;
  }

  /**
   * Builds "id - document - nomeFantasia", using the CPF when pessoa is exactly "Fisica" and
   * inscricaoFederal otherwise. A null cadCadastro or pessoa throws inside the lambda, and orElse
   * then gives "".
   */
  @JsonSerialize
  public String getCadastro() {
    return Try.ofFailable(
            () ->
                cadCadastro.getId()
                    + " - "
                    + (cadCadastro.getPessoa().equals("Fisica")
                        ? cadCadastro.getCpf()
                        : cadCadastro.getInscricaoFederal())
                    + " - "
                    + cadCadastro.getNomeFantasia())
        .orElse("");
  }

  /**
   * Copies every mapped field except id, so applying an incoming command keeps the row identity;
   * returns this for chaining.
   */
  public CadCadastroContato merge(CadCadastroContato command) {
    this.cadCadastro = command.getCadCadastro();
    this.cargo = command.getCargo();
    this.dataNasc = command.getDataNasc();
    this.nome = command.getNome();
    this.obsTelefone = command.getObsTelefone();
    this.email = command.getEmail();
    this.telefone = command.getTelefone();
    this.relacao = command.getRelacao();
    return this;
  }
}
