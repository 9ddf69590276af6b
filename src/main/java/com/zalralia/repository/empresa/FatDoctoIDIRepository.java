/*
 * Spring Data JPA repository for FatDoctoIDI rows, found by their parent FatDoctoI (as a list or a
 * page) or by uuid, and deleted by id scoped to a filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIDI;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FatDoctoIDIRepository  extends JpaRepository<FatDoctoIDI, Integer> {
    List<FatDoctoIDI> findByFatDoctoI(FatDoctoI fatdoctoi);

    Page<FatDoctoIDI> findByFatDoctoI(FatDoctoI fatdoctoi, Pageable page);

    Optional<FatDoctoIDI> findByUuid(String uuid);

    /**
     * Derived delete that loads matching rows and removes them within the transaction. It returns
     * the count, which is 0 when the id does not belong to that filial.
     */
    @Transactional
    long deleteByIdAndFilialId(Integer idDoctoIdi, Integer filialId);
}
