/*
 * Spring Data repository for FatAutorizacaoLcto authorization records. Each record points to a
 * FatDoctoC document or a FinancCcMovto movement and has a dataAutorizacao that is null while
 * pending. Finders select pending or authorized records, optionally within a list of filial ids,
 * and locate records by the control number of whichever linked item they hold. The JPQL searches
 * left-join both links so that a record with only one of them can still match through the other.
 * In the text searches a CASE expression turns the date into a flag compared with the Boolean
 * argument: true returns authorized records and false returns pending ones.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatAutorizacaoLcto;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy @Repository
public interface FatAutorizacaoLctoRepository
    extends JpaRepository<FatAutorizacaoLcto, Integer> {  
  Page<FatAutorizacaoLcto> findByFatDoctoCControleAndCadCadastroId(Long controle, Integer cadCadastro, Pageable page);
  /**
   * Optional counterpart of the paged finder above; throws when more than one record matches.
   */
  Optional<FatAutorizacaoLcto> findByFatDoctoCControleAndCadCadastroId(Long controle, Integer cadCadastro);

  Optional<FatAutorizacaoLcto> findByFinancCcMovtoControle(Long controle);
  /**
   * Pending records of any filial in the list, without the check for a set link that
   * findByDataAutorizacaoIsNull applies.
   */
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut WHERE aut.dataAutorizacao is null "
  		+ "  AND aut.filial.id in(?1)")
  Page<FatAutorizacaoLcto> findByfilialIdAndDataAutorizacaoIsNull(List<Integer> filialId, Pageable page);
  
  /**
   * Pending records across all filiais, kept only when at least one of the two links is set.
   */
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut WHERE aut.dataAutorizacao is null "
	  		+ "AND (aut.fatDoctoC IS NOT NULL " 
	  		+ " OR aut.financCcMovto IS NOT NULL)")
  Page<FatAutorizacaoLcto> findByDataAutorizacaoIsNull(Pageable page);
  Page<FatAutorizacaoLcto> findByfilialIdInAndDataAutorizacaoIsNotNull(List<Integer> filialId, Pageable page);
  /**
   * Records authorized between the two instants inclusive, within the listed filiais.
   */
  Page<FatAutorizacaoLcto> findByfilialIdInAndDataAutorizacaoBetween(List<Integer> filialId, LocalDateTime dataInicio, LocalDateTime dataFim, Pageable page);
  /**
   * controle is compared with both links' control numbers, so a document and a movement that share
   * a number are both returned.
   */
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut LEFT JOIN aut.fatDoctoC fat LEFT JOIN aut.financCcMovto financ WHERE (fat.controle = ?2 OR financ.controle = ?2) "
	  		+ "  AND aut.filial.id in(?1)")
  List<FatAutorizacaoLcto> findByFilialIdAndControle(List<Integer> filialId, Long controle);
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut LEFT JOIN aut.fatDoctoC fat LEFT JOIN aut.financCcMovto financ WHERE (fat.controle = ?1 OR financ.controle = ?1)")
  List<FatAutorizacaoLcto> findByControle(Long controle);
  // the branch filter applies to both the name search and the control match
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut "
    		+ " LEFT JOIN aut.fatDoctoC fat " 
    		+ " LEFT JOIN fat.cadCadastro cad "
    		+ " LEFT JOIN aut.financCcMovto financ"  
	  		+ " WHERE (((UPPER(fat.nome) LIKE %?2% "
	  		+ "   OR  UPPER(financ.historico) LIKE %?2%) "
	  		+ "   OR (fat.controle = ?3 OR financ.controle = ?3)) "
	  		+ "  AND aut.filial.id in(?1)) "
	  		+ "  AND (CASE WHEN aut.dataAutorizacao IS NULL THEN false ELSE true END) = ?4")
  Page<FatAutorizacaoLcto> findByFilialIdAndNomeContainingIgnoreCaseOrControle(List<Integer> filialId, String nome, Long controle, Boolean autorizado, Pageable page);
  //JPQL - Java Persistente Query Language 
  @Query("SELECT aut  FROM FatAutorizacaoLcto aut "   
  		+ " LEFT JOIN aut.fatDoctoC fat " 
  		+ " LEFT JOIN fat.cadCadastro cad "
  		+ " LEFT JOIN aut.financCcMovto financ"  
      + " WHERE ((UPPER(aut.fatDoctoC.nome) LIKE %?1% "
      + "   OR  UPPER(aut.financCcMovto.historico) LIKE %?1%) "
      + "   OR (aut.fatDoctoC.controle = ?2 OR aut.financCcMovto.controle = ?2) )"
      + "   AND (CASE WHEN aut.dataAutorizacao IS NULL THEN false ELSE true END) = ?3" )
  Page<FatAutorizacaoLcto> findByNomeContainingIgnoreCaseOrControle(String nome, Long controle, Boolean byAutorizado, Pageable page);
  /**
   * Takes an array of filial ids where other finders take a list; Spring Data accepts either for
   * In.
   */
  Page<FatAutorizacaoLcto> findByFilialIdIn(Integer[] idFilial, Pageable page);
  Optional<FatAutorizacaoLcto> findByUuid(String uuid);
  /**
   * Matches on the document control alone and throws if several records link to that document.
   */
  Optional<FatAutorizacaoLcto> findByFatDoctoCControle(Long controle);
    

}
