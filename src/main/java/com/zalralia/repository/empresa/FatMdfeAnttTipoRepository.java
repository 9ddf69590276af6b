/*
 * Finds FatMdfeAnttTipo rows linked to a FatDoctoC, either by the entity itself or by that
 * document's controle value.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatMdfeAnttTipo;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatMdfeAnttTipoRepository extends JpaRepository<FatMdfeAnttTipo, Integer> {

  /**
   * Matches on the associated entity, so the argument must carry its identifier.
   */
  List<FatMdfeAnttTipo> findByFatDoctoC(FatDoctoC doctoC);
  /**
   * Navigates to the linked document's controle field, so no FatDoctoC instance is needed.
   */
  List<FatMdfeAnttTipo> findByFatDoctoCControle(Long controle);
}
