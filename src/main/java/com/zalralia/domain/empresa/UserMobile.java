/*
 * Persists a mobile user record scoped to a filial and computes its blacklist status from an
 * expiry date. The two merge methods copy fields from an incoming command onto a loaded entity and
 * return the same instance for chaining. The unique constraint keeps the combination of codigo,
 * filial and nome from repeating.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "core_user_mobile"
        , uniqueConstraints = { @UniqueConstraint(columnNames = {"codigo", "filialId", "nome"}) })
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMobile extends AbstractFilialClassDomain {
	
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id=0;
	
	@NotNull(message = "Código da empresa precisa ser preenchido")
	@DataTypes.String
	private String codigo;
	
	
	// A null vencimento means no expiry, so isOnBlackList stays false.
	@DataTypes.Date
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime vencimento=null;
	
	@DataTypes.String
	private String nome;

	@DataTypes.String
	private String empresa;

	@DataTypes.Date
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime ultimoLogin= LocalDateTime.now();

	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default true")
	private boolean mobileLiberado = true;

// Copies only filial, codigo, nome, empresa and ultimoLogin, leaving vencimento and mobileLiberado
// as stored. Null values in the command overwrite existing ones.
public UserMobile mergeToRegister(UserMobile command) {
	this.setFilial(command.getFilial());
	this.setCodigo(command.getCodigo());
	this.setNome(command.getNome());
	this.setEmpresa(command.getEmpresa());
	this.setUltimoLogin(command.getUltimoLogin());
	return this;
}

// Unlike mergeToRegister, this also copies vencimento and mobileLiberado, so a full update can
// change expiry and access.
public UserMobile merge(UserMobile command) {
		this.setFilial(command.getFilial());
		this.setCodigo(command.getCodigo());
		this.setNome(command.getNome());
		this.setUltimoLogin(command.getUltimoLogin());
		this.setVencimento(command.getVencimento());
		this.mobileLiberado = command.isMobileLiberado();
		this.setEmpresa(command.getEmpresa());
		return this;
	}

	// Jackson exposes this boolean getter as the onBlackList property in serialized output.
	@JsonSerialize
	public boolean isOnBlackList() {
		if (this.getVencimento() != null) {
			// Expiry is strict: a vencimento one second in the past gives true, while one equal to
			// or after now gives false.
			if (this.getVencimento().isBefore(LocalDateTime.now())) {
				return true;
			}
		}
		return false;
	}
}
