/*
 * JPA entity for a price list that belongs to a branch, stored in table fat_listapre with codigo
 * unique per filialId. Lombok generates accessors, constructors, a builder, equals/hashCode and
 * toString. The audit date, time and user fields are hidden from JSON. merge copies one instance's
 * data onto another.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.sql.Time;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality ignores superclass state, so two lists from different branches with equal fields
 * compare equal.
 */
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
@Data
@Builder
@Entity
@Table(name="fat_listapre",
uniqueConstraints={
@UniqueConstraint(columnNames={"codigo", "filialId"})
})
public class FatListaPreco extends AbstractFilialClassDomain {
 
  @Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id=0;

  private Integer codigo=0;
  
  @DataTypes.CheckBox
  private Boolean desativado;
    
  @DataTypes.String
	private String descricao="";
  
  @JsonIgnore
  @Temporal(TemporalType.DATE)
	private Date dataalteracao;

  @JsonIgnore
  @Temporal(TemporalType.DATE)
  private Date datainclusao;  
  
  @JsonIgnore
  private Time horaalteracao;
  
  @JsonIgnore
  private Time horainclusao;
  
  @JsonIgnore
  private String usuarioalteracao;  

  @JsonIgnore
  private String usuarioinclusao;  

  // Not persisted and not copied by merge.
  @Transient
  private List<FatListaPrecoTabela> tabelaList;
  

  // Passes the branch to the superclass constructor.
  public FatListaPreco(CadFilial filial) {
      super(filial);
  }

 
  // Copies every field except id and tabelaList from c onto this, and returns this so calls can be
  // chained; c must not be null.
  public FatListaPreco merge(FatListaPreco c){
     this.setUuid(c.getUuid());
     this.setFilial(c.getFilial());
     this.setCodigo(c.getCodigo());
     this.desativado = c.getDesativado();
     this.descricao = c.getDescricao();    
     this.dataalteracao = c.getDataalteracao();
     this.datainclusao = c.getDatainclusao();
     this.horaalteracao = c.getHoraalteracao();
     this.horainclusao = c.getHorainclusao();
     this.usuarioalteracao = c.getUsuarioalteracao();
     this.usuarioinclusao = c.getUsuarioinclusao();
     return this;
 }

}
