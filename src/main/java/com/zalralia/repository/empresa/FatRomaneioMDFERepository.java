/*
 * Reads FatRomaneioMDFE rows by id, by the FatDoctoC held in mdfeGerado, or by romaneio, with the
 * romaneio lookups available as a list or a page.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioMDFE;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatRomaneioMDFERepository extends JpaRepository<FatRomaneioMDFE, Integer> {

    /**
     * Redeclares the inherited findById with the same signature, so lookup by primary key behaves
     * as it does in JpaRepository.
     */
    @Override
    public Optional<FatRomaneioMDFE> findById(Integer id);

    public List<FatRomaneioMDFE> findByMdfeGerado(FatDoctoC fatDoctoC);

    public List<FatRomaneioMDFE> findByRomaneio(FatRomaneio romaneio);

    /**
     * Gives the same rows as findByRomaneio, but needs only the id rather than a loaded
     * FatRomaneio.
     */
    public List<FatRomaneioMDFE> findByRomaneioId(Integer romaneioId);

    public Page<FatRomaneioMDFE> findByRomaneioId(Integer romaneioId ,Pageable pageable);
}
