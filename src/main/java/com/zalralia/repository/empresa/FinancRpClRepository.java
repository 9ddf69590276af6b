/*
 * Spring Data repository for FinancRpCl rows. It finds one by uuid, lists those belonging to a
 * FinancRp, or pages through the rows of one filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpCl;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancRpClRepository extends JpaRepository<FinancRpCl, Integer> {

	public Optional<FinancRpCl> findByUuid(String uuid);

	/**
	 * Matches on the FinancRp entity passed in, so it must carry the id of a stored row.
	 */
	public List<FinancRpCl> findByFinancRp(FinancRp financRp);

	public Page<FinancRpCl> findByFilialId(int filialId, Pageable pageable);
}
