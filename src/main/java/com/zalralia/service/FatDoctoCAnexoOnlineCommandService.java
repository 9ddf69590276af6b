/*
 * Links FatDoctoC documents to CadArquivoOnline file records through three repositories. The
 * command-based saveOrUpdate finds an existing link by uuid, then by id, and merges the command
 * into it. The controle-based saveOrUpdate copies the document's filial onto the file, saves the
 * file first, and then saves a new link that points to it. maskAsDeleted changes only the linked
 * file's status and leaves the link row in place, while delete removes the link row; both return
 * false instead of throwing.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCAnexoOnline;
import com.zalralia.repository.empresa.CadArquivoOnlineRepository;
import com.zalralia.repository.empresa.FatDoctoCAnexoOnlineRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoCAnexoOnlineCommandService {

    @Lazy
    @Inject
    private FatDoctoCRepository fatDoctoCRepository;

    @Lazy
    @Inject
    private FatDoctoCAnexoOnlineRepository fatDoctoCAnexoOnlineRepository;

    @Lazy
    @Inject
    private CadArquivoOnlineRepository cadArquivoOnlineRepository;

    public FatDoctoCAnexoOnline create() {
        return new FatDoctoCAnexoOnline();
    }

    public FatDoctoCAnexoOnline saveOrUpdate(FatDoctoCAnexoOnline command) {
        FatDoctoCAnexoOnline target = create();

        // A uuid match wins. Otherwise a null id keeps the fresh object, and a non-null id takes
        // the row with that id, or the fresh object if there is none. The orElse argument is
        // evaluated eagerly, so findById runs whenever id is non-null, even when the uuid matched.
        target = fatDoctoCAnexoOnlineRepository.findByUuid(command.getUuid())
                                               .orElse(command.getId() == null ? target : fatDoctoCAnexoOnlineRepository.findById(command.getId())
                                                                                    .orElse(target));

        return fatDoctoCAnexoOnlineRepository.saveAndFlush(target.merge(command));
    }

    public FatDoctoCAnexoOnline saveOrUpdate(long controle,
                                             CadArquivoOnline cadArquivoOnline) {
        FatDoctoCAnexoOnline target = create();

        // An unknown controle throws IllegalArgumentException before anything is written.
        target.setFatDoctoC(fatDoctoCRepository.findById(controle)
                                 .orElseThrow(() -> new IllegalArgumentException(String.format("Lcto [%s] não encontrado", controle))));
        // The file record takes the document's filial.
        cadArquivoOnline.setFilial(target.getFatDoctoC().getFilial());

        // The file is saved and flushed before the link, and the instance returned by the save is
        // the one set on the link.
        cadArquivoOnline = cadArquivoOnlineRepository.saveAndFlush(cadArquivoOnline);
        target.setCadArquivoOnline(cadArquivoOnline);

        return fatDoctoCAnexoOnlineRepository.saveAndFlush(target);
    }

    /**
     * When no link has this id, nothing changes and the method still returns true. secretId is
     * passed to the status update together with the file's id. Any exception is printed and yields
     * false.
     */
    public boolean maskAsDeleted(Integer id, Integer secretId) {
        try {
            fatDoctoCAnexoOnlineRepository.findById(id)
                                         .map(FatDoctoCAnexoOnline::getCadArquivoOnline)
                                         .ifPresent(cadArquivoOnline -> cadArquivoOnlineRepository.setStatusById(CadArquivoOnlineStatus.DELETED_FILE, secretId, cadArquivoOnline.getId()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception from deleteById is printed and turned into false.
     */
    public boolean delete(Integer id) {
        try {
            fatDoctoCAnexoOnlineRepository.deleteById(id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
