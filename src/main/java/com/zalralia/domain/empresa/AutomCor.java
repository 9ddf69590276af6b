/*
 * JPA entity mapped to table autom_cor, holding a unique codigo, a descricao, four BigDecimal
 * bomba values and three groups of relay strings (auxiliar, saida, timer), each with one field per
 * colour suffix. Lombok generates the accessors, constructors and builder, and merge copies one
 * instance's values onto another while keeping its id.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name="autom_cor")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AutomCor extends AbstractUUIDClassDomain{
  
    /**
     * The database identity column assigns the key on insert, so the initial 0 only marks an
     * instance that has not yet been persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;	
    /**
     * Declared unique, so a second row with an existing codigo is rejected by the database's
     * unique constraint.
     */
    @Column(unique = true)
    private Integer codigo;
    private String descricao;
    
    /**
     * The four bomba values start at zero when created with the no-arg constructor.
     */
    private BigDecimal bombaAzul =  BigDecimal.ZERO;
    private BigDecimal bombaVermelha =  BigDecimal.ZERO;
    private BigDecimal bombaAmarela =  BigDecimal.ZERO;
    private BigDecimal bombaPreta =  BigDecimal.ZERO;

    private String releAuxiliarAzul;
    private String releAuxiliarVermelha;
    private String releAuxiliarAmarela;
    private String releAuxiliarPreta;
    
    private String releSaidaAzul;
    private String releSaidaVermelha;
    private String releSaidaAmarela;
    private String releSaidaPreta;
    
    private String releTimerAzul;
    private String releTimerVermelha;
    private String releTimerAmarela;
    private String releTimerPreta;
    
    
	/**
	 * Overwrites every field declared here except id with the command's values, nulls included,
	 * and returns this for chaining.
	 */
	public AutomCor merge(AutomCor command) {
        this.codigo = command.getCodigo(); 
        this.descricao = command.getDescricao(); 
        this.bombaAzul = command.getBombaAzul(); 
        this.bombaVermelha = command.getBombaVermelha(); 
        this.bombaAmarela = command.getBombaAmarela(); 
        this.bombaPreta = command.getBombaPreta(); 
        this.releAuxiliarAzul = command.getReleAuxiliarAzul(); 
        this.releAuxiliarVermelha = command.getReleAuxiliarVermelha(); 
        this.releAuxiliarAmarela = command.getReleAuxiliarAmarela(); 
        this.releAuxiliarPreta = command.getReleAuxiliarPreta(); 
        this.releSaidaAzul = command.getReleSaidaAzul(); 
        this.releSaidaVermelha = command.getReleSaidaVermelha(); 
        this.releSaidaAmarela = command.getReleSaidaAmarela(); 
        this.releSaidaPreta = command.getReleSaidaPreta(); 
        this.releTimerAzul = command.getReleTimerAzul(); 
        this.releTimerVermelha = command.getReleTimerVermelha(); 
        this.releTimerAmarela = command.getReleTimerAmarela(); 
        this.releTimerPreta = command.getReleTimerPreta(); 
		return this;
	}
    
}
