/*
 * Spring Data JPA repository for FatParameter, created lazily and marked @Indexed for the
 * candidate component index, whose one extra finder fetches the row by its default filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatParameter;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Indexed;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
@Indexed
public interface FatParameterRepository extends JpaRepository<FatParameter, Integer> {
  
  
  Optional<FatParameter> findByFatFilialPadrao(Integer filial);

}
