/*
 * Reads FatTransacaoD rows keyed by the composite FatTransacaoDId. It looks them up singly by key
 * or uuid, in bulk by a list of uuids, or as all rows of one transaction in an order the caller
 * chooses.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatTransacaoD;
import com.zalralia.domain.empresa.FatTransacaoDId;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatTransacaoDRepository extends JpaRepository<FatTransacaoD, FatTransacaoDId> {

    @Override
    Optional<FatTransacaoD> findById(FatTransacaoDId id);

    Optional<FatTransacaoD> findByUuid(String uuid);

    /**
     * Uuids with no row are simply absent, so the result can be shorter than the list.
     */
    List<FatTransacaoD> findByUuidIn(List<String> uuids);

    /**
     * Matches the transaction id held in the composite key and orders the rows by the given Sort.
     */
    List<FatTransacaoD> findByIdFatTransacaoId(int transacaoId, Sort sort);
}
