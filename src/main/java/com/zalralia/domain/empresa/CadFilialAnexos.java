/*
 * Each row pairs one CadArquivo with the filial held by AbstractFilialClassDomain and a
 * TipoAnexoCadFilial kind, so one filial may have several files of the same kind.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoAnexoCadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A file of the filial itself (logo, certificate, documents), kept in cad_arquivos.
 */
@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "cad_filial_anexos")
public class CadFilialAnexos extends AbstractFilialClassDomain {
    private static final long serialVersionUID = 1L;
    /**
     * Only the constructors apply the 0 initializer; the builder leaves id null, since it has no
     * Builder.Default.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    @ManyToOne
    @JoinColumn(name = "cad_arquivos_id")
    private CadArquivo cadArquivo;

    /**
     * Stored by constant name, so renaming a TipoAnexoCadFilial constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private TipoAnexoCadFilial tipo;

}
