/*
 * Writes BlackList records and applies contract and due-date changes to them. Every save path
 * resolves its target the same way: a fresh entity, replaced first by the id match and then by the
 * codigo match. For existing records, the contract variants update only a few fields and store
 * signed files through CadArquivoCommandService or as attachments through
 * BlackListAnexosCommandService. New records go through mergeToRegister instead. changeVcto pushes
 * due dates forward based on financial entries, matched to records by their cleaned registration
 * number.
 */
package com.zalralia.service;

import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.BlackListAnexos;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.repository.empresa.BlackListRepository;
import com.zalralia.utils.Infokaw;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.codec.binary.Base64;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Service
public class BlackListCommandService {

	@Lazy
	@Inject
	private BlackListRepository blackListRepository;

	@Lazy
	@Inject
	private CadArquivoCommandService cadArquivoCommandService;
	
	@Lazy
	@Inject
	private BlackListAnexosQueryService blackListAnexosQueryService;
	
	@Inject
	private BlackListAnexosCommandService blackListAnexosCommandService;

	/**
	 * The codigo lookup runs last, so codigo decides the target. For example, a command with id 5
	 * whose codigo belongs to row 9 is merged into row 9.
	 */
	public BlackList saveOrUpdate(BlackList command) {
		BlackList target = new BlackList();
		if (command.getId() > 0) {
			target = blackListRepository.findById(command.getId()).orElse(target);
		}

		Optional<BlackList> exists = blackListRepository.findByCodigo(command.getCodigo());
		if (exists.isPresent()) {
			target = exists.get();
		}

		return blackListRepository.saveAndFlush(target.merge(command));

	}
	
	/**
	 * For each entry, the candidate due date is the entry's own due date plus 35 days. It replaces
	 * the stored due date only when it is later. For example, with a stored due date 30 days after
	 * the entry's, the record moves to the entry's date plus 35 at start of day; with 40 days it
	 * is left unchanged. Missing records and missing due dates are only logged. The method returns
	 * true whenever the loop completes.
	 */
	public boolean changeVcto(List<FinancRp> financRps){
		
		financRps.forEach(val -> {
			String cnpj = Infokaw.limpaStringNumerica(val.getCadastro().getInscricaoFederal());
			Optional<BlackList> byCodigo = blackListRepository.findByCodigo(cnpj);
			if(byCodigo.isPresent()) {
				LocalDateTime vencimento = byCodigo.get().getVencimento();
				if(vencimento!=null) {
					LocalDate plusDays = val.getVctoLocalDate().plusDays(35);
					// isAfter is strict, so a candidate equal to the stored date is treated as not
					// later and nothing is saved.
					if(plusDays.isAfter(vencimento.toLocalDate())){	
							byCodigo.get().setVencimento(plusDays.atStartOfDay());
	
							System.out.println("ATUALIZANDO:" +cnpj+" DATA DE VCTO: "+  vencimento  +  " PARA >>>" + byCodigo.get().getVencimento());
							blackListRepository.saveAndFlush(byCodigo.get());
						} else {
							System.out.println("VCTO POSTERIOR ENCONTRADO P/:" +cnpj+ " " + val.getCadastro().getNomeFantasia());
						}
				}else {
					System.out.println("NENHUM VCTO ENCONTRADO P/:" +cnpj+" "+ val.getCadastro().getNomeFantasia());
				}
			}else {
				System.out.println("NENHUM BLACKLIST ENCONTRADO P/:" +cnpj+" "+ val.getCadastro().getNomeFantasia());
			}
		});
		
		return true;
	}

	/**
	 * For an existing codigo, only the last login, users and the latest signed locador contract
	 * are updated; other fields of the command are ignored. The contract is null when none exists.
	 * New records go through mergeToRegister. One transaction, so the saved record returned is the
	 * one that carries the (not stored) contract.
	 */
	@Transactional
	public BlackList saveOrUpdate2(BlackList command) {
		BlackList target = new BlackList();
		if (command.getId() > 0) {
			target = blackListRepository.findById(command.getId()).orElse(target);
		}

		Optional<BlackList> exists = blackListRepository.findByCodigo(command.getCodigo());
		if (exists.isPresent()) {
			target = exists.get();
			target.setUltimoLogin(LocalDateTime.now());
			target.setUsers(command.getUsers());
			target.setUltimoContrato(blackListAnexosQueryService.findByBlackListCodigoAndAnexoStatusAndAnexoTipo(exists.get().getCodigo(), 
					                                 BlackListAnexoStatus.ASSINADO, BlackListAnexoTipo.CONTRATO_ASSINADO_LOCADOR, PageRequest.of(0, 1, Sort.Direction.DESC, "id")).stream()
					                                 .findFirst().map(BlackListAnexos::getCadArquivo)
	                                                 .orElse(null));
			return blackListRepository.saveAndFlush(target);
		}
		

		return blackListRepository.saveAndFlush(target.mergeToRegister(command));

	}
	
