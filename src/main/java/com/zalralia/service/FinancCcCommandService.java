/*
 * Creates, updates and deletes FinancCc accounts. saveOrUpdate merges the incoming command into
 * the stored record with the same uuid, or into a new one, and saves with an immediate flush. The
 * filial-scoped variants tie the account to a CadFilial and refuse records that belong to another
 * filial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FinancCcRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FinancCcCommandService {

    @Lazy
    @Inject
    private FinancCcRepository financCcRepository;

    @Lazy
    @Inject
    private CadFilialRepository cadFilialRepository;

    public FinancCcCommandService() {
    }

    public FinancCc create() {
        return new FinancCc();
    }

    /**
     * A blank or null uuid, or a uuid with no stored record, gives a new FinancCc, so the command
     * is inserted rather than updated.
     */
    public FinancCc saveOrUpdate(FinancCc command) {
        FinancCc target = new FinancCc();
        if (StringUtils.isNotBlank(command.getUuid())){
            target = this.financCcRepository.findByUuid(command.getUuid()).orElse(target);
        }
        return financCcRepository.saveAndFlush(target.merge(command));
    }

    /**
     * The command's CadFilial is overwritten with the one looked up by filialId, so the caller
     * cannot move an account to another filial.
     */
    public FinancCc saveOrUpdate(Integer filialId, FinancCc command) {
        Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
        FinancCc target = new FinancCc(cadFilial.get());
        command.setCadFilial(cadFilial.get());
        if (StringUtils.isNotBlank(command.getUuid())) {
            target = financCcRepository.findByUuid(command.getUuid()).orElse(target);
            // A stored record of another filial throws IllegalArgumentException before anything is
            // saved.
            if (!target.getCadFilial().getId().equals(filialId))
                throw new IllegalArgumentException("Filial / Empresa  inv\u00e1lida");
        }
        return financCcRepository.saveAndFlush(target.merge(command));
    }

    /**
     * Each item is saved on its own; the results keep the order of the input list.
     */
    public List<FinancCc> saveOrUpdate(List<FinancCc> list) {
        return list.parallelStream().map(financCc -> this.saveOrUpdate(financCc)).collect(Collectors.toList());
    }

    public void delete(Integer id) {
        financCcRepository.deleteById(id);
    }

    /**
     * When the id does not belong to filialId nothing is deleted and no error is raised.
     */
    public void delete(Integer filialId, Integer id) {
        Optional<FinancCc> financCc = this.financCcRepository.findByIdAndCadFilialId(id, filialId);
        if (financCc.isPresent()) {
            financCcRepository.deleteById(id);
        }
    }
}
