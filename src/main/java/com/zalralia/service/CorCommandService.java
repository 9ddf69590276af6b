/*
 * Creates, saves and deletes AutomCor records. saveOrUpdate picks the row to overwrite by uuid
 * first, then by codigo, then falls back to a new AutomCor, and persists target.merge(command).
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomCor;
import com.zalralia.repository.empresa.AutomCorRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CorCommandService {

    @Lazy
    @Inject
    private AutomCorRepository automCorRepository;
    public AutomCor create(){
        return new AutomCor();
    }

    public AutomCor saveOrUpdate(AutomCor command){
        AutomCor target = new AutomCor();

        // The codigo lookup is an argument to orElse, so it runs even when the uuid matches, but
        // the uuid match still wins.
        target = this.automCorRepository
                    .findByUuid(command.getUuid())
                    .orElse(
                    this.automCorRepository.findByCodigo(command.getCodigo()).orElse(target)
                );

        return this.automCorRepository
                    .saveAndFlush(target.merge(command));
    }

    /**
     * Any exception from deleteById is printed and reported as false.
     */
    public boolean delete(Integer id) {
        try{
                this.automCorRepository.deleteById(id);
                return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
