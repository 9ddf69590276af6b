/*
 * Saves and deletes CadCadastroEndereco records through three save paths: an unscoped save, a save
 * pinned to one filial, and a V2 save that accepts any filial of an access list. Each scoped save
 * binds the command to the requested filial and finds an existing record by UUID. It then checks
 * that record's filial, reloads the owning cadastro by cadastroId and merges the command onto the
 * target before saveAndFlush. The two deletes differ in that one first confirms the record lies
 * within a list of filiais.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroEndereco;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.CadCadastroEnderecoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroEnderecoCommandService {

    @Inject
    @Lazy
    private CadCadastroEnderecoRepository cadCadastroEnderecoRepository;

    @Inject
    @Lazy
    private CadCadastroRepository cadCadastroRepository;

    @Inject
    @Lazy
    private CadFilialRepository cadFilialRepository;

    public CadCadastroEndereco create() {
        return new CadCadastroEndereco();
    }

    /**
     * The unscoped save treats a blank or unknown UUID as a new record.
     */
    public CadCadastroEndereco saveOrUpdate(CadCadastroEndereco command) {
        CadCadastroEndereco target = new CadCadastroEndereco();
        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.cadCadastroEnderecoRepository.findByUuid(command.getUuid()).orElse(target);
        }
        return this.cadCadastroEnderecoRepository.saveAndFlush(target.merge(command));
    }

    public CadCadastroEndereco saveOrUpdate(final Integer filial, CadCadastroEndereco command) {
        // cadFilial.get() throws NoSuchElementException when filial matches no row, before
        // anything else runs.
        Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
        CadCadastroEndereco target = new CadCadastroEndereco(cadFilial.get());
        command.setFilial(cadFilial.get());
        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.cadCadastroEnderecoRepository.findByUuid(command.getUuid()).orElse(target);
            // A record found by UUID must already belong to this filial, otherwise
            // IllegalArgumentException is thrown.
            if (!target.getFilial().getId().equals(filial)) {
                throw new IllegalArgumentException("Filial / Empresa  inválida");
            }
        }

        // The owning cadastro is resolved from cadastroId. An unknown id raises
        // IllegalArgumentException naming it.
        command.setCadCadastro(cadCadastroRepository.findById(command.getCadastroId())
                .orElseThrow(() -> new IllegalArgumentException("Cadastro:" + command.getCadastroId() + " não existe!")));

        return this.cadCadastroEnderecoRepository.saveAndFlush(target.merge(command));
    }

    public CadCadastroEndereco saveOrUpdateV2(final Integer filialId, final String filialAccess, CadCadastroEndereco command) {
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
        Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
        CadCadastroEndereco target = new CadCadastroEndereco(cadFilial.get());
        command.setFilial(cadFilial.get());
        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.cadCadastroEnderecoRepository.findByUuid(command.getUuid()).orElse(target);
            // The stored record may belong to any filial in the list built from filialId and
            // filialAccess, while new records are bound to filialId.
            if (!filialAccessList.contains(target.getFilial().getId())) {
                throw new IllegalArgumentException("Filial / Empresa  inválida");
            }
        }

        command.setCadCadastro(cadCadastroRepository.findById(command.getCadastroId())
                .orElseThrow(() -> new IllegalArgumentException("Cadastro:" + command.getCadastroId() + " não existe!")));

        return this.cadCadastroEnderecoRepository.saveAndFlush(target.merge(command));
    }

    /**
     * Deletes by id with no filial check, logging any exception and returning false.
     */
    public boolean delete(Integer id) {
        try {
            cadCadastroEnderecoRepository.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean delete(List<Integer> filiais, Integer id) {

        // Confirms the record first: an id outside the given filiais returns false without
        // deleting, so with filiais [1, 2] a record of filial 5 is kept.
        Optional<CadCadastroEndereco> cadCadastroEndereco = this.cadCadastroEnderecoRepository.findByFilialIdInAndId(filiais, id);

        if (!cadCadastroEndereco.isPresent()) {
            return false;
        }

        try {
            cadCadastroEnderecoRepository.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
