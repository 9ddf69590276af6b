/*
 * JPA entity holding a file's raw bytes and name for a branch, with a transient Base64 string that
 * mirrors the bytes for JSON exchange. Setting the string decodes it into the bytes, and reading
 * it re-encodes whatever bytes are present.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "cad_arquivos")
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
@FieldDefaults(level = AccessLevel.PRIVATE)
@Builder
public class CadArquivo extends AbstractFilialClassDomain{
	
	@Id
	@SequenceGenerator(name = "cad_arquivos_id_seq", sequenceName = "cad_arquivos_id_seq", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "cad_arquivos_id_seq")
	private Integer id;

	/**
	 * Raw content is kept out of JSON, so clients send and receive it only through arquivoToSend.
	 */
	@Type(type = "org.hibernate.type.BinaryType")
	@Lob
	@JsonIgnore
	private byte[] arquivo;

	private String nome;

	// Base64 form of the file content, used for transport only
	@Transient
	private String arquivoToSend;
	public CadArquivo(CadFilial cadFilial){
		super(cadFilial);
		
	}

	/**
	 * Copies branch, bytes and name from command, leaving id untouched; a null arquivo in command
	 * clears this one's content.
	 */
	public CadArquivo merge(CadArquivo command){
		setFilial(command.getFilial());
		this.arquivo = command.getArquivo();
		this.nome = command.getNome();
		return this;
		
	}


	/**
	 * Null or blank input keeps the existing bytes, though the string itself is still stored.
	 */
	public void setArquivoToSend(String arquivoToSend) {
		if (StringUtils.isNotBlank(arquivoToSend)) {
			this.arquivo = Base64.decodeBase64(arquivoToSend);
		}
		this.arquivoToSend = arquivoToSend;
	}

	/**
	 * Bytes win over the stored string, e.g. bytes {1,2,3} yield "AQID".
	 */
	public String getArquivoToSend() {
		if (this.getArquivo() != null) {
			return Base64.encodeBase64String(this.getArquivo());
		}
		return this.arquivoToSend;
	}

}
