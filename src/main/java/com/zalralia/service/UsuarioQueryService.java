/*
 * Read-only lookups for Usuario records, each delegating to UsuarioRepository or, for images,
 * CadArquivoRepository. Both repositories are injected lazily, so a repository is first resolved
 * when a method here first uses it. Paged methods rebuild the caller's PageRequest so that results
 * are always sorted by id ascending.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.padrao.UsuarioRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioQueryService implements DefaultQueryService<Usuario, Integer> {

  @Lazy @Inject private UsuarioRepository usuarioRepository;
  @Lazy @Inject private CadArquivoRepository cadArquivoRepository;

  @Override
  public Usuario getOne(Integer id) {
    // A missing id gives null rather than an empty Optional, so callers of getOne and get must
    // check for null.
    return usuarioRepository.findById(id).orElse(null);
  }

  public Usuario get(Integer id) {
    return getOne(id);
  }

  public Optional<CadArquivo> getImageByUserName(String userName) {
    var byUsuario = usuarioRepository.findByUsuario(userName);
    if (byUsuario.isPresent()) {
      // The image is found through the user's uuid, so an unknown user name and a user without a
      // matching file both give an empty Optional.
      return cadArquivoRepository.findByUuid(byUsuario.get().getUuid());
    }
    return Optional.empty();
  }

  public Page<Usuario> lista(PageRequest pageRequest, boolean desativados) {
    // Only the page number and size of the caller's request are kept; any sort it carried is
    // replaced by id ascending.
    var page =
        PageRequest.of(
            pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id").ascending());
    return usuarioRepository.findAll(desativados, page);
  }

  public Page<Usuario> pesquisa(String search, Boolean desativado, PageRequest pageRequest) {
    var page =
        PageRequest.of(
            pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id").ascending());
    // The search text is uppercased before the query, so it must not be null.
    return usuarioRepository.findListBySearch(search.toUpperCase(), desativado, page);
  }

  public Optional<Usuario> findByUsuario(String usuario) {
    return usuarioRepository.findByUsuario(usuario);
  }
}
