/*
 * Spring Data repository for DFDistribuicaoXml rows keyed by Integer id, with a paged free-text
 * search and single lookups by uuid and by chave.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.DFDistribuicaoXml;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface DFDistribuicaoXmlRepository
    extends JpaRepository<DFDistribuicaoXml, Integer> {
  
	/**
	 * Only the nfProc and nfRes columns are upper-cased, not the parameter, so the search string
	 * must be upper-case to match regardless of case. A row also matches when its id equals id.
	 */
	@Query("SELECT nf FROM DFDistribuicaoXml nf WHERE (UPPER(nf.nfProc) LIKE %?1%) OR (UPPER(nf.nfRes) LIKE %?1%) OR nf.id=?2")
  Page<DFDistribuicaoXml> findBySearch(String search, Integer id, Pageable pageable); 
  Optional<DFDistribuicaoXml> findByUuid(String uuid);
  Optional<DFDistribuicaoXml> findByChave(String chave);
}
