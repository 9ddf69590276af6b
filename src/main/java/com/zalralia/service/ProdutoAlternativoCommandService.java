/*
 * Persists and removes ProdutoAlternativo records through ProdutoAlternativoRepository, and can
 * blank a matched barcode on the linked FatProduto through FatProdutoCommandService. The save
 * methods first look for an existing row, by id when it is positive and otherwise by
 * codigoAlternativo. They then merge the incoming command into that row, or into a new object, and
 * save with an immediate flush, so the returned entity is the merged target and not the command
 * itself. The filial-scoped variants also use the filial id, so a row owned by another filial is
 * neither overwritten nor deleted.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.ProdutoAlternativo;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.ProdutoAlternativoRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ProdutoAlternativoCommandService {
	
	@Lazy
	@Inject
	private ProdutoAlternativoRepository produtoAlternativoRepository;
	
	@Lazy
	@Inject
	private FatProdutoCommandService fatProdutoCommandService;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	
	public ProdutoAlternativo create(){
		return new ProdutoAlternativo();
	}
	
	public ProdutoAlternativo saveOrUpdate(ProdutoAlternativo command){
		
		ProdutoAlternativo target = new ProdutoAlternativo();
		// An id of zero or less marks a new record; the alternate code then acts as a natural key,
		// so resending the same code updates the existing row instead of adding a second one.
		if (command.getId() > 0)
			target = this.produtoAlternativoRepository.findById(command.getId()).orElse(target);
		else {
			Optional<ProdutoAlternativo> val = this.produtoAlternativoRepository.findByCodigoAlternativo(command.getCodigoAlternativo());
			target = val.isPresent() ? val.get() : target;
		}
		
		return this.produtoAlternativoRepository.saveAndFlush(target.merge(command));
	}

	public ProdutoAlternativo saveOrUpdate(int filialId, ProdutoAlternativo command){

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		
		// The fallback target is built from the filial loaded here, and the command is given the
		// same filial before the merge.
		ProdutoAlternativo target = new ProdutoAlternativo(cadFilial.get());
		command.setFilial(cadFilial.get());
		
		if (command.getId() > 0) {
			target = this.produtoAlternativoRepository.findById(command.getId()).orElse(target);
			// equals boxes filialId, so the ids are compared by value; for example, a stored row
			// of filial 3 sent with filialId 5 throws.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		else {
			Optional<ProdutoAlternativo> val = this.produtoAlternativoRepository.findByCodigoAlternativo(command.getCodigoAlternativo());
			target = val.isPresent() ? val.get() : target;
			// A row found by code that belongs to another filial is refused rather than reused.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		
		return this.produtoAlternativoRepository.saveAndFlush(target.merge(command));
	}


	public ProdutoAlternativo desmapear(int filialId, ProdutoAlternativo produtoAlternativo) {
    	FatProduto produto = produtoAlternativo.getProduto();
		if (produtoAlternativo.getId() > 0){
			// The delete is scoped to the filial; a count of 0 means no row with this id belongs
			// to it, and the object is returned untouched.
			long l = this.produtoAlternativoRepository.deleteByFilialIdAndId(filialId, produtoAlternativo.getId());
			if (l == 0l)
				return produtoAlternativo;
		}
		// Clearing id and product leaves a detached, unmapped object that the caller can resend as
		// new.
		produtoAlternativo.setId(0);
		produtoAlternativo.setProduto(null);
		return produtoAlternativo;
	}
	
	public boolean desmapear(ProdutoAlternativo produtoAlternativo, NFNotaInfoItem item) {
    	FatProduto produto = produtoAlternativo.getProduto();
		if (produtoAlternativo.getId() > 0){
			// This variant deletes the entity itself, with no filial scope.
			this.produtoAlternativoRepository.delete(produtoAlternativo);
		}
		// StringUtils.containsIgnoreCase is false when either value is null; otherwise it matches
		// when the item's barcode appears anywhere in codigobarra1, and on a match that field is
		// blanked and saved.
		if (StringUtils.containsIgnoreCase(produto.getCodigobarra1(), item.getProduto().getCodigoDeBarras())){
			produto.setCodigobarra1("");
			this.fatProdutoCommandService.saveOrUpdate(produto);
		}
		return true;
	}

	public boolean delete(Integer id) {
		try{
			// Any exception from the delete is reported as false instead of thrown.
			this.produtoAlternativoRepository.deleteById(id);
		}catch(Exception e){
			return false;
		}
		return true;
	}	
	
}
