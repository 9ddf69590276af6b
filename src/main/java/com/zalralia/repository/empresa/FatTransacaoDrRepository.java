/*
 * Reads and deletes FatTransacaoDr rows keyed by FatTransacaoDrPK, with most conditions reached
 * through that key as the id property. One group of lookups filters by diretiva, diretiva rule,
 * rule propriedade and the transaction's filial, for one filial or a list of filiais through In,
 * as lists or pages. Another group selects by filial, transaction codigo and diretiva, and the
 * deletes narrow that selection to one rule. Every method is derived from its name, each
 * And-joined condition binding the next argument in order.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;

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
public interface FatTransacaoDrRepository extends JpaRepository<FatTransacaoDr, FatTransacaoDrPK> {

    /**
     * Redeclares the inherited lookup by composite key without changing it.
     */
    @Override
    Optional<FatTransacaoDr> findById(FatTransacaoDrPK fatTransacaoDrPK);

    Optional<FatTransacaoDr> findByUuid(String uuid);

    /**
     * Uuids with no row are absent, so the result may be shorter than the list.
     */
    List<FatTransacaoDr> findByUuidIn(List<String> uuids);

    /**
     * Each of the four arguments adds one equality test, and all of them must hold. For diretiva
     * 4, rule 2, propriedade "x" and filial 1, only rows carrying all four values return.
     */
    List<FatTransacaoDr> findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialId(int fatDiretivaId,
                                                                                                                                    int diretivaRegraId,
                                                                                                                                    String diretivaRegraPropriedade,
                                                                                                                                    Integer fatTransacaoFilialId);

    /**
     * Same as the method above, but the filial is tested with In, so the rows of any listed filial
     * are returned.
     */
    List<FatTransacaoDr> findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialIdIn(int fatDiretivaId,
                                                                                                                                      int diretivaRegraId,
                                                                                                                                      String diretivaRegraPropriedade,
                                                                                                                                      List<Integer> fatTransacaoFilialId);


    /**
     * Paged forms of the two lookups above; the Pageable adds the limit, offset and sort.
     */
    Page<FatTransacaoDr> findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialId(int fatDiretivaId,
                                                                                                                                    int diretivaRegraId,
                                                                                                                                    String diretivaRegraPropriedade,
                                                                                                                                    Integer fatTransacaoFilialId,
                                                                                                                                    Pageable pageable);

    Page<FatTransacaoDr> findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialIdIn(int fatDiretivaId,
                                                                                                                                      int diretivaRegraId,
                                                                                                                                      String diretivaRegraPropriedade,
                                                                                                                                      List<Integer> fatTransacaoFilialId,Pageable pageable);


    /**
     * filialId is compared with the transaction's filial id, and transacaoCod with its codigo.
     */
    List<FatTransacaoDr> findByIdFatTransacaoFilialIdAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaId(int filialId,
                                                                                                             int transacaoCod,
                                                                                                             Integer diretivaId);

    /**
     * List form of the lookup below that accepts transactions of any filial in filialIds, with
     * codigo and diretiva still matched exactly.
     */
    List<FatTransacaoDr> findByIdFatTransacaoFilialIdInAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaId( List<Integer> filialIds,
                                                                                                               int transacaoCod,
                                                                                                               Integer diretivaId);

    /**
     * A derived delete loads the matching rows and removes each one, so it needs the transaction
     * the annotation opens when none is running. Returns the number of rows removed.
     */
    @Transactional
    long deleteByIdFatTransacaoFilialIdAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraId(int filialId,
                                                                                                                  int transacaoCod,
                                                                                                                  Integer diretivaId,
                                                                                                                  int regraId);

    /**
     * The same delete across every filial in filialIds, returning the total removed. The list has
     * no type argument, so the compiler does not check that its elements match the type of the
     * filial id.
     */
    @Transactional
    long deleteByIdFatTransacaoFilialIdInAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraId(List filialIds,
                                                                                                                    int transacaoCod,
                                                                                                                    Integer diretivaId,
                                                                                                                    int regraId);


    /**
     * Paged lookup by diretiva, rule and one filial without the propriedade condition of the
     * methods above, so it returns rows of every propriedade of the rule.
     */
    Page<FatTransacaoDr> findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndIdFatTransacaoFilialId(int fatDiretivaId,
                                                                                                          int diretivaRegraId,
                                                                                                          Integer filialId,
                                                                                                          Pageable pageable);
}
