/*
 * Provides reads for plain attachments: lookup by id, returning null when missing, a paged listing
 * of all rows, and lists per cadastro. It also offers image-only queries that rely on the image
 * flag the command service sets. Two helpers pick the newest image, or one of the five newest by
 * position, for a cadastro id.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexo;
import com.zalralia.repository.empresa.CadCadastroAnexoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroAnexoQueryService implements DefaultQueryService<CadCadastroAnexo, Integer> {

  
  @Lazy
  @Inject
  private CadCadastroAnexoRepository cadCadastroAnexoRepository;

  
  @Lazy
  @Inject
  private CadCadastroRepository cadCadastroRepository;

  

  public CadCadastroAnexoQueryService() {
  }

  

  /**
   * Returns null for an unknown id, and getOne delegates here.
   */
  public CadCadastroAnexo get(Integer id) {
    return cadCadastroAnexoRepository.findById(id).orElse(null);
  }

  @Override
  public CadCadastroAnexo getOne(Integer id) {
    return get(id);
  }



  public Page<CadCadastroAnexo> lista(Pageable pageable) {
    return cadCadastroAnexoRepository.findAll(pageable);
  }

  public List<CadCadastroAnexo> lista(CadCadastro cadCadastro) {
    return cadCadastroAnexoRepository.findByCadCadastro(cadCadastro);
  }

  public List<CadCadastroAnexo> findImagesByProduto(CadCadastro cadCadastro) {
    return cadCadastroAnexoRepository.findByCadCadastroAndImageTrue(cadCadastro);
  }

  

  /**
   * An unknown cadastro id passes null to the query. A page of size 1 sorted by id descending
   * yields the newest image, or null when there is none.
   */
  public CadCadastroAnexo findImageByProduto(Integer cadCadastroId) {
    CadCadastro cadCadastro = cadCadastroRepository.findById(cadCadastroId).orElse(null);
    
    return cadCadastroAnexoRepository.findByCadCadastroAndImageTrue(cadCadastro, PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "id")))
      .getContent().stream().findAny().orElse(null);
  }

  public Page<CadCadastroAnexo> findImagesByProduto(CadCadastro cadCadastro, PageRequest pageRequest) {
    return cadCadastroAnexoRepository.findByCadCadastroAndImageTrue(cadCadastro, pageRequest);
  }

  /**
   * Only the five newest image ids are fetched, so index 0 is the newest. An index outside them,
   * or null, leaves id at -1 because the exception is swallowed, and that id is looked up. With no
   * images the result is null.
   */
  public CadCadastroAnexo findImageByProdutoAndIndex(Integer cadCadastroId, Integer index) {
    Integer id = -1;
    CadCadastro cadCadastro = cadCadastroRepository.findById(cadCadastroId).orElse(null);
    List<Integer> ids = cadCadastroAnexoRepository.findIdByCadCadastroAndImageTrue(cadCadastro, PageRequest.of(0, 5, Sort.by(Sort.Direction.DESC, "id"))).getContent();
    if (ids.size() > 0){
      try {
        id =ids.get(index);
      } catch (Exception e) {
      }
      return cadCadastroAnexoRepository.findById(id).orElse(null);  
    }
    return null;

  }


}
