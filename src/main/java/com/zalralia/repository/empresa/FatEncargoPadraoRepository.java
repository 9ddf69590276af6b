/*
 * Spring Data JPA repository for FatEncargoPadrao rows, found by uuid, by a batch of uuids, or by
 * a paged text-or-id search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatEncargoPadrao;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatEncargoPadraoRepository extends JpaRepository<FatEncargoPadrao, Integer> {

	public Optional<FatEncargoPadrao> findByUuid(String uuid);

	public List<FatEncargoPadrao> findByUuidIn(List<String> uuids);

	/**
	 * Matches a case-insensitive substring of descricao or an exact id, so "frete" finds "Taxa
	 * Frete" as well as the row whose id equals the given id.
	 */
	public Page<FatEncargoPadrao> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id,
			PageRequest pageRequest);


}
