/*
 * Keeps UsuarioSecretFilial records, which link a user key to a filial and, for remote access, to
 * a remote CadCadastro company, and stamps their last-login time. Each lookup takes the most
 * recent record by lastLogin. Local records are those with a null empresaRemota. Every write calls
 * saveAndFlush, so changes reach the database before the method returns. The create flow reuses or
 * saves a link and then grants a role through UsuarioSecretRolesCommandService.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.empresa.UsuarioSecretFilial;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.RoleRepository;
import com.zalralia.repository.empresa.UsuarioSecretFilialRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.repository.empresa.UsuarioSecretRolesRepository;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioSecretFilialCommandService {

  @Lazy @Inject private UsuarioSecretFilialRepository usuarioSecretFilialRepository;

  @Lazy @Inject private CadFilialQueryService cadFilialQueryService;
  @Lazy @Inject private UsuarioSecretRepository usuarioSecretRepository;
  @Lazy @Inject private CadCadastroRepository cadCadastroRepository;
  @Lazy @Inject private UsuarioSecretRolesRepository usuarioSecretRolesRepository;
  @Lazy @Inject private UsuarioSecretRolesCommandService usuarioSecretRolesCommandService;
  @Lazy @Inject private RoleRepository roleRepository;
  @Lazy @Inject private CadFilialRepository cadFilialRepository;

  public UsuarioSecretFilial create() {
    return new UsuarioSecretFilial();
  }

  /**
   * Returns the existing or newly saved link; when remoto is true, id is a CadCadastro id, and
   * when it is false, id is a filial id.
   */
  public Optional<UsuarioSecretFilial> create(
      String userName, Integer id, String roleName, String roleAuth, boolean remoto) {

    Optional<UsuarioSecretFilial> usuarioSecretFilialOptional = Optional.empty();

    UsuarioSecret byUsuarioKey = usuarioSecretRepository.findByUsuarioKey(userName);
    // In the remote case the filial is always the one with id 1, and the caller's id is used only
    // to match the remote company.
    CadFilial filial = cadFilialQueryService.get(remoto ? 1 : id);

    if (remoto) {
      // Matches on user key and remote company id, ignoring the filial, so one remote company
      // yields at most one new row per user.
      usuarioSecretFilialOptional =
          usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndEmpresaRemotaIdOrderByLastLoginDesc(
              userName, id);
      if (!usuarioSecretFilialOptional.isPresent()) {
        UsuarioSecretFilial usuarioSecretFilial = new UsuarioSecretFilial();
        usuarioSecretFilial.setFilial(filial);
        usuarioSecretFilial.setUsuario(byUsuarioKey);
        // An unknown company id stores a null empresaRemota, which the local lookups later treat
        // as a local record.
        CadCadastro empresaRemota = cadCadastroRepository.findById(id).orElse(null);
        usuarioSecretFilial.setEmpresaRemota(empresaRemota);
        usuarioSecretFilial.setLastLogin(LocalDateTime.now());
        usuarioSecretFilialOptional =
            Optional.of(usuarioSecretFilialRepository.saveAndFlush(usuarioSecretFilial));
      }

    } else {
      // Only local rows match, so a user's remote rows never satisfy this branch.
      usuarioSecretFilialOptional =
          usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdAndEmpresaRemotaIsNullOrderByLastLoginDesc(
              userName, id);
      if (!usuarioSecretFilialOptional.isPresent()) {
        UsuarioSecretFilial usuarioSecretFilial = new UsuarioSecretFilial();
        usuarioSecretFilial.setFilial(filial);
        usuarioSecretFilial.setUsuario(byUsuarioKey);
        usuarioSecretFilial.setLastLogin(LocalDateTime.now());
        usuarioSecretFilialOptional =
            Optional.of(usuarioSecretFilialRepository.saveAndFlush(usuarioSecretFilial));
      }
    }

    // This runs after the link has been saved and flushed, because the role service looks the link
    // up again by user key and filial id; in the remote case that filial id is 1.
    usuarioSecretRolesCommandService.create(userName, filial.getId(), roleName, roleAuth);

    return usuarioSecretFilialOptional;
  }

  /**
   * Flips accountNonLocked on the newest local link only; remote links are never toggled, and an
   * empty Optional means no local link exists.
   */
  public Optional<UsuarioSecretFilial> toogleLocked(String userName, int filialId) {
    Optional<UsuarioSecretFilial> find =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdAndEmpresaRemotaIsNullOrderByLastLoginDesc(
            userName, filialId);
    if (find.isPresent()) {
      find.get().setAccountNonLocked(!find.get().isAccountNonLocked());
      return Optional.of(usuarioSecretFilialRepository.saveAndFlush(find.get()));
    }

    return Optional.empty();
  }

  /**
   * Unlike setLastLoginLocal, this also matches remote rows, so the newest row for the filial,
   * local or remote, gets the timestamp.
   */
  public Optional<UsuarioSecretFilial> setLastLoginLocalOrRemoto(String userName, int filialId) {
    Optional<UsuarioSecretFilial> find =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdOrderByLastLoginDesc(
            userName, filialId);
    if (find.isPresent()) {
      find.get().setLastLogin(LocalDateTime.now());
      return Optional.of(usuarioSecretFilialRepository.saveAndFlush(find.get()));
    }

    return Optional.empty();
  }

  public Optional<UsuarioSecretFilial> setLastLoginLocalOrRemotoAndFilialAccess(
      String userName, int filialId, String filialAccess) {
    Optional<UsuarioSecretFilial> find =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdOrderByLastLoginDesc(
            userName, filialId);
    if (find.isPresent()) {
      find.get().setLastLogin(LocalDateTime.now());
      // The filial access value lives on the shared CadFilial, so the filial is saved first and
      // the change is seen by every link to that filial.
      find.get().getFilial().setFilialAccess(filialAccess);
      cadFilialRepository.saveAndFlush(find.get().getFilial());
      return Optional.of(usuarioSecretFilialRepository.saveAndFlush(find.get()));
    }

    return Optional.empty();
  }

  /**
   * Considers local rows only; a user who has only remote rows for the filial gets an empty result
   * and no update.
   */
  public Optional<UsuarioSecretFilial> setLastLoginLocal(String userName, int filialId) {
    Optional<UsuarioSecretFilial> find =
        usuarioSecretFilialRepository.findTopByUsuarioUsuarioKeyAndFilialIdAndEmpresaRemotaIsNullOrderByLastLoginDesc(
            userName, filialId);
    if (find.isPresent()) {
      find.get().setLastLogin(LocalDateTime.now());
      return Optional.of(usuarioSecretFilialRepository.saveAndFlush(find.get()));
    }

    return Optional.empty();
  }
}
