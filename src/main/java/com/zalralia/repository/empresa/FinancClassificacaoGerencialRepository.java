/*
 * Spring Data repository for FinancClassificacaoGerencial rows, keyed by Integer. It looks them up
 * by id, uuid or a list of uuids. It also pages through text searches over descricao or
 * classificacao, either within one filial or across all of them.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancClassificacaoGerencial;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancClassificacaoGerencialRepository extends JpaRepository<FinancClassificacaoGerencial, Integer> {

	@Override
	public Optional<FinancClassificacaoGerencial> findById(Integer id);
	public Optional<FinancClassificacaoGerencial> findByUuid(String uuid);
	/**
	 * Returns only the uuids that exist; unknown ones are simply absent from the list.
	 */
	public List<FinancClassificacaoGerencial> findByUuidIn(List<String> uuidList);

	/**
	 * The search text is bound to both LIKE patterns and must be upper case, since only the
	 * columns are uppercased. The filial limit applies to both alternatives.
	 */
	@Query(value = "SELECT classG_ FROM FinancClassificacaoGerencial classG_ WHERE classG_.filial.id = ?1 AND ((UPPER(classG_.descricao) LIKE %?2%) OR (UPPER(classG_.classificacao) LIKE %?2%))")
	public Page<FinancClassificacaoGerencial> findBySearch(Integer filialId, String search, Pageable pageable);

	/**
	 * No filial limit, so matches come from every filial.
	 */
	@Query(value = "SELECT classG_ FROM FinancClassificacaoGerencial classG_ WHERE (UPPER(classG_.descricao) LIKE %?1%) OR (UPPER(classG_.classificacao) LIKE %?1%)")
	public Page<FinancClassificacaoGerencial> findBySearch(String search, Pageable pageable);

	public Page<FinancClassificacaoGerencial> findByFilialId(int filialId, Pageable pageable);

	/**
	 * Empty when the id exists but belongs to another filial.
	 */
	public Optional<FinancClassificacaoGerencial> findByFilialIdAndId(Integer filialId, Integer id);
}
