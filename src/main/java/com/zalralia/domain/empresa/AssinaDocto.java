/*
 * Stores a signed-document record linking an original file and its signed copy, both CadArquivo
 * rows, with two URIs and a description, scoped by the filial held in the superclass. merge
 * applies incoming edits onto a loaded instance, and the display names are derived from the linked
 * files on every read rather than stored.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "cad_assina_docto")
public class AssinaDocto extends AbstractFilialClassDomain {

	  @Id
	  @GeneratedValue(strategy = GenerationType.IDENTITY)
	  private Integer id = 0;
	  
	  @ManyToOne
	  private CadArquivo cadArquivoOriginal; 
	  
	  @ManyToOne
	  private CadArquivo cadArquivoAssinado;

	  @Column(length = 2000)
	  private String localUri = "";

	  @Column(length = 2000)
	  private String remoteUri = "";
	  
	  @Column(columnDefinition = "TEXT")
	  private String descricao;
	  
	  //###### TRANSIENT #######//
	  @Transient
	  private String nomeOriginal = "";

	  @Transient
	  private String nomeAssinado = "";

	  private String statusDoctoOriginal; 
	  private String statusDoctoAssinado;
	  
	  
	  public AssinaDocto(CadFilial filial) {
		  super(filial);
	  }

  /**
   * Copies the two file links, description and both URIs; id, filial and both status fields keep
   * their current values, and a null in the command overwrites the stored value.
   */
  public AssinaDocto merge(AssinaDocto command){
    this.cadArquivoOriginal = command.getCadArquivoOriginal();
    this.cadArquivoAssinado = command.getCadArquivoAssinado();
    this.descricao = command.getDescricao();
    this.localUri = command.getLocalUri();
    this.remoteUri = command.getRemoteUri();
    return this;
  }
	  /**
	   * Derives the name from the linked file, giving an empty string when none is linked, so the
	   * nomeOriginal field itself is never read.
	   */
	  public String getNomeOriginal() {
		  	return Optional.ofNullable(cadArquivoOriginal)
		  			.map(CadArquivo::getNome)
		  			.orElse("");
	  }
	  public String getNomeAssinado() {
		  	return Optional.ofNullable(cadArquivoAssinado)
		  			.map(CadArquivo::getNome)
		  			.orElse("");
	  }
	  


}
