/*
 * Reads the properties attached to one rule of a directive; the composite key holds the directive
 * id, the rule id and the property.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatDiretivaRegraPropriedade;
import com.zalralia.domain.padrao.FatDiretivaRegraPropriedadeId;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDiretivaRegraPropriedadeRepository extends JpaRepository<FatDiretivaRegraPropriedade, FatDiretivaRegraPropriedadeId> {
	
	
	List<FatDiretivaRegraPropriedade> findByIdFatDiretivaIdAndIdFatDiretivaRegraId(int fatDiretivaId, int fatDiretivaRegraId);
	/**
	 * Returns only the property names instead of whole entities, one per row for that directive
	 * and rule.
	 */
	@Query("SELECT p.id.propriedade FROM FatDiretivaRegraPropriedade p WHERE p.id.fatDiretivaId = ?1 AND p.id.fatDiretivaRegraId = ?2")
	List<String> findIdPropriedadeByIdFatDiretivaIdAndIdFatDiretivaRegraId(int fatDiretivaId, int fatDiretivaRegraId);
	
}
