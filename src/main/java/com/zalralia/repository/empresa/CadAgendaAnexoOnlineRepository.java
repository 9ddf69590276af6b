/*
 * Spring Data JPA repository linking CadAgenda records to online files. Most reads take a list of
 * filial ids and return only attachments whose filial is in that list, so a uuid or id outside it
 * yields an empty Optional. The variants without a filial list apply no such restriction, and some
 * reads filter by file status or file name instead.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaAnexoOnline;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface CadAgendaAnexoOnlineRepository 
			extends JpaRepository<CadAgendaAnexoOnline, Integer> {

	List<CadAgendaAnexoOnline> findByCadAgenda(CadAgenda cadagenda);
	/**
	 * Matches on the controle value of the linked CadAgenda rather than on the entity itself.
	 */
	List<CadAgendaAnexoOnline> findByCadAgendaControle(Long cadagenda);

	List<CadAgendaAnexoOnline> findByCadAgendaAndFilialId(CadAgenda cadagenda, int filial);
	
	List<CadAgendaAnexoOnline> findByCadAgendaAndFilialIdIn(CadAgenda cadagenda, List<Integer> filiais);
	  
	Page<CadAgendaAnexoOnline> findByCadAgendaAndCadArquivoOnlineStatusIn(CadAgenda ca, List<CadArquivoOnlineStatus> cadArquivoOnlineStatus, Pageable pageable);
	
	Page<CadAgendaAnexoOnline> findByCadAgendaAndFilialIdIn(CadAgenda cadAgenda, List<Integer> filiais, Pageable pageable);

	Page<CadAgendaAnexoOnline> findByCadAgendaAndCadArquivoOnlineFileNameContainingIgnoreCaseAndFilialIdIn(
			CadAgenda cadAgenda, String string, List<Integer> filiais, Pageable pageable);
	
	Page<CadAgendaAnexoOnline> findByCadAgendaAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(
			CadAgenda cadAgenda, String string, List<CadArquivoOnlineStatus> statuses, Pageable pageable);

	/**
	 * Loads only attachment ids, one page at a time, instead of whole entities.
	 */
	@Query("SELECT c.id FROM CadAgendaAnexoOnline c WHERE c.cadAgenda=?1 and c.filial.id IN(?2)")
	Page<Integer> findIdByCadAgenda(CadAgenda cadAgenda, List<Integer> filiais, Pageable pageable);

	long countByCadAgendaAndFilialIdIn(CadAgenda cadAgenda, List<Integer> filiais);

	long countByCadAgendaControleAndFilialIdIn(Long controle, List<Integer> filiais);

	Optional<CadAgendaAnexoOnline> findByUuid(String string);
	/**
	 * Empty when the uuid exists but its filial is not in the given list.
	 */
	Optional<CadAgendaAnexoOnline> findByUuidAndFilialIdIn(String string, List<Integer> filiais);

	@Override
	Optional<CadAgendaAnexoOnline> findById(Integer integer);
	Optional<CadAgendaAnexoOnline> findByIdAndFilialIdIn(Integer integer, List<Integer> filiais);
	
	@Transactional
	@Modifying
	@Query("DELETE FROM CadAgendaAnexoOnline c WHERE c.cadArquivoOnline.id=?1")
	Integer deleteByCadArquivoOnlineId(Long id);

	
}
