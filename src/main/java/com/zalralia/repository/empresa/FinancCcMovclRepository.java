/*
 * Spring Data repository for FinancCcMovcl rows by uuid, or by the controle of their linked
 * FinancCcMovto, returning every row that shares that controle.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancCcMovcl;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancCcMovclRepository extends JpaRepository<FinancCcMovcl, Integer>{

	public Optional<FinancCcMovcl> findByUuid(String uuid);
	public List<FinancCcMovcl> findByFinancCcMovtoControle(Long controle);
}
