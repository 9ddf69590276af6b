/*
 * Persists an agenda entry and shapes its JSON view through Jackson. Related rows (user, secret
 * user, document, registry entries, tag, group) are hidden from JSON or resolved lazily, and
 * getters expose their ids or summary strings in their place. Each id getter falls back to a
 * transient field when its relation is null, so a client-sent id stays readable until the relation
 * is resolved. merge and mergeToIdem copy state from an incoming command onto this instance, and
 * both leave a non-blank access code.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.StatusPgtoCadAgenda;
import com.zalralia.domain.adapter.CadCadastroAdapter;
import com.zalralia.domain.adapter.FatDoctoCAdapter;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Table
@Entity
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@ToString
public class CadAgenda extends AbstractFilialClassDomain {

  /**
   * Starts at 0 rather than null; mergeToIdem compares against 0 to spot a record without a
   * database-assigned key.
   */
  @Id
  @Column(columnDefinition = "SERIAL NOT NULL")
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long controle = 0L;
  
  /**
   * No foreign key is generated for usuario_id, and with NotFound IGNORE a dangling id loads as
   * null instead of raising an error.
   */
  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "usuario_id", foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
  @NotFound(action = NotFoundAction.IGNORE)
  private Usuario usuario;
  
  @JsonIgnore
  @ManyToOne
  @NotFound(action = NotFoundAction.IGNORE)
  private UsuarioSecret usuarioSecret;
  
  /**
   * Defaults to the creation time both in Java and in the column definition, so rows inserted
   * outside this class also get a timestamp.
   */
  @Column(columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP")
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private LocalDateTime emissao = LocalDateTime.now();
  
  @Column
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private LocalDateTime deletedDate;
  @Column
  private Integer usuarioSecretDeleted;
  
  @Column
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private LocalDateTime dataLimite;

  @ManyToOne(fetch = FetchType.LAZY)
  @JsonIgnore
  @JoinColumn(name = "fat_docto_c_controle")
  private FatDoctoC fatDoctoC;

  /**
   * Holds an id received from a client while fatDoctoC is unset; getFatDoctoCControle returns the
   * relation's key instead whenever one is loaded.
   */
  @Transient
  private Long fatDoctoCControle;

  @ManyToOne
  @JsonIgnore
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadCadastro;

  @Transient
  private Integer cadastroId;
  
  @ManyToOne
  @JsonIgnore
  private CadCadastro cadCadastroOrgao;
  @Transient
  private CadCadastroAdapter cadCadastroOrgaoAdapter;
  @Transient
  private Integer cadastroOrgaoId;

  @ManyToOne @NotFound(action = NotFoundAction.IGNORE) 
  private CadAgendaTag cadAgendaTag;
  @Transient 
  private Integer agendaTagId;

  @ManyToOne @NotFound(action = NotFoundAction.IGNORE) 
  private CadAgendaGrupo cadAgendaGrupo;
  @Transient 
  private Integer agendaGrupoId;
  
  @Transient 
  private FatDoctoCAdapter fatDoctoCAdapter;
  
  /**
   * Stored as the enum constant's name, so renaming a constant breaks existing rows; new instances
   * start as ABERTO.
   */
  @Enumerated(EnumType.STRING)
  private StatusPgtoCadAgenda statusPgtoCadAgenda  = StatusPgtoCadAgenda.ABERTO;
  
  @Column(columnDefinition = "TEXT")
  private String obs;
  
  private String accessCode = newAccessCode();
  
  /**
   * One shared generator serves every instance's access code.
   */
  private static final SecureRandom ACCESS_CODE_RANDOM = new SecureRandom();
  
  private static String newAccessCode() {
    // Start and end of 0 with letters and numbers enabled restricts output to ASCII letters and
    // digits, and uppercasing then leaves only A-Z and 0-9, e.g. "a9bK2x" becomes "A9BK2X".
    return RandomStringUtils.random(6, 0, 0, true, true, null, ACCESS_CODE_RANDOM).toUpperCase();
  }
  
  public CadAgenda(CadFilial filial) {
    super(filial);
  }
  
  @JsonSerialize
  public String getCreatedBy(){
    return Optional.ofNullable(usuarioSecret).map(UsuarioSecret::getUsuarioKey)
        .orElse(Optional.ofNullable(usuario).map(Usuario::getUsuario).orElse("User"));
  }
  
  @JsonSerialize
  private String getFatDoctoCDetails(){
    return Optional.ofNullable(fatDoctoC)
        .map(fatDoctoC->fatDoctoC.getControle()
            +" - "+fatDoctoC.getFatTransacao().getDescricao()).orElse("");
  }
  
  @JsonSerialize
  private String getCadCadastroDetails(){
    // Formats as code, " - ", company name, e.g. code 7 and name "ACME" give "7 - ACME"; empty
    // when no registry entry is linked.
    return Optional.ofNullable(cadCadastro)
        .map(cad->cad.getCodigo()+" - "+cad.getRazaoSocial()).orElse("");
  }
  
  @JsonSerialize
  private String getCadCadastroNome(){
    return Optional.ofNullable(cadCadastro)
        .map(cad->cad.getRazaoSocial()).orElse("");
  }
  
  @JsonSerialize
  private String getCadCadastroCodigo(){
    return Optional.ofNullable(cadCadastro)
        .map(cad->cad.getCodigo()+"").orElse("");
  }
  
  @JsonSerialize
  private String getCadCadastroOrgaoNome(){
    // Uses the trade name, whereas the main registry entry's name getter uses the company name.
    return Optional.ofNullable(cadCadastroOrgao)
        .map(cad->cad.getNomeFantasia()).orElse("");
  }
  
  @JsonSerialize
  private String getCadCadastroOrgaoCodigo(){
    return Optional.ofNullable(cadCadastroOrgao)
        .map(cad->cad.getCodigo()+"").orElse("");
  }
  
  public Long getFatDoctoCControle() {
    // A loaded document's key wins over the transient value; e.g. relation key 10 and transient 20
    // return 10, no relation returns 20.
    return Optional.ofNullable(this.fatDoctoC).map(fatDoctoC->fatDoctoC.getControle()).orElse(this.fatDoctoCControle);
  }

  public Integer getCadastroId() {
    return 
        Optional.ofNullable(this.cadCadastro)
        .map(cad->cad.getId()).orElse(this.cadastroId);
  }

  public Integer getCadastroOrgaoId() {
    return Optional.ofNullable(this.cadCadastroOrgao)
        .map(cad->cad.getId()).orElse(this.cadastroOrgaoId);
  }

  public Integer getAgendaTagId() {
    return Optional.ofNullable(this.cadAgendaTag)
        .map(cat->cat.getId()).orElse(this.agendaTagId);
  }

  public Integer getAgendaGrupoId() {
    return Optional.ofNullable(this.cadAgendaGrupo)
        .map(cag->cag.getId()).orElse(this.agendaGrupoId);
  }
  
  /**
   * Builds a new adapter from the relation on each call, and only returns the stored transient
   * adapter when no document is linked.
   */
  public FatDoctoCAdapter getFatDoctoCAdapter() {
    return Optional.ofNullable(this.fatDoctoC)
        .map(FatDoctoCAdapter::of).orElse(this.fatDoctoCAdapter);
  }
  
  public CadCadastroAdapter getCadCadastroOrgaoAdapter() {
    return Optional.ofNullable(this.cadCadastroOrgao)
        .map(CadCadastroAdapter::of).orElse(this.cadCadastroOrgaoAdapter);
  }
  
  /**
   * Overwrites every persisted field with the command's values, nulls included, so a command
   * missing a relation clears it here; the branch, document, registry entry and access code are
   * copied too.
   */
  public CadAgenda merge(CadAgenda command){

    this.setFilial(command.getFilial());
    this.fatDoctoC = command.getFatDoctoC();
    this.cadCadastro = command.getCadCadastro();
    this.deletedDate = command.getDeletedDate();
    this.emissao = command.getEmissao();
    this.usuarioSecretDeleted = command.getUsuarioSecretDeleted();
    this.usuario = command.getUsuario();
    this.usuarioSecret = command.getUsuarioSecret();
    this.dataLimite = command.getDataLimite();
    this.cadAgendaTag = command.getCadAgendaTag();
    this.statusPgtoCadAgenda = command.getStatusPgtoCadAgenda();
    this.cadAgendaGrupo = command.getCadAgendaGrupo();
    this.cadCadastroOrgao = command.getCadCadastroOrgao(); 
    this.accessCode = command.getAccessCode(); 
    
    // A blank or null incoming code is replaced with a fresh one, so the entry always ends with a
    // usable code.
    if (StringUtils.isBlank(this.accessCode)){
      this.accessCode = newAccessCode();
    }
    
    return this;
  }
  
  /**
   * Unlike merge, keeps this instance's branch, document, registry entry and access code and
   * copies only the remaining fields.
   */
  public CadAgenda mergeToIdem(CadAgenda command){
    try{
    // The anonymous class's enclosing method is this method, giving the logger its Method object
    // without naming it.
    LogAction.printLog(LogActionEnum.ALL, getClass(), new Object(){}.getClass().getEnclosingMethod(),
       Thread.currentThread().getName(), "CONTROLE["+command.getControle()+"]");
    }catch(Exception e){
      // Logging failures are printed and swallowed so the field copy below still runs.
      e.printStackTrace();
    }
    this.deletedDate = command.getDeletedDate();
    this.emissao = command.getEmissao();
    this.usuarioSecretDeleted = command.getUsuarioSecretDeleted();
    this.usuario = command.getUsuario();
    this.usuarioSecret = command.getUsuarioSecret();
    this.dataLimite = command.getDataLimite();
    this.cadAgendaTag = command.getCadAgendaTag();
    this.statusPgtoCadAgenda = command.getStatusPgtoCadAgenda();
    this.cadAgendaGrupo = command.getCadAgendaGrupo();
    this.cadCadastroOrgao = command.getCadCadastroOrgao(); 
    if (this.controle==0l){
      this.usuario = command.getUsuario();
    }
    
    // The command's code is never taken here; a new one is generated only if this instance has
    // none.
    if (StringUtils.isBlank(this.accessCode)){
      this.accessCode = newAccessCode();
    }
    
    return this;
  }
}
