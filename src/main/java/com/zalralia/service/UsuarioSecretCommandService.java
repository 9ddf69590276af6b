/*
 * Builds new, unsaved UsuarioSecret instances; the injected repository is not used by the shown
 * method.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.repository.empresa.UsuarioSecretRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioSecretCommandService {

  @Lazy @Inject private UsuarioSecretRepository usuarioSecretRepository;

  /**
   * The instance is not persisted here; saving it is left to the caller.
   */
  public UsuarioSecret create() {
    return new UsuarioSecret();
  }
}
