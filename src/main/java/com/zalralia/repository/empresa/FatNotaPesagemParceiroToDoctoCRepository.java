/*
 * Spring Data JPA repository, created lazily on first use, for FatNotaPesagemParceiroToDoctoC rows
 * keyed by Integer. Each finder is derived from its method name. Rows are looked up by the
 * controle of the linked DoctoCGerado, or by cadastro given as an entity or as its id; the id form
 * also has a paged variant.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatNotaPesagemParceiroToDoctoC;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatNotaPesagemParceiroToDoctoCRepository extends JpaRepository<FatNotaPesagemParceiroToDoctoC, Integer> {
  
  @Override
  Optional<FatNotaPesagemParceiroToDoctoC> findById(Integer id);
  /**
   * Takes a primitive long, so a null controle cannot be passed.
   */
  List<FatNotaPesagemParceiroToDoctoC> findByDoctoCGeradoControle(long controle);
  List<FatNotaPesagemParceiroToDoctoC> findByCadastro(CadCadastro cadCadastro);
  List<FatNotaPesagemParceiroToDoctoC> findByCadastroId(Integer cadCadastroId);
  Page<FatNotaPesagemParceiroToDoctoC> findByCadastroId(Integer cadCadastroId, Pageable pageable);

}
