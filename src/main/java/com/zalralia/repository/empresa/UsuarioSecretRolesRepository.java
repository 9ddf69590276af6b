/*
 * Manages UsuarioSecretRoles rows, whose composite id pairs a user-filial link with a Role.
 * Lookups and deletes go through that id. The final query gathers the roles one user holds in one
 * filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Role;
import com.zalralia.domain.empresa.RoleName;
import com.zalralia.domain.empresa.UsuarioSecretFilial;
import com.zalralia.domain.empresa.UsuarioSecretRoleId;
import com.zalralia.domain.empresa.UsuarioSecretRoles;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface UsuarioSecretRolesRepository extends JpaRepository<UsuarioSecretRoles, Serializable> {
	/**
	 * Redeclares findById with the composite key type, so callers pass a UsuarioSecretRoleId.
	 */
	@SuppressWarnings("unchecked")
	public Optional<UsuarioSecretRoles> findById(UsuarioSecretRoleId usuarioSecretRolesPK);
     		
	public List<UsuarioSecretRoles> findByIdUsuarioSecretFilial(UsuarioSecretFilial usuarioSecretFilial);

	@Query("select usr from UsuarioSecretRoles usr where usr.id.usuarioSecretFilial = ?1 AND usr.id.role = ?2")
	public Optional<UsuarioSecretRoles> findByIdUsuarioSecretFilialAndIdRole(UsuarioSecretFilial usuarioSecretFilial, Role role);

	/**
	 * Removes one role from the link inside a transaction and returns the count removed, which is
	 * 0 if the role was not assigned.
	 */
	@Transactional
	Long deleteByIdUsuarioSecretFilialAndIdRole(UsuarioSecretFilial usuarioSecretFilial, Role role);

	/**
	 * Deletes every assignment whose role name, reached through the id, is not in the array, so
	 * any name left out of the array loses all of its assignments.
	 */
	@Transactional
	Long deleteByIdRoleNameNotIn(RoleName[] roleNames);

	/**
	 * The Set holds each role once.
	 */
	@Query("select usr.id.role from UsuarioSecretRoles usr where usr.id.usuarioSecretFilial.filial.id = ?1 AND usr.id.usuarioSecretFilial.usuario.id = ?2")
	Set<Role> findByFilialIdAndUsuarioId(Integer filialId, Integer idUsuarioSecret);
}
