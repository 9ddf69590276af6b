/*
 * Read side for AssinaDocto: lookups by id scoped to a branch, plus paged lists and text or id
 * searches. Every sorted list goes through getPageRequestOrder, which takes a DefaultOrder name
 * matched case-insensitively, with unknown names becoming NENHUM, and a direction, and builds a
 * sort on id or descricao.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.AssinaDocto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.AssinaDoctoRepository;

import java.util.Arrays;
import java.util.Optional;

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
public class AssinaDoctoQueryService implements DefaultQueryService<AssinaDocto, Integer> {

    @Lazy @Inject
    private AssinaDoctoRepository assinaDoctoRepository;

    public Optional<AssinaDocto> get(Integer filialId, Integer id){
        return assinaDoctoRepository.findByFilialIdAndId(filialId, id);
    }

    public  boolean codigoExists(Integer filialId, String codigo, String uuid){
        // The code string is parsed as the record id, so a non-numeric value throws
        // NumberFormatException. Example: if id 5 in the branch has uuid "a", codigoExists(f, "5",
        // "a") is false and codigoExists(f, "5", "b") is true.
        Optional<AssinaDocto> byFilialIdAndCodigo = assinaDoctoRepository.findByFilialIdAndId(filialId, Integer.valueOf(codigo));
        if (byFilialIdAndCodigo.isPresent() &&
                !byFilialIdAndCodigo.get().getUuid().equals(uuid))
            return true;
        return false;
    }

    public AssinaDocto get(Integer id){
        // Returns null rather than an empty Optional when the id is missing; getOne relies on this
        // too.
        return assinaDoctoRepository.findById(id).orElse(null);
    }

    @Override
    public AssinaDocto getOne(Integer id) {
        return get(id);
    }

    public Page<AssinaDocto> lista(Pageable pageable){
        return assinaDoctoRepository.findAll(pageable);
    }


    public Page<AssinaDocto> pesquisa(final String search, PageRequest pageRequest) {
        // Not scoped to a branch; matches description text only.
        return assinaDoctoRepository.findByDescricaoContainingIgnoreCase(search,pageRequest);
    }

    public Page<AssinaDocto> lista(String direction, String order, PageRequest pageRequest) {
        // A fresh PageRequest built from page number and size drops any sort carried by the
        // incoming request before the chosen order is applied.
        return assinaDoctoRepository.findAll(getPageRequestOrder(direction,
                Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM),
                PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize())));
    }


    public Page<AssinaDocto> pesquisa(String direction,
                                 String order,
                                 final Integer filialId,
                                 final String search, PageRequest pageRequest) {
        // A numeric search first tries it as an id. Try turns a failure such as "99999999999"
        // overflowing Integer.valueOf into an empty result, so the text search below runs instead.
        if (StringUtils.isNumeric(search)) {
            Optional<AssinaDocto> assinaDocto =
                    Try.ofFailable(() -> assinaDoctoRepository.findByFilialIdAndId(filialId, Integer.valueOf(search))).orElse(Optional.empty());
            if (assinaDocto.isPresent())
                return new PageImpl(Arrays.asList(assinaDocto.get()));
        }
        // The upper-cased text is matched against both the description and the original file name;
        // by Spring Data's derived-query naming, the And means both must contain it.
        return assinaDoctoRepository.findByFilialIdAndDescricaoContainingIgnoreCaseAndCadArquivoOriginalNomeContainingIgnoreCase(filialId,
                StringUtils.upperCase(search),
                StringUtils.upperCase(search),
                getPageRequestOrder(direction,
                        Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM),
                        PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize())));
    }



    public Page<AssinaDocto> lista(String direction,
                                   String order,
                                   int filialId, PageRequest pageRequest) {
        // Lists only the given branch, sorted as chosen.
        return assinaDoctoRepository.findByFilialId(filialId,
                getPageRequestOrder(direction,
                        Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM),
                        PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize())));
    }

    public PageRequest getPageRequestOrder(final String direction, final DefaultOrder order, PageRequest pageRequest) {
        // Only "ASC" in any case gives ascending; null or any other text gives descending.
        final Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;

        // Sorting by id is the fallback, so NENHUM and CODIGO give the same order.
        Sort orders = Sort.by(dir, "id");
        switch (order) {
            case CODIGO:
                orders = Sort.by(dir, "id");
                break;
            case DESC:
                orders = Sort.by(dir, "descricao");
                break;

            default:
                break;
        }
        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    }
}