	/**
	 * For an existing codigo, updates the last login and assinaturaContrato. When the command
	 * carries a signed contract, it also stores that contract as a new CadArquivo, archives the
	 * previous locador-signed attachments and adds a CONTRATO_ASSINADO_LOCATARIO attachment.
	 */
	public BlackList saveOrUpdateContratoV2(BlackList command) {
		BlackList target = new BlackList();
		if (command.getId() > 0) {
			target = blackListRepository.findById(command.getId()).orElse(target);
		}

		Optional<BlackList> exists = blackListRepository.findByCodigo(command.getCodigo());
		if (exists.isPresent()) {
			target = exists.get();
			target.setUltimoLogin(LocalDateTime.now());
			
			if(command.containsUltimoContratoAssinado()) {
				CadArquivo assinado =  command.getUltimoContratoAssinado();
				assinado.setId(0);
				// arquivoToSend carries the file as Base64 text. The decoded bytes go into
				// arquivo, and the id and uuid are reset so the file is saved as a new record.
				assinado.setArquivo(Base64.decodeBase64(assinado.getArquivoToSend()));
				assinado.setUuid("");
				assinado = cadArquivoCommandService.saveOrUpdate(assinado);	
				
					// Every ASSINADO CONTRATO_ASSINADO_LOCADOR attachment of the codigo becomes
					// ARQUIVADO. Afterwards the newest-contract lookup in saveOrUpdate2 finds none
					// until signLastContrato runs again.
					blackListAnexosQueryService.findByBlackListCodigoAndAnexoStatusAndAnexoTipo(command.getCodigo(), 
							BlackListAnexoStatus.ASSINADO, BlackListAnexoTipo.CONTRATO_ASSINADO_LOCADOR)
					                           .forEach(blackListAnexos -> {
					                        	   blackListAnexos.setAnexoStatus(BlackListAnexoStatus.ARQUIVADO);
					                        	   blackListAnexosCommandService.saveOrUpdate(blackListAnexos);
					                           }
                     
					                            );
					
				
				// exists.get() is the same instance as target, so the new attachment points at the
				// record that is saved below.
				BlackListAnexos anexoAssinadoCliente = new BlackListAnexos(0, exists.get(), assinado, BlackListAnexoStatus.ASSINADO, BlackListAnexoTipo.CONTRATO_ASSINADO_LOCATARIO, "");
				blackListAnexosCommandService.saveOrUpdate(anexoAssinadoCliente);
			}
			
			target.setAssinaturaContrato(command.getAssinaturaContrato());
			return blackListRepository.saveAndFlush(target);
		}
		

		return blackListRepository.saveAndFlush(target.mergeToRegister(command));

	}
	
	/**
	 * Stores the client-signed file on the BlackList itself rather than as an attachment, and only
	 * while the record has none yet. A later submission leaves the stored file unchanged but still
	 * overwrites assinaturaContrato.
	 */
	public BlackList saveOrUpdateContrato(BlackList command) {
		BlackList target = new BlackList();
		if (command.getId() > 0) {
			target = blackListRepository.findById(command.getId()).orElse(target);
		}

		Optional<BlackList> exists = blackListRepository.findByCodigo(command.getCodigo());
		if (exists.isPresent()) {
			target = exists.get();
			target.setUltimoLogin(LocalDateTime.now());
			
			if(command.containsContratoAssinadoCliente() && !target.containsContratoAssinadoCliente()) {
				CadArquivo assinado =  command.getContratoAssinadoCliente();
				assinado.setId(0);
				assinado.setArquivo(Base64.decodeBase64(assinado.getArquivoToSend()));
				assinado.setUuid("");
				assinado = cadArquivoCommandService.saveOrUpdate(assinado);	
				target.setContratoAssinadoCliente(assinado);
			}
			
			target.setAssinaturaContrato(command.getAssinaturaContrato());
			return blackListRepository.saveAndFlush(target);
		}
		

		return blackListRepository.saveAndFlush(target.mergeToRegister(command));

	}

	
	/**
	 * Saves one after another. The result list keeps the input order.
	 */
	public List<BlackList> saveOrUpdate(List<BlackList> list) {
		
		return list.stream()
				.map(blackList -> saveOrUpdate(blackList))
				.collect(Collectors.toList());
	}

	public BlackList create() {
		return new BlackList();
	}

	public List<BlackList> updateBlackListVcto(Integer filialId, List<BlackList> list) {
		
		List<BlackList> updated = new ArrayList<>();
		
		list.forEach(blackList -> {
			Optional<BlackList> byCodigo = blackListRepository.findByCodigo(blackList.getCodigo());
			if(byCodigo.isPresent()) {
				BlackList found = byCodigo.get();
			}
		});
		
		return updated;
		
	}

	/**
	 * Any exception thrown by deleteById is reported as false instead of being rethrown.
	 */
	public boolean delete(Integer id) {
		try {
			blackListRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			return false;
		}
		
	}


	
}
