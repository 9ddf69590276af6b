/*
 * Creates, saves and deletes EfInutilizacao records. saveOrUpdate loads the row with the command's
 * id, or starts from create() when there is none, and persists the merged result with
 * saveAndFlush.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.EfInutilizacao;
import com.zalralia.repository.empresa.EfInutilizacaoRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class EfInutilizacaoCommandService {


    @Lazy
    @Inject
    private EfInutilizacaoRepository efInutilizacaoRepository;

    public EfInutilizacao create(){
        return new EfInutilizacao();
    }

    public EfInutilizacao saveOrUpdate(EfInutilizacao command){
        EfInutilizacao target = create();
        // The command needs a non-null id, because Spring Data's findById rejects null. An id with
        // no stored row starts from a new entity.
        target = this.efInutilizacaoRepository
                            .findById(command.getId()).orElse(target);

        return this.efInutilizacaoRepository
                        .saveAndFlush(target.merge(command));
    }

    /**
     * Any exception during deleteById is printed and reported as false instead of being rethrown.
     */
    public boolean delete(Integer id) {
        try{
            this.efInutilizacaoRepository
                    .deleteById(id);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
