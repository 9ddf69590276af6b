/*
 * Saves FatGrupoProduto classification groups and their attached files. Before saving, a group
 * marked as parent loses its root, and a group whose root is itself is detached. The plain
 * saveOrUpdate also rejects a classification code already used by another parent, or by another
 * child of the same root. Each save is followed by fatGrupoProdutoQueryService.updateClassificacao
 * for the saved id. saveFile stores the bytes as a CadArquivo and links it to the group by uuid;
 * saveOrUpdateSync saves a list under one filial in parallel.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatGrupoProdutoRepository;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatGrupoProdutoCommandService {
	
	@Lazy
	@Inject
	private FatGrupoProdutoRepository fatGrupoprodutoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FatGrupoProdutoQueryService fatGrupoProdutoQueryService;

	@Lazy
	@Inject
	private CadArquivoCommandService cadArquivoCommandService;
	

	public FatGrupoProduto create() {
		return new FatGrupoProduto();
	}
	
	public FatGrupoProduto saveOrUpdate(FatGrupoProduto command) {
		FatGrupoProduto target = new FatGrupoProduto();
		// Only the uuid lookup depends on this condition; despite the indentation, the checks
		// below run for every command.
		if (StringUtils.isNotBlank(command.getUuid()))
			target = fatGrupoprodutoRepository.findByUuid(command.getUuid()).orElse(target);
			// Parent groups are top level, so any root sent with them is cleared before the
			// uniqueness checks.
			if (command.isParent())		
				command.setRoot(null);
					
			// For example, a group with id 7 and root id 7 has its root cleared instead of the
			// save failing.
			if (command.getRoot()!=null &&  Objects.equals(command.getRoot().getId(), command.getId())){
				System.out.println("Impossivel se auto-referenciar!");
				command.setRoot(null);
			}
			
			if (command.isParent()) {		
				// The current id is excluded from the count, so re-saving a parent with its own
				// code does not clash with itself.
				long count = fatGrupoprodutoRepository.countByClassificacaoCodeAndIdNotAndIsParent(command.getClassificacaoCode(), command.getId(), true);			
				if ( count > 0 )
					throw new IllegalArgumentException("Código de Classificacao["+command.getClassificacaoCode()+"] já existe!");				
			}else if (command.getRoot()!=null) {							
							// Child codes need only be unique within their root, so two roots may
							// each hold the same code.
							long count = fatGrupoprodutoRepository.countByRootIdAndClassificacaoCodeAndIdNot(command.getRoot().getId(), command.getClassificacaoCode(), command.getId());
							if (count>0) {
								throw new IllegalArgumentException("Código de Classificacao["+command.getClassificacaoCode()+"]\n já existe para o nível["+ command.getRoot().getDescricao()+"]!");
							}
			}		
			
			// updateClassificacao receives the id from the saved row; for a new group, that id
			// exists only after saveAndFlush.
			FatGrupoProduto grupoProduto = fatGrupoprodutoRepository.saveAndFlush(target.merge(command));
			fatGrupoProdutoQueryService.updateClassificacao(grupoProduto.getId());
			return grupoProduto;
	}

	
	
	public FatGrupoProduto saveOrUpdate(Integer filialId, FatGrupoProduto command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatGrupoProduto target = new FatGrupoProduto(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatGrupoprodutoRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
			
			// Unlike the plain saveOrUpdate, this path performs no classification code uniqueness
			// checks.
			if (command.isParent())		
				command.setRoot(null);
				if (command.getRoot()!=null && Objects.equals(command.getRoot().getId(), command.getId())){
					System.out.println("Impossivel se auto-referenciar!");
					command.setRoot(null);
				}
			
			FatGrupoProduto grupoProduto = fatGrupoprodutoRepository.saveAndFlush(target.merge(command));
			fatGrupoProdutoQueryService.updateClassificacao(grupoProduto.getId());
			return grupoProduto;
	}		
	
	public FatGrupoProduto anexarArquivo(FatGrupoProduto fatGrupoProduto, CadArquivo cadArquivo) {
		// An attachment counts as saved only with a non-blank uuid and an id other than 0;
		// otherwise the group is not changed and the exception names the file.
		if (!StringUtils.isBlank(cadArquivo.getUuid()) && cadArquivo.getId()!=0)
			fatGrupoProduto.setCadArquivoUUID(cadArquivo.getUuid());
		else
			throw new IllegalArgumentException("ANEXO["+cadArquivo.getNome()+"] NÃO SALVO! ");
		return this.saveOrUpdate(fatGrupoProduto);
	}


	public FatGrupoProduto saveFile(File file, FatGrupoProduto fatGrupoProduto) {
		Optional<CadArquivo> anexoFromGrupo = fatGrupoProdutoQueryService.findAnexoFromGrupo(Optional.ofNullable(fatGrupoProduto));
		// An attachment already linked to the group is reused, so a new file replaces its bytes
		// and name instead of adding another record.
		CadArquivo cadArquivo = anexoFromGrupo.orElse(cadArquivoCommandService.create());
		try {
			cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));
			cadArquivo.setNome(file.getName());
			cadArquivo = cadArquivoCommandService.saveOrUpdate(cadArquivo);
			// If the file service returns null, the group is returned unchanged and is not saved.
			if (cadArquivo == null)
				return fatGrupoProduto;

			String mimetype = Files.probeContentType(file.toPath());
			try {
				// The image flag is true only when the probed MIME type's first part is "image",
				// as in "image/png"; an unknown (null) type gives false.
				fatGrupoProduto.setCadArquivoImage(mimetype != null && mimetype.split("/")[0].equals("image"));
			} catch (Exception e) {
				fatGrupoProduto.setCadArquivoImage(false);
			}
			fatGrupoProduto.setCadArquivoUUID(cadArquivo.getUuid());
			fatGrupoProduto = this.saveOrUpdate(fatGrupoProduto);

		} catch (IOException e) {
			// IO errors from reading or probing the file are rethrown unchecked, so callers see no
			// checked IOException.
			throw new UncheckedIOException(e);
		}

		return fatGrupoProduto;
	}

	public void deleteById(Integer id) {
		fatGrupoprodutoRepository.deleteById(id);
	}
	
	public boolean delete(Integer id) {
		try {
			fatGrupoprodutoRepository.deleteById(id);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveOrUpdateSync(int filialId, List<FatGrupoProduto> list) {
		try {
			list.parallelStream().forEach(val -> {
				// Incoming ids are cleared before saving, so matching to existing rows goes
				// through the uuid lookup in saveOrUpdate.
				val.setId(null);
				try {
					this.saveOrUpdate(filialId, val);
				} catch (Exception e1) {
					System.out.println("ERRO AO ATUALIZAR FatGrupoProduto UUID: " + val.getUuid());
					e1.printStackTrace();
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
