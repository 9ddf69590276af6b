/*
 * A JPA entity attaching one CadArquivo to one CadCadastro, with local and remote locations, an
 * upload flag, an image flag and a free-text note. The image flag is mirrored in a transient
 * JavaFX BooleanProperty: listeners write property changes back to the field, and the getter
 * pushes the field into the property, so either side can be edited. merge copies persisted values
 * from a command onto a loaded instance.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The unique pair allows a given file to be attached to a given cadastro at most once.
 */
@Entity
@Table(name = "cad_cadastro_anexos", uniqueConstraints = @UniqueConstraint(columnNames = {"cad_cadastro_id", "cad_arquivos_id"}))
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@AllArgsConstructor
@Builder
public class CadCadastroAnexo extends AbstractUUIDClassDomain {

  // Objects made by the builder get null here, not 0, because the initializer is ignored without
  // @Builder.Default.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Getter
  @Setter
  private Integer id = 0;

  @ManyToOne
  @JoinColumn(name = "cad_cadastro_id")
  @Getter
  @Setter
  private CadCadastro cadCadastro;

  @ManyToOne
  @JoinColumn(name = "cad_arquivos_id")
  @Getter
  @Setter
  private CadArquivo cadArquivo;

  @Column(length = 2000)
  @Getter
  @Setter
  private String localUri = "";

  @Column(length = 2000)
  @Getter
  @Setter
  private String remoteUri = "";

  @Getter
  @Setter
  @Column(name = "image", columnDefinition = "boolean default false")
  private boolean image=false;

  @Getter
  @Setter
  @Column(name = "uploaded", columnDefinition = "boolean default false")
  private boolean uploaded=false;

  @Getter
  @Setter
  @Type(type = "org.hibernate.type.TextType")
  private String observacao;

  // The imageProperty initializer has already run, so the listener attaches to a property seeded
  // with false; a null new value is stored as false.
  public CadCadastroAnexo() {
    this.imageProperty.addListener((observable, oldValue, newValue) -> {
      this.image = ObjectUtils.defaultIfNull(newValue, false);
    });
  }

  // Copies every persisted field except id; imageProperty is left alone and picks up the new image
  // on the next getImageProperty call.
  public CadCadastroAnexo merge(CadCadastroAnexo command) {
    this.cadCadastro = command.getCadCadastro();
    this.cadArquivo = command.getCadArquivo();
    this.observacao = command.getObservacao();
    this.localUri = command.getLocalUri();
    this.remoteUri = command.getRemoteUri();
    this.image = command.isImage();
    this.uploaded = command.isUploaded();
    return this;
  }

  // Objects from the builder or the all-args constructor skip the no-args constructor, so this
  // property is whatever was passed (null from the builder unless set) and has no listener until
  // getImageProperty recreates it.
  @Getter
  @Setter
  @Transient
  private BooleanProperty imageProperty=new SimpleBooleanProperty(this.image);

  // Recreates the property with its listener if it is null, then pushes the current image value
  // into it, so the field always wins on read.
  public BooleanProperty getImageProperty() {
    if (imageProperty == null) {
      imageProperty = new SimpleBooleanProperty(image);
      imageProperty.addListener((observable, oldValue, newValue) -> {
        this.image = ObjectUtils.defaultIfNull(newValue, false);
      });
    }
    // When the value differs, this fires the listener, which writes the same value back to image,
    // so the sync does not loop.
    imageProperty.setValue(image);
    return imageProperty;
  }

}
