/*
 * Grants and revokes roles on a user's filial link by writing UsuarioSecretRoles rows keyed by
 * link and Role. Both methods resolve the newest link for the user key and filial, then resolve
 * the Role by name and auth. toggle adds the role when it is absent and deletes it when present,
 * while create only adds it, saving a new Role first if none matches.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.Role;
import com.zalralia.domain.empresa.RoleAuth;
import com.zalralia.domain.empresa.RoleName;
import com.zalralia.domain.empresa.UsuarioSecretFilial;
import com.zalralia.domain.empresa.UsuarioSecretRoleId;
import com.zalralia.domain.empresa.UsuarioSecretRoles;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.RoleRepository;
import com.zalralia.repository.empresa.UsuarioSecretFilialRepository;
import com.zalralia.repository.empresa.UsuarioSecretRolesRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioSecretRolesCommandService {

  @Lazy @Inject private UsuarioSecretRolesRepository usuarioSecretRolesRepository;
  @Lazy @Inject private UsuarioSecretFilialRepository usuarioSecretFilialRepository;
  @Lazy @Inject private RoleRepository roleRepository;

  public Optional<UsuarioSecretFilial> toggle(
      String userName, Integer filialId, String roleName, String roleAuth) {

    var byUsuarioUsuarioKeyAndFilialId =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdOrderByLastLoginDesc(
            userName, filialId);
    // RoleName.valueOf and RoleAuth.valueOf throw IllegalArgumentException for unknown names; the
    // get calls below then require that both the link and the role exist.
    var byNameAndAuth =
        roleRepository.findByNameAndAuth(RoleName.valueOf(roleName), RoleAuth.valueOf(roleAuth));
    var byIdUsuarioSecretFilialAndIdRole =
        usuarioSecretRolesRepository.findByIdUsuarioSecretFilialAndIdRole(
            byUsuarioUsuarioKeyAndFilialId.get(), byNameAndAuth.get());
    if (byIdUsuarioSecretFilialAndIdRole.isPresent()) {
      usuarioSecretRolesRepository.deleteByIdUsuarioSecretFilialAndIdRole(
          byUsuarioUsuarioKeyAndFilialId.get(), byNameAndAuth.get());
    } else {
      var usuarioSecretRoles =
          new UsuarioSecretRoles(
              new UsuarioSecretRoleId(byUsuarioUsuarioKeyAndFilialId.get(), byNameAndAuth.get()));
      // The composite id needs its UUID set before the row can be saved.
      usuarioSecretRoles.getId().initializeUUID();
      usuarioSecretRolesRepository.saveAndFlush(usuarioSecretRoles);
    }
    return byUsuarioUsuarioKeyAndFilialId;
  }

  public Optional<UsuarioSecretFilial> create(
      String userName, Integer filialId, String roleName, String roleAuth) {

    var byUsuarioUsuarioKeyAndFilialId =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdOrderByLastLoginDesc(
            userName, filialId);

    // An invalid roleAuth becomes a null auth through Try, while an invalid roleName still throws.
    var byNameAndAuth =
        roleRepository.findByNameAndAuth(
            RoleName.valueOf(roleName),
            Try.ofFailable(() -> RoleAuth.valueOf(roleAuth)).orElse(null));
    Role role = new Role();

    // When no role matches, a new Role with the same name and possibly null auth is saved and
    // flushed, so the lookups below see it.
    if (!byNameAndAuth.isPresent()) {
      role.setName(RoleName.valueOf(roleName));
      role.setAuth(Try.ofFailable(() -> RoleAuth.valueOf(roleAuth)).orElse(null));
      role = roleRepository.saveAndFlush(role);
    } else {
      role = byNameAndAuth.get();
    }

    // Without a link there is nothing to attach the role to, so the existing-row lookup is
    // skipped.
    Optional<UsuarioSecretRoles> byIdUsuarioSecretFilialAndIdRole =
        byUsuarioUsuarioKeyAndFilialId.isPresent()
            ? usuarioSecretRolesRepository.findByIdUsuarioSecretFilialAndIdRole(
                byUsuarioUsuarioKeyAndFilialId.get(), role)
            : Optional.empty();
    if (!byIdUsuarioSecretFilialAndIdRole.isPresent()) {

      if (byUsuarioUsuarioKeyAndFilialId.isPresent()) {
        var usuarioSecretRoles =
            new UsuarioSecretRoles(
                new UsuarioSecretRoleId(byUsuarioUsuarioKeyAndFilialId.get(), role));
        usuarioSecretRoles.getId().initializeUUID();
        // A failed save is printed and rethrown to the caller.
        try {
          usuarioSecretRolesRepository.saveAndFlush(usuarioSecretRoles);
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        }

      } else {

        new UsuarioSecretFilial();
      }
    }
    // The link lookup is returned as found, so an empty Optional means no role row was written,
    // although a missing Role may still have been created.
    return byUsuarioUsuarioKeyAndFilialId;
  }
}
