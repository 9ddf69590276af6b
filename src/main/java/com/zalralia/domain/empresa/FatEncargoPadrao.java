/*
 * A persistent record that maps to the table fat_encargopadrao and holds a description, a filial
 * id and a set of BigDecimal amounts. Instances come from three paths. The no-arg constructor
 * starts id at 0 and most amounts at zero. The all-arguments constructor, which the nested builder
 * feeds, stores exactly what it is given, so unset values stay null. merge overwrites an existing
 * instance from another one. equals, hashCode and toString all work over the same eighteen own
 * fields and leave out the filial object inherited from the superclass.
 */
package com.zalralia.domain.empresa;

import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "fat_encargopadrao")
public class FatEncargoPadrao extends AbstractFilialClassDomain {
    /**
     * Fixed serialization version number, so the serialized form of this class keeps the same
     * version identity until someone changes this value by hand.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The database fills the key when the row is inserted (IDENTITY strategy). The 0 initializer
     * only applies to the no-arg constructor, while the all-args constructor and the builder can
     * leave id null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;
    private String descricao;
    /**
     * Holds the id of the filial set through the inherited setFilial. merge keeps the two in step,
     * but the plain setter and the builder set this id alone and leave the filial object
     * untouched.
     */
    private Integer cadFilialId;
    /**
     * Amounts start at BigDecimal.ZERO only through the no-arg constructor. The all-args
     * constructor and the builder replace these defaults with whatever they are given, null
     * included.
     */
    private BigDecimal icms = BigDecimal.ZERO;
    private BigDecimal ipi = BigDecimal.ZERO;
    private BigDecimal pis = BigDecimal.ZERO;
    private BigDecimal cofins = BigDecimal.ZERO;
    private BigDecimal irrf = BigDecimal.ZERO;
    private BigDecimal iss = BigDecimal.ZERO;
    /**
     * Unlike the other amounts, this field has no initializer, so it is null after the no-arg
     * constructor.
     */
    private BigDecimal contrsoc;
    private BigDecimal impsimples = BigDecimal.ZERO;
    private BigDecimal subtotimp = BigDecimal.ZERO;
    private BigDecimal acrescfin = BigDecimal.ZERO;
    private BigDecimal despop = BigDecimal.ZERO;
    private BigDecimal outros = BigDecimal.ZERO;
    private BigDecimal comissao = BigDecimal.ZERO;
    private BigDecimal subtotenc = BigDecimal.ZERO;
    private BigDecimal totencarg = BigDecimal.ZERO;

    /**
     * Copies every own field except id from command into this instance and returns this for
     * chaining, so the current row identity survives the copy. Null values in command overwrite
     * the zero defaults. The amounts are BigDecimal, which is immutable, so sharing the references
     * with command lets neither object change the other's numbers.
     */
    public FatEncargoPadrao merge(FatEncargoPadrao command) {
        // Sets the inherited filial first, then derives cadFilialId from the same command, so both
        // describe one filial after the merge.
        this.setFilial(command.getFilial());
        // The id lookup runs inside Try.ofFailable with orElse(null) as the fallback. Any failure
        // of the chain, such as command.getFilial() returning null and the call on it throwing,
        // ends as a null cadFilialId instead of escaping merge.
        this.cadFilialId = Try.ofFailable(
                () -> command.getFilial().getId()).orElse(null);


        this.descricao = command.getDescricao();
        this.icms = command.getIcms();
        this.ipi = command.getIpi();
        this.pis = command.getPis();
        this.cofins = command.getCofins();
        this.irrf = command.getIrrf();
        this.iss = command.getIss();
        this.contrsoc = command.getContrsoc();
        this.impsimples = command.getImpsimples();
        this.subtotimp = command.getSubtotimp();
        this.acrescfin = command.getAcrescfin();
        this.despop = command.getDespop();
        this.outros = command.getOutros();
        this.comissao = command.getComissao();
        this.subtotenc = command.getSubtotenc();
        this.totencarg = command.getTotencarg();

        return this;
    }

    /**
     * Returns a fresh builder whose fields all start null. Any value not set before build() is
     * therefore null in the entity, including id and every amount.
     */
    public static FatEncargoPadraoBuilder builder() {
        return new FatEncargoPadraoBuilder();
    }

