/*
 * Gives Spring Data JPA access to CadCadastroAnexoOnline rows, which link a CadCadastro to a
 * CadArquivoOnline. It lists them per cadastro, optionally filtered by the linked file's status
 * and by a part of its name, paged or not. It also fetches ids only, counts, looks up by uuid or
 * id, and bulk-deletes links by file id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexoOnline;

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

@Lazy
@Repository
public interface CadCadastroAnexoOnlineRepository extends
		JpaRepository<CadCadastroAnexoOnline, Integer> {

	List<CadCadastroAnexoOnline> findByCadCadastro(CadCadastro cadCadastro);

	Page<CadCadastroAnexoOnline> findByCadCadastro(CadCadastro cadCadastro,
			Pageable pageable);
	
	/**
	 * The status filter reads the linked CadArquivoOnline, so it goes through a join on that
	 * relation.
	 */
	Page<CadCadastroAnexoOnline> findByCadCadastroAndCadArquivoOnlineStatusIn(CadCadastro cadCadastro,
			List<CadArquivoOnlineStatus> cadArquivoOnlineStatus, Pageable pageable);
	
	/**
	 * Matches any file whose fileName contains the fragment in any case, limited to the given
	 * cadastro.
	 */
	Page<CadCadastroAnexoOnline> findByCadCadastroAndCadArquivoOnlineFileNameContainingIgnoreCase(CadCadastro cadCadastro,
			String fileName, Pageable pageable);

	Page<CadCadastroAnexoOnline> findByCadCadastroAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(
			CadCadastro cadCadastro, String fileName, List<CadArquivoOnlineStatus> cadArquivoOnlineStatus,
			Pageable pageable);	

	/**
	 * Pages over link ids only, so whole entities are not loaded.
	 */
	@Query("SELECT c.id FROM CadCadastroAnexoOnline c WHERE c.cadCadastro=?1")
	Page<Integer> findIdByCadCadastro(CadCadastro CadCadastro, Pageable pageable);

	public long countByCadCadastro(CadCadastro cadCadastro);

	public long countByCadCadastroId(Integer id);

	Optional<CadCadastroAnexoOnline> findByUuid(String uuid);

	/**
	 * Redeclared without a query, so it keeps the default primary-key lookup.
	 */
	@Override
	public Optional<CadCadastroAnexoOnline> findById(Integer id);
	
    /**
     * Removes every link to the given CadArquivoOnline in one statement and returns how many were
     * deleted. It bypasses entity cascades and the persistence context. It uses the JTA
     * Transactional annotation, which Spring also honours.
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM CadCadastroAnexoOnline c WHERE c.cadArquivoOnline.id=?1")
    Integer deleteByCadArquivoOnlineId(Long idCadArquivoOnline);
}
