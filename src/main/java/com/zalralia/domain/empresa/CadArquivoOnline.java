/*
 * JPA entity recording one online-stored file of a branch (filial): its name, folder, unique code,
 * size, storage type, status, uploader links and soft-deletion details. Lombok generates the
 * accessors, builder and constructors, and Jackson serializes it with two computed values
 * (readable size and creator) while hiding the user links. merge copies an incoming command's
 * fields into an existing instance, setting or clearing the deletion data from the resulting
 * status.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.CadArquivoOnlineOrigem;
import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadArquivoOnlineTipo;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;
import java.util.Optional;
import java.util.UUID;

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

import org.apache.commons.io.FileUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Table
@Entity
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CadArquivoOnline extends AbstractFilialClassDomain{

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id = 0L;
  
  // FILE FULL NAME 
  private String fileName = "file";
  
  private String folderName = "";

  /**
   * Each new instance gets a random UUID string, and the unique column stops two rows from sharing
   * a code.
   */
  @Column(unique = true)
  private String fileCode = UUID.randomUUID().toString();
  
  private Long fileSize = 0L;

  @Enumerated(EnumType.STRING)
  private CadArquivoOnlineTipo tipo = CadArquivoOnlineTipo.AMAZON_S3;
  
  
  @Enumerated(EnumType.STRING)
  private CadArquivoOnlineStatus status = CadArquivoOnlineStatus.NEW_FILE;
  
  /**
   * No database foreign key is generated, and a usuario_id that matches no row loads as null
   * rather than throwing.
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
  
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  @Column
  private LocalDateTime deletedDate;
  
  @Column
  private Integer usuarioSecretDeleted;
  
  private String usuarioSecretDeletedName;
  
  private String contentType = "";
  
  private String geradoPor = "";
  
  /**
   * Not persisted; only carries a per-response value.
   */
  @Transient
  private String presignedUrl;
  
  /**
   * Stored as the enum's name string, not as an enum column.
   */
  private String origem = CadArquivoOnlineOrigem.OUTRO.name();
  
  @JsonSerialize
  public String getFileSizeToDisplaySize(){
    // A null size counts as zero, so it prints "0 bytes"; 2048 prints "2 KB".
    return FileUtils.byteCountToDisplaySize(Optional.ofNullable(this.fileSize).orElse(0L));   
  }
  
  @JsonSerialize
  public String getCreatedBy(){
     // Prefers the secret's key, then the user's name, then the literal "User" when both links are
     // null.
     return Optional.ofNullable(this.usuarioSecret)
              .map(UsuarioSecret::getUsuarioKey)
                      .orElse(Optional.ofNullable(this.usuario).map(Usuario::getUsuario).orElse("User"));
  }
  
  
  public CadArquivoOnline(CadFilial filial) {
    super(filial);
  }
 
  
 
  
  /**
   * Copies every persisted field except id into this instance, so the managed row keeps its
   * identity; filial goes through the inherited setter.
   */
  public CadArquivoOnline merge(CadArquivoOnline command){
    this.setFilial(command.getFilial());
    this.fileName = command.getFileName();
    this.folderName = command.getFolderName();
    this.fileCode = command.getFileCode();
    this.fileSize = command.getFileSize();
    this.tipo = command.getTipo();
    this.status = command.getStatus();
    if(this.status == CadArquivoOnlineStatus.DELETED_FILE) {
      // The timestamp is taken at merge time, so merging an already deleted record again moves its
      // deletion date forward.
      this.deletedDate = LocalDateTime.now();
      this.usuarioSecretDeleted = command.getUsuarioSecretDeleted();
      this.usuarioSecretDeletedName = command.getUsuarioSecretDeletedName();
    }else {
      // Any status other than deleted wipes the deletion date and the deleting user's id and name.
      this.deletedDate = null;
      this.usuarioSecretDeleted = null;
      this.usuarioSecretDeletedName = null;
    }
    this.usuario = command.getUsuario();
    this.usuarioSecret = command.getUsuarioSecret();
    this.contentType = command.getContentType();
    this.geradoPor = command.getGeradoPor();
    this.origem = command.getOrigem();
    return this;
  }
 
}
