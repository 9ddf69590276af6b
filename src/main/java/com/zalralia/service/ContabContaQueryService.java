/*
 * Reads ContabConta records by id, codigo or filial, and runs paged text searches that also try
 * the search text as a number. findByBranch follows the root links upward from one record and
 * turns that chain into a Tree that starts at the topmost ancestor. updateClassificacao stores a
 * classificacao on a record and then recurses into each record whose root is that id, so children
 * are recomputed after their parent is saved.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.ContabConta;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.ContabContaRepository;
import com.zalralia.service.marketplace.skyhub.utils.Tree;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ContabContaQueryService implements DefaultSearchQueryService, DefaultQueryService<ContabConta, Integer> {

    @Lazy
    @Inject
    private ContabContaRepository contabContaRepository;

    /**
     * Looks up by primary key and returns null instead of an empty Optional when no row matches.
     */
    public ContabConta get(Integer id){
        return this.contabContaRepository
                .findById(id).orElse(null);
    }

    @Override
    public ContabConta getOne(Integer id) {
        // getOne looks up by codigo, not by primary key as get(Integer) does; a missing codigo
        // gives null.
        return this.findByCodigo(id).orElse(null);
    }

    /**
     * The id only matches when the record also belongs to filialId; otherwise the Optional is
     * empty.
     */
    public Optional<ContabConta> get( Integer filialId, Integer id){
        return this.contabContaRepository
                .findByFilialIdAndId(filialId, id);
    }

    public Optional<ContabConta> findByCodigo(Integer codigo){
        return this.contabContaRepository
                .findByCodigo(codigo);
    }


    @Override
    public Page<ContabConta> lista(PageRequest pageRequest) {
        return this.contabContaRepository
                .findAll(pageRequest);
    }

    public Page<ContabConta> lista(Pageable pageRequest) {
        return this.contabContaRepository
                .findAll(pageRequest);
    }

    @Override
    public Page<ContabConta> pesquisa(String search, PageRequest pageRequest ) {
        // The same text is matched against descricao and classificacao, and a text that does not
        // parse as an int sends codigo 0, e.g. "12" sends 12 while "caixa" sends 0.
        return this.contabContaRepository
                .findByDescricaoContainingIgnoreCaseOrClassificacaoContainingIgnoreCaseOrCodigo(search, search,
                        Try.ofFailable(()-> Integer.parseInt(search)).orElse(0),
                        pageRequest);
    }

    public Page<ContabConta> pesquisa(Integer filialId, String search, PageRequest pageRequest ) {

        // A numeric search is first tried as an exact id within the filial, and a hit returns a
        // single-element page that ignores the pageable. isNumeric accepts only digits, so "-5",
        // "" and null skip this path; a digit string too large for Integer makes valueOf throw,
        // which Try turns into an empty result.
        if(StringUtils.isNumeric(search)){
            Optional<ContabConta> contabConta = Try.ofFailable(()->
                    contabContaRepository
                            .findByFilialIdAndId(filialId, Integer.valueOf(search)))
                    .orElse(Optional.empty());
            if(contabConta.isPresent()){
                return  new PageImpl<ContabConta>(Arrays.asList(contabConta.get()));
            }
        }

        // The caller's sort is replaced by classificacao, and only the page number and size are
        // kept.
        pageRequest =  PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("classificacao"));

        // The text is upper-cased before matching, and non-numeric text sends id 0.
        return this.contabContaRepository
                .findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search),
                        Try.ofFailable(()-> Integer.parseInt(search)).orElse(0),
                        pageRequest);
    }
    public Page<ContabConta> lista(int filialId, PageRequest pageRequest) {

        // Rows with equal classificacao are ordered by codigo.
        pageRequest =  PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
                                      Sort.by("classificacao", "codigo"));
        return this.contabContaRepository
                .findByFilialId(filialId, pageRequest);
    }

    /**
     * Each round reloads the current id, increments peso and moves id to that record's root. The
     * walk stops when a record has no root, cannot be found, or is its own root. The start record
     * sits at peso 0 and each ancestor at the next peso, e.g. 7 -> 3 -> 1 (1 without a root) gives
     * {0:7, 1:3, 2:1}.
     */
    public Tree<ContabConta> findByBranch(Integer id){

        Integer peso = 0;
        Optional<ContabConta> contabConta = this.contabContaRepository.findById(id);

        // Reverse key order makes iteration begin at the highest peso, the topmost ancestor, so in
        // the example the tree is rooted at 1 and then receives 3 and then 7.
        Map<Integer, ContabConta> map =
                new TreeMap<>(Collections.reverseOrder());

        map.put(peso, contabConta.get());

        do {
            Optional<ContabConta> root = contabContaRepository.findById(id);
            peso=peso+1;
            System.out.println("ID:" + id + ", PESO"+ peso +":"+ (root.isPresent() ? root.get().getRoot() : ""));
            if(root.isPresent() && root.get().getRoot() != null){
                id = root.get().getRoot().getId();
                // A record that names itself as root ends the walk without being added a second
                // time, which stops a self-reference from looping forever.
                if(root.get().getRoot().getId() == root.get().getId()){
                    contabConta = Optional.empty();
                }else{
                    map.put(peso, root.get().getRoot());
                    contabConta = Optional.of(root.get().getRoot());
                }
            }else{
                contabConta = Optional.empty();
            }
        } while (contabConta.isPresent());
        Iterator<Map.Entry<Integer, ContabConta>> iterator = map.entrySet().iterator();
        Tree<ContabConta> tree = null;
        while(iterator.hasNext()){
            Map.Entry<Integer, ContabConta> entry = iterator.next();
            // The first entry becomes the tree's root value, and later entries go to addLeaf in
            // descending peso order.
            if(tree == null) {
                tree = new Tree<ContabConta>(entry.getValue());
            }else{
                tree.addLeaf(entry.getValue());
            }

            System.out.println("Key : " + entry.getKey() + " Value :"
                    + entry.getValue());
        }

        System.out.println(tree.toString());
        return tree;
    }

    /**
     * A parent takes its own getClassificacaoCode, and any other record takes the text printed
     * from its findByBranch chain. After the save, each record whose root id equals id is
     * processed the same way, depth first. Dependents are processed even when id itself is not
     * found, and the Optional loaded at the start is returned.
     */
    public Optional<ContabConta> updateClassificacao(int id) {
        Optional<ContabConta> root = contabContaRepository.findById(id);
        if(root.isPresent()){
            if(root.get().isParent()){
                root.get().setClassificacao(root.get().getClassificacaoCode());
            }else {
                root.get().setClassificacao(findByBranch(id).printClassificacao(0));
            }

            this.contabContaRepository.saveAndFlush(root.get());
        }

        List<ContabConta> depen = this.contabContaRepository.findByRootId(id);
        depen.forEach(contabConta -> {updateClassificacao(contabConta.getId());});
        return root;
    }

}
