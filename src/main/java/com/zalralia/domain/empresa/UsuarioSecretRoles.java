package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A role granted to a user on one filial link; the key is the pair itself.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "usuario_secret_roles")
public class UsuarioSecretRoles implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private UsuarioSecretRoleId id;
}
