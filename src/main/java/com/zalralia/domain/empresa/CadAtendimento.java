/*
 * A JPA entity for one record per branch, identified within that branch by protocolo and
 * optionally linked to a CadCadastro, with a date, a time, a subject, a user name and two long
 * text bodies. The merge method copies an incoming command's fields onto an already loaded
 * instance so that its persistent id is kept.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The unique pair lets the same protocolo repeat across branches but not within one; filialId is
 * not declared in this class, so it must come from the inherited mapping.
 */
@Entity
@Table(name = "cad_atendimento",
    uniqueConstraints = {
	@UniqueConstraint(columnNames = {"protocolo", "filialId"})
})
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Builder
public class CadAtendimento extends AbstractFilialClassDomain {

  // Creates an empty record already bound to a branch through the inherited constructor.
  public CadAtendimento(CadFilial filial) {
    super(filial);
  }

  // Copies every field except id from command, so calling it on a managed instance updates that
  // row rather than inserting a new one; the cadCadastro reference is shared, not cloned.
  public CadAtendimento merge(CadAtendimento command) {
    this.setFilial(command.getFilial());
    this.protocolo = command.getProtocolo();
    this.solicitante = command.getSolicitante();
    this.cadCadastro = command.getCadCadastro();
    this.dataAtendimento = command.getDataAtendimento();
    this.assunto = command.getAssunto();
    this.hora = command.getHora();
    this.docHtmlRtf = command.getDocHtmlRtf();
    this.relatorio = command.getRelatorio();
    this.usuario = command.getUsuario();
    return this;
  }

  // The 0 default only holds for the no-args constructor; Lombok's builder ignores field
  // initializers without @Builder.Default, so built objects start with null id and protocolo.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

 private Integer protocolo = 0;

  // With NotFoundAction.IGNORE, Hibernate loads null instead of failing when cad_cadastro_id
  // points to a row that no longer exists.
  @ManyToOne
  @JoinColumn(name = "cad_cadastro_id", foreignKey = @ForeignKey(name = "none"))
  @NotFound(action = NotFoundAction.IGNORE)
  private CadCadastro cadCadastro;

  private String solicitante;

  // TemporalType.DATE keeps only the date part, so a time read through the JSON pattern is dropped
  // on save; the time of day is held separately in hora.
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  @Column(name = "dataatendimento") 
  private Date dataAtendimento;
  
  private Time hora;

  private String usuario;

  private String assunto;

  @Column(columnDefinition = "TEXT")
  private String relatorio;

  // documento em texto RTF/HTML
  @Column(columnDefinition = "TEXT")
  private String docHtmlRtf;
}
