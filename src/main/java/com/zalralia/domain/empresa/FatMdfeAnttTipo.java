/*
 * JPA entity for one row of fat_docto_mdfe_inf_antt: an ANTT information record attached to a
 * FatDoctoC document and scoped to a filial through its superclass. The enum field selects the
 * record kind, and the string and value fields hold that kind's data. merge copies an edited
 * instance's state onto a loaded one while keeping the loaded row's id.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.MdfeInfAnttTipo;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Data
@Table(name="fat_docto_mdfe_inf_antt")
@NoArgsConstructor
@EqualsAndHashCode(callSuper=false)
@ToString(callSuper = false)
@AllArgsConstructor
@Builder

public class FatMdfeAnttTipo extends AbstractFilialClassDomain{
    
    /**
     * IDENTITY lets the database generate the key on insert.
     */
    @GeneratedValue (strategy=GenerationType.IDENTITY)
    @Id    
    private Integer id=0;
    
    /**
     * The database deletes this row when its FatDoctoC is deleted; removing this entity
     * through JPA leaves that FatDoctoC in place.
     */
    @JoinColumn(name="fat_docto_c_controle")
    @OnDelete(action= OnDeleteAction.CASCADE)
    @ManyToOne
    private FatDoctoC fatDoctoC;
    
    
    /**
     * With no cascade, the referenced CadCadastro must already be persisted.
     */
    @JoinColumn(name="cad_cadastro_id")
    @ManyToOne
    private CadCadastro cadCadastro;
    
    /**
     * The CIOT default applies to the no-arg and filial constructors; builder-made objects leave
     * this null unless it is set, which the non-null column rejects.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private MdfeInfAnttTipo mdfeInfAnttTipo = MdfeInfAnttTipo.CIOT;

    private String ciot;
    private String cpf;
    private String cnpj;
    private String cnpjFornecedora;
    private String numeroComprovante;
    private BigDecimal valor;
    private String idEstrangeiro;
    
   
    /**
     * Only the filial is set here; all other fields keep their initial values.
     */
    public FatMdfeAnttTipo(CadFilial filial) {
        super(filial);
    }

    
    /**
     * Every field except id is overwritten, so null values in command clear the stored ones;
     * returns this for chaining.
     */
    public FatMdfeAnttTipo merge(FatMdfeAnttTipo command) {
        this.setFilial(command.getFilial());
        this.fatDoctoC = command.getFatDoctoC();
        this.cadCadastro = command.getCadCadastro();
        this.mdfeInfAnttTipo = command.getMdfeInfAnttTipo();
        this.ciot = command.getCiot();
        this.cpf = command.getCpf();
        this.cnpj = command.getCnpj();
        this.cnpjFornecedora = command.getCnpjFornecedora();
        this.numeroComprovante = command.getNumeroComprovante();
        this.valor = command.getValor();
        this.idEstrangeiro = command.getIdEstrangeiro();
        return this;
    }
    
}
