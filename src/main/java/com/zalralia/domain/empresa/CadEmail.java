/*
 * JPA entity for one outgoing message, with its sender, recipients, subject, body and the SMTP
 * settings used to send it, stored in table cad_email and tied to a filial through its superclass.
 * The tipoEmail field marks the message as email or WhatsApp, and isEmail and isWhatsApp read that
 * field. merge copies one instance's message fields into another, and the boolean accessors return
 * the flags as primitives.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoEmail;
import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.Type;

@Data @AllArgsConstructor @NoArgsConstructor @Builder 
@Entity
@Table(name = "cad_email")
public class CadEmail extends AbstractFilialClassDomain {

  /**
   * allocationSize 1 means each new id is fetched from cad_email_id_seq itself, so ids match the
   * sequence values with no gaps from preallocated blocks.
   */
  @Id
  @SequenceGenerator(
    name = "cad_email_id_seq",
    sequenceName = "cad_email_id_seq",
    allocationSize = 1
  )
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "cad_email_id_seq")
  private Integer id; 

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "data_envio")
  private Date dataEnvio;
  private String de;
  
  /**
   * Stored as unbounded text, so a long recipient list is not cut to a varchar length.
   */
  @Type(type = "org.hibernate.type.TextType")
  private String para;
  
  private String assunto;

  @Type(type = "org.hibernate.type.TextType")
  private String texto;
  
  private String smtphostmail;
  private String smtpportmail;
  /**
   * The default is set both in the column DDL and in the field initializer, so rows inserted
   * outside JPA and objects made with new both start as false.
   */
  @Column(columnDefinition = "boolean default false")
  private Boolean smtpauth=false;
  @Column(columnDefinition = "boolean default false")
  private Boolean smtpstarttls=false;
  private String fromnamemail;
  private String usermail;

  @Column(columnDefinition = "boolean default false")
  private Boolean html=false;
  
  @Column(name = "mala_direta", columnDefinition = "boolean default false")
  private Boolean malaDireta = false;


  /**
   * Stored by enum name, so renaming a TipoEmail constant breaks rows already saved.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "tipo_email", columnDefinition = "TEXT default 'EMAIL'")
  private TipoEmail tipoEmail = TipoEmail.EMAIL;  

  
  /**
   * Copies every message field from command into this instance and returns this, leaving id and
   * the superclass fields as they are. The flags pass through the primitive is- getters, so any
   * null flag on command throws NullPointerException when it is unboxed.
   */
  public CadEmail merge(CadEmail command) {

	  this.dataEnvio = command.getDataEnvio();
	  this.de = command.getDe();
	  this.para= command.getPara();
	  this.assunto = command.getAssunto();
	  this.texto= command.getTexto();
	  this.smtphostmail= command.getSmtphostmail();
	  this.smtpportmail = command.getSmtpportmail();
	  this.smtpauth = command.isSmtpauth();
	  this.smtpstarttls = command.isSmtpstarttls();
	  this.fromnamemail = command.getFromnamemail();
	  this.usermail = command.getUsermail();
	  this.html = command.isHtml();
	  this.malaDireta = command.isMalaDireta();
	  this.tipoEmail = command.getTipoEmail();
	  return this;
  }	  
	  
  /**
   * Unboxes the field, so a null smtpauth throws instead of returning false.
   */
  @Transient
  public boolean isSmtpauth() { return smtpauth; }

  @Transient
  public boolean isSmtpstarttls() { return smtpstarttls; }
  
  @Transient
  public boolean isHtml() { return html; }
  
  @Transient
  public boolean isMalaDireta() { return malaDireta; }


  /**
   * A null tipoEmail counts as EMAIL, so a message with no type gives isEmail true and isWhatsApp
   * false.
   */
  @Transient	
  public boolean isEmail() {
	return ObjectUtils.defaultIfNull(tipoEmail, TipoEmail.EMAIL).equals(TipoEmail.EMAIL);
  }

  @Transient	
  public boolean isWhatsApp() {
	return ObjectUtils.defaultIfNull(tipoEmail, TipoEmail.EMAIL).equals(TipoEmail.WHATSAPP);
  }

  /**
   * Because this method is declared here, Lombok does not generate builder(), and callers get the
   * CadEmailBuilder that Lombok still creates.
   */
  public static CadEmailBuilder builder() {
    return new CadEmailBuilder();
  }  
  
}
