/*
 * JPA entity that keeps, per branch, the raw text of a fiscal-document distribution response, its
 * status code and the queried NSU as both text and number. getNfDistribuicaoIntRetornoOptional
 * parses the stored text back into a NFDistribuicaoIntRetorno with DFPersister, and merge copies
 * another instance's values onto this one.
 */
package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "fat_dfdistribuicao_int_retorno_saved")
@AllArgsConstructor
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper=false)
@ToString
@Builder
public class NFDistribuicaoIntRetornoSaved extends AbstractFilialClassDomain {


    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(columnDefinition = "SERIAL NOT NULL")
    private Integer id=0;

    @Type(type="org.hibernate.type.TextType")
    private String nfDistribuicaoIntRetorno;

    private String codigoStatusReposta;

    private String nsuConsultado;

    /**
     * Set from nsuConsultado only in merge; the builder skips this initializer and leaves it null.
     */
    private BigDecimal nsuConsultadoAsNumber =BigDecimal.ZERO;

    public Optional<NFDistribuicaoIntRetorno> getNfDistribuicaoIntRetornoOptional(){
        // A null or unparseable stored text yields Optional.empty() rather than an exception.
        return Try.ofFailable(()-> Optional.ofNullable(new DFPersister(false).read(NFDistribuicaoIntRetorno.class,  this.nfDistribuicaoIntRetorno))).orElse(Optional.empty());
    }

    public NFDistribuicaoIntRetornoSaved merge(NFDistribuicaoIntRetornoSaved command) {
        // The branch field is inherited, so it is copied through the setter.
        this.setFilial(command.getFilial());
        this.nfDistribuicaoIntRetorno=command.getNfDistribuicaoIntRetorno();
        this.codigoStatusReposta=command.getCodigoStatusReposta();
        this.nsuConsultado=command.getNsuConsultado();
        // Only an all-digit string is converted: "000123" becomes 123, while "-5", "12a", "" or
        // null fail isNumeric and keep the command's own numeric value.
        this.nsuConsultadoAsNumber=StringUtils.isNumeric(command.getNsuConsultado())? new BigDecimal(command.getNsuConsultado()): command.nsuConsultadoAsNumber;
        return this;
    }


}