    public Integer getId() {
        return this.id;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public Integer getCadFilialId() {
        return this.cadFilialId;
    }

    public BigDecimal getIcms() {
        return this.icms;
    }

    public BigDecimal getIpi() {
        return this.ipi;
    }

    public BigDecimal getPis() {
        return this.pis;
    }

    public BigDecimal getCofins() {
        return this.cofins;
    }

    public BigDecimal getIrrf() {
        return this.irrf;
    }

    public BigDecimal getIss() {
        return this.iss;
    }

    public BigDecimal getContrsoc() {
        return this.contrsoc;
    }

    public BigDecimal getImpsimples() {
        return this.impsimples;
    }

    public BigDecimal getSubtotimp() {
        return this.subtotimp;
    }

    public BigDecimal getAcrescfin() {
        return this.acrescfin;
    }

    public BigDecimal getDespop() {
        return this.despop;
    }

    public BigDecimal getOutros() {
        return this.outros;
    }

    public BigDecimal getComissao() {
        return this.comissao;
    }

    public BigDecimal getSubtotenc() {
        return this.subtotenc;
    }

    public BigDecimal getTotencarg() {
        return this.totencarg;
    }

    /**
     * Also used by the persistence layer once a generated key exists. Changing it alters equals
     * and hashCode, because both read id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Sets only the stored id. The inherited filial object keeps its previous value, so the two
     * can drift apart unless merge or setFilial is used as well.
     */
    public void setCadFilialId(Integer cadFilialId) {
        this.cadFilialId = cadFilialId;
    }

    public void setIcms(BigDecimal icms) {
        this.icms = icms;
    }

    public void setIpi(BigDecimal ipi) {
        this.ipi = ipi;
    }

    public void setPis(BigDecimal pis) {
        this.pis = pis;
    }

    public void setCofins(BigDecimal cofins) {
        this.cofins = cofins;
    }

    public void setIrrf(BigDecimal irrf) {
        this.irrf = irrf;
    }

    public void setIss(BigDecimal iss) {
        this.iss = iss;
    }

    public void setContrsoc(BigDecimal contrsoc) {
        this.contrsoc = contrsoc;
    }

    public void setImpsimples(BigDecimal impsimples) {
        this.impsimples = impsimples;
    }

    public void setSubtotimp(BigDecimal subtotimp) {
        this.subtotimp = subtotimp;
    }

    public void setAcrescfin(BigDecimal acrescfin) {
        this.acrescfin = acrescfin;
    }

    public void setDespop(BigDecimal despop) {
        this.despop = despop;
    }

    public void setOutros(BigDecimal outros) {
        this.outros = outros;
    }

    public void setComissao(BigDecimal comissao) {
        this.comissao = comissao;
    }

    public void setSubtotenc(BigDecimal subtotenc) {
        this.subtotenc = subtotenc;
    }

    public void setTotencarg(BigDecimal totencarg) {
        this.totencarg = totencarg;
    }

    /**
     * Compares id, cadFilialId, descricao and all sixteen amounts in turn and stops at the first
     * difference. The inherited filial object is not compared, only cadFilialId. A null field
     * equals only a null field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Rejects null and any object outside this type, since instanceof is false for null.
        if (!(o instanceof FatEncargoPadrao)) return false;
        final FatEncargoPadrao other = (FatEncargoPadrao) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse equality in both directions, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$cadFilialId = this.getCadFilialId();
        final Object other$cadFilialId = other.getCadFilialId();
        if (this$cadFilialId == null ? other$cadFilialId != null : !this$cadFilialId.equals(other$cadFilialId))
            return false;
        final Object this$descricao = this.getDescricao();
        final Object other$descricao = other.getDescricao();
        if (this$descricao == null ? other$descricao != null : !this$descricao.equals(other$descricao)) return false;
        // BigDecimal.equals also compares scale, so an icms of 1.0 does not equal one of 1.00 even
        // though their values match. The same holds for every amount compared below.
        final Object this$icms = this.getIcms();
        final Object other$icms = other.getIcms();
        if (this$icms == null ? other$icms != null : !this$icms.equals(other$icms)) return false;
        final Object this$ipi = this.getIpi();
        final Object other$ipi = other.getIpi();
        if (this$ipi == null ? other$ipi != null : !this$ipi.equals(other$ipi)) return false;
        final Object this$pis = this.getPis();
        final Object other$pis = other.getPis();
        if (this$pis == null ? other$pis != null : !this$pis.equals(other$pis)) return false;
        final Object this$cofins = this.getCofins();
        final Object other$cofins = other.getCofins();
        if (this$cofins == null ? other$cofins != null : !this$cofins.equals(other$cofins)) return false;
        final Object this$irrf = this.getIrrf();
        final Object other$irrf = other.getIrrf();
        if (this$irrf == null ? other$irrf != null : !this$irrf.equals(other$irrf)) return false;
        final Object this$iss = this.getIss();
        final Object other$iss = other.getIss();
        if (this$iss == null ? other$iss != null : !this$iss.equals(other$iss)) return false;
        final Object this$contrsoc = this.getContrsoc();
        final Object other$contrsoc = other.getContrsoc();
        if (this$contrsoc == null ? other$contrsoc != null : !this$contrsoc.equals(other$contrsoc)) return false;
        final Object this$impsimples = this.getImpsimples();
        final Object other$impsimples = other.getImpsimples();
        if (this$impsimples == null ? other$impsimples != null : !this$impsimples.equals(other$impsimples))
            return false;
        final Object this$subtotimp = this.getSubtotimp();
        final Object other$subtotimp = other.getSubtotimp();
        if (this$subtotimp == null ? other$subtotimp != null : !this$subtotimp.equals(other$subtotimp)) return false;
        final Object this$acrescfin = this.getAcrescfin();
        final Object other$acrescfin = other.getAcrescfin();
        if (this$acrescfin == null ? other$acrescfin != null : !this$acrescfin.equals(other$acrescfin)) return false;
        final Object this$despop = this.getDespop();
        final Object other$despop = other.getDespop();
        if (this$despop == null ? other$despop != null : !this$despop.equals(other$despop)) return false;
        final Object this$outros = this.getOutros();
        final Object other$outros = other.getOutros();
        if (this$outros == null ? other$outros != null : !this$outros.equals(other$outros)) return false;
        final Object this$comissao = this.getComissao();
        final Object other$comissao = other.getComissao();
        if (this$comissao == null ? other$comissao != null : !this$comissao.equals(other$comissao)) return false;
        final Object this$subtotenc = this.getSubtotenc();
        final Object other$subtotenc = other.getSubtotenc();
        if (this$subtotenc == null ? other$subtotenc != null : !this$subtotenc.equals(other$subtotenc)) return false;
        final Object this$totencarg = this.getTotencarg();
        final Object other$totencarg = other.getTotencarg();
        if (this$totencarg == null ? other$totencarg != null : !this$totencarg.equals(other$totencarg)) return false;
        return true;
    }

    /**
     * Returns true for any instance of this type or a subclass. A subclass that adds fields to
     * equals should override this method so that it returns true only for its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FatEncargoPadrao;
    }

    /**
     * Folds the same nineteen fields that equals reads, in the same order, so objects equal under
     * equals always hash alike. The hash follows the current field values and therefore changes
     * whenever any of them is set.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash. A null field
        // adds 43 in its place.
        final int PRIME = 59;
        // Worked example: with id and cadFilialId both null, result goes 1 → 1*59+43 = 102 →
        // 102*59+43 = 6061. Later steps overflow int and wrap around silently, which leaves the
        // hash valid.
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $cadFilialId = this.getCadFilialId();
        result = result * PRIME + ($cadFilialId == null ? 43 : $cadFilialId.hashCode());
        final Object $descricao = this.getDescricao();
        result = result * PRIME + ($descricao == null ? 43 : $descricao.hashCode());
        final Object $icms = this.getIcms();
        // BigDecimal.hashCode depends on scale just as equals does, so 1.0 and 1.00 give different
        // hashes, consistent with equals treating them as different.
        result = result * PRIME + ($icms == null ? 43 : $icms.hashCode());
        final Object $ipi = this.getIpi();
        result = result * PRIME + ($ipi == null ? 43 : $ipi.hashCode());
        final Object $pis = this.getPis();
        result = result * PRIME + ($pis == null ? 43 : $pis.hashCode());
        final Object $cofins = this.getCofins();
        result = result * PRIME + ($cofins == null ? 43 : $cofins.hashCode());
        final Object $irrf = this.getIrrf();
        result = result * PRIME + ($irrf == null ? 43 : $irrf.hashCode());
        final Object $iss = this.getIss();
        result = result * PRIME + ($iss == null ? 43 : $iss.hashCode());
        final Object $contrsoc = this.getContrsoc();
        result = result * PRIME + ($contrsoc == null ? 43 : $contrsoc.hashCode());
        final Object $impsimples = this.getImpsimples();
        result = result * PRIME + ($impsimples == null ? 43 : $impsimples.hashCode());
        final Object $subtotimp = this.getSubtotimp();
        result = result * PRIME + ($subtotimp == null ? 43 : $subtotimp.hashCode());
        final Object $acrescfin = this.getAcrescfin();
        result = result * PRIME + ($acrescfin == null ? 43 : $acrescfin.hashCode());
        final Object $despop = this.getDespop();
        result = result * PRIME + ($despop == null ? 43 : $despop.hashCode());
        final Object $outros = this.getOutros();
        result = result * PRIME + ($outros == null ? 43 : $outros.hashCode());
        final Object $comissao = this.getComissao();
        result = result * PRIME + ($comissao == null ? 43 : $comissao.hashCode());
        final Object $subtotenc = this.getSubtotenc();
        result = result * PRIME + ($subtotenc == null ? 43 : $subtotenc.hashCode());
        final Object $totencarg = this.getTotencarg();
        result = result * PRIME + ($totencarg == null ? 43 : $totencarg.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists the own fields only, not the inherited filial. Each BigDecimal prints through its
        // toString, and a null amount prints as the text null.
        return "FatEncargoPadrao(id=" + this.getId() + ", descricao=" + this.getDescricao() + ", cadFilialId=" + this.getCadFilialId() + ", icms=" + this.getIcms() + ", ipi=" + this.getIpi() + ", pis=" + this.getPis() + ", cofins=" + this.getCofins() + ", irrf=" + this.getIrrf() + ", iss=" + this.getIss() + ", contrsoc=" + this.getContrsoc() + ", impsimples=" + this.getImpsimples() + ", subtotimp=" + this.getSubtotimp() + ", acrescfin=" + this.getAcrescfin() + ", despop=" + this.getDespop() + ", outros=" + this.getOutros() + ", comissao=" + this.getComissao() + ", subtotenc=" + this.getSubtotenc() + ", totencarg=" + this.getTotencarg() + ")";
    }

    /**
     * Used by the persistence layer and by callers building field by field. It keeps the field
     * initializers, so id is 0, contrsoc is null and the other amounts are zero.
     */
    public FatEncargoPadrao() {
    }

    @ConstructorProperties({"id", "descricao", "cadFilialId", "icms", "ipi", "pis", "cofins", "irrf", "iss", "contrsoc", "impsimples", "subtotimp", "acrescfin", "despop", "outros", "comissao", "subtotenc", "totencarg"})
    public FatEncargoPadrao(final Integer id, final String descricao, final Integer cadFilialId, final BigDecimal icms, final BigDecimal ipi, final BigDecimal pis, final BigDecimal cofins, final BigDecimal irrf, final BigDecimal iss, final BigDecimal contrsoc, final BigDecimal impsimples, final BigDecimal subtotimp, final BigDecimal acrescfin, final BigDecimal despop, final BigDecimal outros, final BigDecimal comissao, final BigDecimal subtotenc, final BigDecimal totencarg) {
        // Assigns every field directly, including nulls, so none of the field initializers survive
        // this constructor.
        this.id = id;
        this.descricao = descricao;
        this.cadFilialId = cadFilialId;
        this.icms = icms;
        this.ipi = ipi;
        this.pis = pis;
        this.cofins = cofins;
        this.irrf = irrf;
        this.iss = iss;
        this.contrsoc = contrsoc;
        this.impsimples = impsimples;
        this.subtotimp = subtotimp;
        this.acrescfin = acrescfin;
        this.despop = despop;
        this.outros = outros;
        this.comissao = comissao;
        this.subtotenc = subtotenc;
        this.totencarg = totencarg;
    }

    /**
     * Collects values one at a time and hands them to the all-arguments constructor in build().
     * Setters can be called in any order, and a later call for the same field replaces the earlier
     * value.
     */
    public static class FatEncargoPadraoBuilder {
        /**
         * Starts null, unlike the entity's own id initializer of 0, so an entity built without an
         * id call has a null id.
         */
        private Integer id;
        private String descricao;
        private Integer cadFilialId;
        private BigDecimal icms;
        private BigDecimal ipi;
        private BigDecimal pis;
        private BigDecimal cofins;
        private BigDecimal irrf;
        private BigDecimal iss;
        private BigDecimal contrsoc;
        private BigDecimal impsimples;
        private BigDecimal subtotimp;
        private BigDecimal acrescfin;
        private BigDecimal despop;
        private BigDecimal outros;
        private BigDecimal comissao;
        private BigDecimal subtotenc;
        private BigDecimal totencarg;

        /**
         * Package-private, so code outside this package gets a builder only through
         * FatEncargoPadrao.builder().
         */
        FatEncargoPadraoBuilder() {
        }

        /**
         * Each setter stores its value and returns this same builder, which lets calls chain
         * without creating new objects.
         */
        public FatEncargoPadrao.FatEncargoPadraoBuilder id(final Integer id) {
            this.id = id;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder descricao(final String descricao) {
            this.descricao = descricao;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder cadFilialId(final Integer cadFilialId) {
            this.cadFilialId = cadFilialId;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder icms(final BigDecimal icms) {
            this.icms = icms;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder ipi(final BigDecimal ipi) {
            this.ipi = ipi;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder pis(final BigDecimal pis) {
            this.pis = pis;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder cofins(final BigDecimal cofins) {
            this.cofins = cofins;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder irrf(final BigDecimal irrf) {
            this.irrf = irrf;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder iss(final BigDecimal iss) {
            this.iss = iss;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder contrsoc(final BigDecimal contrsoc) {
            this.contrsoc = contrsoc;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder impsimples(final BigDecimal impsimples) {
            this.impsimples = impsimples;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder subtotimp(final BigDecimal subtotimp) {
            this.subtotimp = subtotimp;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder acrescfin(final BigDecimal acrescfin) {
            this.acrescfin = acrescfin;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder despop(final BigDecimal despop) {
            this.despop = despop;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder outros(final BigDecimal outros) {
            this.outros = outros;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder comissao(final BigDecimal comissao) {
            this.comissao = comissao;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder subtotenc(final BigDecimal subtotenc) {
            this.subtotenc = subtotenc;
            return this;
        }

        public FatEncargoPadrao.FatEncargoPadraoBuilder totencarg(final BigDecimal totencarg) {
            this.totencarg = totencarg;
            return this;
        }

        /**
         * Passes the collected values positionally, in the order the constructor declares. Every
         * call creates a new entity, and later changes to the builder do not reach entities it has
         * already built.
         */
        public FatEncargoPadrao build() {
            return new FatEncargoPadrao(id, descricao, cadFilialId, icms, ipi, pis, cofins, irrf, iss, contrsoc, impsimples, subtotimp, acrescfin, despop, outros, comissao, subtotenc, totencarg);
        }

        @Override
        public String toString() {
            // Prints the builder's pending values, so an unset field shows as null here even
            // though the no-arg entity would start it at 0 or zero.
            return "FatEncargoPadrao.FatEncargoPadraoBuilder(id=" + this.id + ", descricao=" + this.descricao + ", cadFilialId=" + this.cadFilialId + ", icms=" + this.icms + ", ipi=" + this.ipi + ", pis=" + this.pis + ", cofins=" + this.cofins + ", irrf=" + this.irrf + ", iss=" + this.iss + ", contrsoc=" + this.contrsoc + ", impsimples=" + this.impsimples + ", subtotimp=" + this.subtotimp + ", acrescfin=" + this.acrescfin + ", despop=" + this.despop + ", outros=" + this.outros + ", comissao=" + this.comissao + ", subtotenc=" + this.subtotenc + ", totencarg=" + this.totencarg + ")";
        }
    }
}
