/*
 * Spring Data JPA repository for Usuario with Integer ids. It finds users by login, pages through
 * them by text search or by the desativado flag, and lists every login. A native query over
 * information_schema returns the uuid columns that lack a default, mapped through the nested
 * TableUUID projection.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.Usuario;

import java.util.List;
import java.util.Optional;

import javax.persistence.Column;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface UsuarioRepository extends JpaRepository<Usuario, Integer> {

    /**
     * Looks a user up by the usuario login column.
     */
    Optional<Usuario> findByUsuario(String username);

    /**
     * The columns are upper-cased but search is not, so the caller must pass it in upper case. A
     * null desativado counts as false, so passing false also returns users whose flag was never
     * set.
     */
    @Query("select usuario from Usuario usuario "
            + "where  ((UPPER(usuario.nome) LIKE %?1% OR UPPER(usuario.usuario) LIKE %?1% OR UPPER(usuario.email) LIKE %?1%) "
            + "AND COALESCE(usuario.desativado, false) = ?2)")
    Page<Usuario> findListBySearch(String search, Boolean desativado, Pageable pageable);

    /**
     * Overloads the inherited findAll with a desativado filter, where null flags count as false.
     */
    @Query("select usuario from Usuario usuario "
            + "where COALESCE(usuario.desativado, false) = ?1")
    Page<Usuario> findAll(Boolean desativado, Pageable pageable);

    /**
     * A native SQL query that lists, in every schema except information_schema and pg_catalog,
     * each column named uuid that has no default value.
     */
    @Query(value = ""

    + "select "
    + "col.table_schema, "
    + "       col.table_name, "
    + "       col.column_name, "
    + "       col.column_default "
    + "from information_schema.columns col "
    + "where col.column_default is null "
    + "      and col.table_schema not in('information_schema', 'pg_catalog') "
    + " and col.column_name = 'uuid' "
    + "order by col.column_name", nativeQuery=true)
    List<UsuarioRepository.TableUUID> findColumnUUIDDefaultIsNull();

    /**
     * Returns the login of every user, with no filter and no paging.
     */
    @Query(value = "select usuario.usuario from Usuario usuario ")
    List<String> findAllUsuario();

    /**
     * Projection for the native query; each getter name matches a selected column name, such as
     * getTable_name for table_name.
     */
    public interface TableUUID {

        @Column(name = "table_schema")
        public String getTable_schema();

        @Column(name = "table_name")
        public String getTable_name();

        @Column(name = "column_name")
        public String getColumn_name();

        @Column(name = "column_default")
        public String getColumn_default();

    }
}
