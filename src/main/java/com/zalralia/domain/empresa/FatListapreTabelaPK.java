/*
 * Composite primary key embedded in FatListaPrecoTabela, pairing the price list id with the table
 * id. JPA requires it to be Serializable, and the Lombok equals and hashCode over both fields
 * decide row identity.
 */
package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FatListapreTabelaPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "fat_listapre_id")
    private Integer fatListapre = 0;

    @Column(name = "tabela_id")
    private Integer tabelaId = 0;

}
