/*
 * Creates, updates, duplicates and deletes ContabLcto entries. Both saveOrUpdate variants pick the
 * stored entry with the command's uuid when there is one, otherwise a new entry, and persist
 * target.merge(command) with saveAndFlush. The filial variant also binds the entry to a CadFilial
 * and rejects entries owned by another filial. idem clears the copy's identity and links and sends
 * it through the non-filial saveOrUpdate.
 */
package com.zalralia.service;

import com.zalralia.def.TipoContabLcto;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.ContabLcto;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.ContabLctoRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ContabLctoCommandService  {

    @Lazy
    @Inject
    private ContabLctoRepository contabLctoRepository;

    @Lazy
    @Inject
    private CadFilialRepository cadFilialRepository;

    @Lazy
    @Inject
    private ContabLctoQueryService contabLctoQueryService;

    public ContabLcto create(){
        return new ContabLcto();
    }

    public ContabLcto saveOrUpdate(ContabLcto command){
        ContabLcto target = new ContabLcto();
        // A blank or null uuid, or one with no match, keeps the new entity as the target.
        if(StringUtils.isNotBlank(command.getUuid())) {
           target = this.contabLctoRepository
                   .findByUuid(command.getUuid())
                           .orElse(target);

        }

        // The check reads the tipo of the stored target, not of the command, so a stored entry
        // whose tipo starts with A (ignoring case) is refused whatever the command says.
        if(target.getId()>0 && StringUtils.startsWithIgnoreCase(target.getTipo(), "A")){
            throw new IllegalArgumentException("LCTO Automático não pode ser modificado!");
        }

        return this.contabLctoRepository
                .saveAndFlush(target.merge(command));
    }

    public ContabLcto saveOrUpdate(Integer filialId, ContabLcto command){
        // cadFilial.get() throws NoSuchElementException for an unknown filial id, before any entry
        // is looked up.
        Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
        ContabLcto target = new ContabLcto(cadFilial.get());

        command.setFilial(cadFilial.get());

        if(StringUtils.isNotBlank(command.getUuid())) {
            target = this.contabLctoRepository
                    .findByUuid(command.getUuid())
                    .orElse(target);

            // This ownership check runs only when a uuid was given, since the fallback entity was
            // built with the same filial.
            if(!target.getFilial().getId().equals(filialId)){
                throw new IllegalArgumentException("Filial / Empresa  inválida");
            }

        }

        return this.contabLctoRepository
                .saveAndFlush(target.merge(command));
    }

    /**
     * Clears id, uuid, FinancCcMovto and FatDoctoC on the command itself, appends the duplicate
     * marker to the history (a null history becomes just the marker) and sets tipo to the manual
     * code. With no uuid, saveOrUpdate skips the lookup and merges into a new entity.
     */
    public ContabLcto idem(ContabLcto command){
            command.setId(null);
            command.setUuid(null);
            command.setHistoricoLcto(StringUtils.defaultString(command.getHistoricoLcto()) + " (DUPLICADO)");
            command.setTipo(TipoContabLcto.MANUAL.getType());
            command.setFinancCcMovto(null);
            command.setFatDoctoC(null);
        return this.saveOrUpdate(command);
    }


    /**
     * Any exception from deleteById is printed and reported as false instead of being rethrown.
     */
    public boolean delete(Long id) {
        try{
            this.contabLctoRepository
                    .deleteById(id);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
