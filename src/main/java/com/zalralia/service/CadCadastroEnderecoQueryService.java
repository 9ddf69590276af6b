/*
 * Reads CadCadastroEndereco records through CadCadastroEnderecoRepository, either limited to a
 * list of filial ids or, in getOne and getEnderecos, without a filial filter.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroEndereco;
import com.zalralia.repository.empresa.CadCadastroEnderecoRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadCadastroEnderecoQueryService {

    @Inject
    @Lazy
    CadCadastroEnderecoRepository cadCadastroEnderecoRepository;

    /**
     * Pages one cadastro's records within the given filiais, highest id first. The page number is
     * zero-based, as PageRequest.of expects.
     */
    public Page<CadCadastroEndereco> lista(final int cadastroId, final List<Integer> filiais, final int page, final int size) {
        return this.cadCadastroEnderecoRepository.findByCadCadastroIdAndFilialIdIn(cadastroId, filiais,
                PageRequest.of(page, size, Sort.by(Sort.Direction.DESC, "id")));
    }

    /**
     * Returns empty when the id exists but its filial is not in the list.
     */
    public Optional<CadCadastroEndereco> findById(final List<Integer> filiais, final int id) {
        return this.cadCadastroEnderecoRepository.findByFilialIdInAndId(filiais, id);
    }

    /**
     * Looks up by id alone, with no filial check.
     */
    public Optional<CadCadastroEndereco> getOne(Integer id) {
        return this.cadCadastroEnderecoRepository.findById(id);
    }

    /**
     * Returns every record of the cadastro, unpaged and without a filial filter.
     */
    public List<CadCadastroEndereco> getEnderecos(CadCadastro cadastro) {
        return this.cadCadastroEnderecoRepository.findByCadCadastro(cadastro);
    }

}
