/*
 * Maps one row of the cad_cadastro_endereco table as a JPA entity tied to a parent CadCadastro
 * through cad_cadastro_id and to a CadMun through cad_mun_id, with filial scoping inherited from
 * AbstractFilialClassDomain. Callers update an instance by passing an incoming copy to merge,
 * which overwrites the address, contact, coordinate and flag fields but keeps the id. The
 * transient cadastroId carries a parent id without a join, and getCadastroId prefers it over the
 * mapped parent's id.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="cad_cadastro_endereco")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Setter
public class CadCadastroEndereco extends AbstractFilialClassDomain  {

  @Getter
  @Id
  @SequenceGenerator(	name = "cad_cadastro_endereco_id_seq", sequenceName = "cad_cadastro_endereco_id_seq", allocationSize = 1)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "cad_cadastro_endereco_id_seq")
  private Integer id=0;
  
  @Getter
  @JsonIgnore
  @ManyToOne
  @JoinColumn(name="cad_cadastro_id")
  private CadCadastro cadCadastro;

  @Getter
  private String  cep;
  
  @Getter
  private String  endereco;
 
  @Getter
  private String  numero;

  @Getter
  private String  complemento;
  
  @Getter
  private String  bairro;
  
  @Getter
  private String  celular;
  
  @Getter
  private String  telefone1;

  @Getter
  private String  obsTelefone1;

  @Getter
  private String  email;

  @Getter
  private java.math.BigDecimal Latitude;
  
  @Getter
  private java.math.BigDecimal Longitude;
  
  /**
   * The three flags default to false both in Java and in the column definition, so rows inserted
   * outside JPA also get false.
   */
  @Getter
  @Column(columnDefinition = "boolean default false")
  private boolean cobranca 	   = false;

  @Getter
  @Column(columnDefinition = "boolean default false")
  private boolean entrega      = false;

  @Getter
  @Column(columnDefinition = "boolean default false")
  private boolean padrao  	   = false;

  /**
   * Not persisted; it holds a parent id supplied by callers without loading the CadCadastro.
   */
  @Transient
  private Integer cadastroId;
  
  public CadCadastroEndereco(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies every mapped field from command onto this instance and returns this for chaining. The
   * id, cadastroId and inherited fields are not copied, so the target keeps its identity. Nulls in
   * command overwrite existing values, and the parent reference is replaced as well.
   */
  public CadCadastroEndereco merge(CadCadastroEndereco command) {
    this.cadCadastro = command.getCadCadastro();
    this.cep         = command.getCep();
    this.endereco    = command.getEndereco();
    this.numero      = command.getNumero();
    this.complemento = command.getComplemento();
    this.bairro      = command.getBairro();
    this.celular     = command.getCelular();
    this.telefone1   = command.getTelefone1();
    this.obsTelefone1= command.getObsTelefone1();
    this.email       = command.getEmail();
    this.cadMun      = command.getCadMun();
    this.Latitude    = command.getLatitude();
    this.Longitude   = command.getLongitude();

    this.cobranca    = command.isCobranca();
    this.entrega     = command.isEntrega();
    this.padrao      = command.isPadrao();
  
    return this;


  }
  
  /**
   * This explicit setter carries JsonIgnore so JSON input cannot set the parent, and Lombok's
   * class-level Setter does not generate a second one.
   */
  @JsonIgnore
  public void setCadCadastro(CadCadastro cadCadastro) {
    this.cadCadastro = cadCadastro;
  }
  
  
  @Getter
  @DataTypes.Enum
  @ManyToOne(fetch=FetchType.EAGER)
  @JoinColumn(name="cad_mun_id")
  private CadMun cadMun;

  /**
   * Equality needs both the superclass comparison and matching uuids, so two addresses with the
   * same text but different uuids are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof CadCadastroEndereco))
      return false;
    CadCadastroEndereco that = (CadCadastroEndereco) o;
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(getUuid(), that.getUuid())
        .isEquals();
  }

  /**
   * Built from the same parts as equals, so equal objects always get equal hashes.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(getUuid())
        .toHashCode();
  }

  // Falls back to the linked cadastro's id when no explicit id was set
  public Integer getCadastroId(){
    // For example, a null cadastroId with a parent whose id is 7 gives 7; a cadastroId of 3 gives
    // 3 whatever the parent holds; and with both absent the result is null.
    return cadastroId != null ?  cadastroId : (getCadCadastro() != null ? getCadCadastro().getId() : null);
  }

}
