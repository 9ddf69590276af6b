/*
 * JPA entity for padrao.financ_agencia, a record linked to a FinancBanco through the
 * financ_banco_id column and to a filial through its AbstractFilialClassDomain base. The table
 * allows only one row per codigo within each bank. Lombok supplies the accessors, toString and a
 * builder, and merge copies edited values onto a loaded instance.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Entity
@Table(name = "financ_agencia", 
       schema = "padrao", 
       uniqueConstraints = {@UniqueConstraint(columnNames = {"codigo", "financ_banco_id"})})
@Data
@AllArgsConstructor
@ToString
@Builder
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FinancAgencia extends AbstractFilialClassDomain {

  // The database assigns this key on insert through its identity column.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Getter
  @Setter
  Integer id =0;

  @Getter
  @Setter
  String codigo;

  // Owning side of the link to the bank. Its join column is also part of the unique constraint
  // with codigo, so a code may repeat only across different banks.
  @ManyToOne
  @JoinColumn(name="financ_banco_id")
  FinancBanco banco ;

  @Temporal(value = TemporalType.DATE)
  @Getter
  @Setter
  Date dataalteracao;

  @Temporal(value = TemporalType.DATE)
  @Getter
  @Setter
  Date datainclusao;

  @Getter
  @Setter
  String dv;

  @Getter
  @Setter
  Time horaalteracao;

  @Getter
  @Setter
  Time horainclusao;

  @Getter
  @Setter
  Integer municipio;

  @Getter
  @Setter
  String nome;

  @Getter
  @Setter
  String usuarioalteracao;

  @Getter
  @Setter
  String usuarioinclusao;

  public FinancAgencia() {
    super();
  }
  
  // Copies the descriptive fields and the bank reference from command, nulls included, and returns
  // this. It leaves id, uuid and filial untouched, so the target keeps its identity and its
  // filial.
  public FinancAgencia merge(FinancAgencia command) {
    this.dataalteracao = command.getDataalteracao();
    this.codigo = command.getCodigo();
    this.datainclusao = command.getDatainclusao();
    this.dv = command.getDv();
    this.horaalteracao = command.getHoraalteracao();
    this.horainclusao = command.getHorainclusao();
    this.municipio = command.getMunicipio();
    this.nome = command.getNome();
    this.usuarioalteracao = command.getUsuarioalteracao();
    this.usuarioinclusao = command.getUsuarioinclusao();
    this.banco = command.getBanco();
    return this;
  }

}
