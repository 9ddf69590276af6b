/*
 * Persists a JPA row that ties a CadCadastro to weight and value totals, a generation timestamp, a
 * doctoC control number and a free-text log, while the FatNotaPesagemParceiro set it groups is
 * held only in memory; Lombok supplies accessors, constructors and value equality that ignores
 * superclass fields.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper=false)
@Table(name = "fat_nota_pesagem_parceiro_docto_c")
public class FatNotaPesagemParceiroToDoctoC  extends AbstractUUIDClassDomain {
	
	/**
	 * Starts at 0 in memory; the database identity column assigns the real value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private @Getter @Setter Integer id = 0;

    @ManyToOne
    private @Getter @Setter CadCadastro cadastro;
    
    /**
     * Not stored, so an entity loaded from the database has this set null until assigned.
     */
    @Transient
    private @Getter @Setter Set<FatNotaPesagemParceiro> notaPesagemParceiros;
  
    private @Getter @Setter BigDecimal pesoBruto = BigDecimal.ZERO;
    private @Getter @Setter BigDecimal pesoLiquido = BigDecimal.ZERO;
    private @Getter @Setter BigDecimal valorTotalNotas  = BigDecimal.ZERO;
    private @Getter @Setter BigDecimal valorTotalLiquidoNotas  = BigDecimal.ZERO;
    
    /**
     * Stamped when the object is constructed, not when it is persisted.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private @Setter @Getter Date dataGeracao = new java.util.Date();
    
    /**
     * Stays null until a doctoC control number is assigned.
     */
    @Column
    private @Setter @Getter Long doctoCGeradoControle = null;

    @Column(columnDefinition="TEXT")
    private @Getter @Setter String log;
    
	
	public static FatNotaPesagemParceiroToDoctoCBuilder builder() {
		return new FatNotaPesagemParceiroToDoctoCBuilder();
	}
	
	public FatNotaPesagemParceiroToDoctoC(CadCadastro cadastro, Set<FatNotaPesagemParceiro> notaPesagemParceiros) {
		// Calling the no-arg constructor applies the field initializers, so totals start at zero
		// and dataGeracao at the current time.
		this();
		this.cadastro=cadastro;
		this.notaPesagemParceiros=notaPesagemParceiros;
	}
	
	
    
}
