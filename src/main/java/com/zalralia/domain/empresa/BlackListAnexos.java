/*
 * Stores one attachment record that ties a BlackList to a stored CadArquivo, tagged with a status
 * and a type and scoped to a filial through the inherited base class. To update an existing row,
 * callers pass a command object to merge, which keeps the row's own id.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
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

@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "core_blacklist_anexos")
public class BlackListAnexos extends AbstractFilialClassDomain {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    @ManyToOne
    @JoinColumn(name = "black_list_id")
    private BlackList blackList;

    @ManyToOne
    @JoinColumn(name = "cad_arquivos_id")
    private CadArquivo cadArquivo;

    /**
     * Both enums are stored by constant name, so renaming a constant makes it stop matching the
     * rows already saved under the old name.
     */
    @Enumerated(EnumType.STRING)
    private BlackListAnexoStatus anexoStatus = BlackListAnexoStatus.CARREGADO;

    @Enumerated(EnumType.STRING)
    private BlackListAnexoTipo anexoTipo = BlackListAnexoTipo.CONTRATO;

    private  String anexoOrigemUUID;



    /**
     * Overwrites filial, both references, status, type and origin UUID with the command's values,
     * copying nulls as well, and leaves id untouched. It returns this, so the caller can save the
     * same instance it loaded.
     */
    public BlackListAnexos merge(BlackListAnexos command) {
        setFilial(command.getFilial());
        this.blackList = command.getBlackList();
        this.cadArquivo = command.getCadArquivo();
        this.anexoStatus = command.getAnexoStatus();
        this.anexoTipo = command.anexoTipo;
        this.anexoOrigemUUID = command.anexoOrigemUUID;

        return this;
    }

}
