package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Attachment of an e-mail: the row is its key, the pair (cad_email_id, cad_arquivos_id).
 */
@Data @AllArgsConstructor @NoArgsConstructor @Builder
@Entity
@Table(name = "cad_email_anexos")
public class CadEmailAnexos implements Serializable {
  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private CadEmailAnexosPK id;

}
