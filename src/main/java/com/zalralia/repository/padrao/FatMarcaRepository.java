package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatMarca;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatMarcaRepository extends JpaRepository<FatMarca, Integer> {

    @Override
    Optional<FatMarca> findById(Integer id);

    Optional<FatMarca> findByFilialIdAndCodigo(Integer filialId, Integer codigo);

    Page<FatMarca> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id, Pageable pageable);

    Optional<FatMarca> findByUuid(String uuid);

    List<FatMarca> findByUuidIn(List<String> uuids);

    /**
     * max is null on an empty table, so coalesce turns it into 0 and the first codigo is 1.
     * The query covers all filiais: a highest codigo of 41 gives 42.
     */
    @Query("Select coalesce(max(codigo), 0) +1 From FatMarca fatMarca")
    long maxCodigo();

    /**
     * The filial applies to both the description match and the id match.
     */
    @Query("SELECT f FROM FatMarca f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FatMarca> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String search, Integer id,
            Pageable pageable);

    Page<FatMarca> findByFilialId(int filialId, Pageable pageable);

    Optional<FatMarca> findByFilialIdAndId(Integer filialId, Integer id);

    Optional<FatMarca> findByFilialIdAndCodigoAndUuid(Integer filialId, Integer codigo, String uuid);
}
