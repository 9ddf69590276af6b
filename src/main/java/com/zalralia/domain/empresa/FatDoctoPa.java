/*
 * Maps one row of fat_docto_pa, tying a FatProduto to a FatDoctoC, and optionally to a FatDoctoPc,
 * with three BigDecimal quantities.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * onlyExplicitlyIncluded is set and no field is marked for inclusion, so equals and hashCode come
 * only from the superclass.
 */
@Table(name="fat_docto_pa")
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@ToString
@Builder
public class FatDoctoPa extends AbstractUUIDClassDomain {

	  /**
	   * The database assigns the id on insert; the 0 applies only through the no-args constructor,
	   * since the builder lacks Builder.Default.
	   */
	  @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	  private Integer id =0;
 
	  /**
	   * Removing this row through JPA leaves the referenced FatDoctoC in place, and OnDelete makes
	   * the database delete these rows when that FatDoctoC is deleted.
	   */
	  @ManyToOne
	  @JoinColumn(name = "fat_docto_c_controle")
	  @OnDelete(action = OnDeleteAction.CASCADE)
	  private FatDoctoC fatDoctoC;

		/**
		 * No cascade is declared, so saving this row never saves its FatProduto.
		 */
		@ManyToOne
		@JoinColumn(name="fat_produto_id")
		private FatProduto fatProduto;
  	    private BigDecimal qtde;
  	    
  	    @Column(name="qtdecancelada")
  	    private BigDecimal qtdeCancelada;
  	    
  	    @Column(name="qtde_naoatendida")
  	    private BigDecimal qtdeNaoatendida;

  	    /**
  	     * FatDoctoPc is keyed by a FatDoctoC control number, so this column holds that number.
  	     */
  	    @ManyToOne
  	    @JoinColumn(name = "fat_docto_pc_controle")
		private FatDoctoPc fatDoctoPc;
  	    
  
}
