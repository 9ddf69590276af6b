/*
 * Maps a JPA entity that links one CadCadastro to one CadArquivoOnline, with an optional free-text
 * note. Callers build or load an instance and then overwrite its fields from another instance
 * through merge.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;

/**
 * The unique constraint lets a given online file be attached at most once to the same cadastro.
 */
@Entity
@Table(name = "cad_cadastro_anexos_online"
		, uniqueConstraints = { @UniqueConstraint(columnNames = { "cad_cadastro_id", "cad_arquivo_online_id" }) }
)
@AllArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString
public class CadCadastroAnexoOnline extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Builder.Default
  private Integer id = 0;

  // Left out of JSON output.
  @ManyToOne
  @JsonIgnore
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadCadastro;

  @ManyToOne
  private CadArquivoOnline cadArquivoOnline;
  
  
  @Type(type="org.hibernate.type.TextType")
  private String observacao;

	// Copies the link and note but never id, so the row keeps its identity; returns this.
	public CadCadastroAnexoOnline merge(CadCadastroAnexoOnline command) {
		this.cadCadastro = command.getCadCadastro();
		this.cadArquivoOnline = command.getCadArquivoOnline();
		this.observacao = command.getObservacao();
		return this;
	}


}
