/*
 * Spring Data repository for FatAlmoxarifado keyed by Integer, adding lookups by uuid, by a list
 * of uuids and by codigo.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatAlmoxarifado;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy @Repository
public interface FatAlmoxarifadoRepository
    extends JpaRepository<FatAlmoxarifado, Integer> {
  Optional<FatAlmoxarifado> findByUuid(String uuid);
  List<FatAlmoxarifado> findByUuidIn(List<String> uuids);
  /**
   * Returns the entity itself, or null when no row has that codigo, unlike the Optional finders
   * above.
   */
  FatAlmoxarifado findByCodigo(Integer codigo); 
}
