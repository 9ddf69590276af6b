/*
 * Reads NCM classification records (FatClassTipi) through the repository and builds new, unsaved
 * records from files on the classpath. getOne and pesquisa try several lookups in turn, and each
 * later lookup runs only when the one before it throws. readNcmAtu copies a CSV resource to a
 * temporary file and keeps only the lines whose first space-separated token is all digits.
 * toSaveFromJson combines two JSON resources into records, skipping NCM codes that are already
 * stored; the second source also skips codes the first source already produced.
 */
package com.zalralia.service.padrao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalralia.domain.adapter.NCM;
import com.zalralia.domain.adapter.NCMNomenclatura;
import com.zalralia.domain.adapter.TabelaNCM;
import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatClassTipiRepository;
import com.zalralia.service.DefaultQueryService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatClassTipiQueryService implements DefaultQueryService<FatClassTipi, Integer>{

	@Lazy
	@Inject
	private FatClassTipiRepository fatClassTipiRepository;
	
	// busca pelo NCM, depois pelo codigo e por fim pelo id
	@Override
	public FatClassTipi getOne(Integer id) {
		// Each stage throws when it finds nothing, because get() on an empty Optional throws, and
		// Try then moves to the next stage: NCM code as text (1234 becomes "1234"), then codigo,
		// then id. If all three fail, the result is null.
		return 
			Try.ofFailable(
					() -> fatClassTipiRepository.findByCodigoNcm(id+"").stream().findFirst().get()
				).orElseTry(()-> fatClassTipiRepository.findByCodigo(id).get()
				).orElseTry(() -> fatClassTipiRepository.findById(id).get()).orElse(null);
	}
	
	/**
	 * Delegates to getOne, so the same fallback order applies and the result is null when nothing
	 * matches.
	 */
	public FatClassTipi get(Integer identifier) {
		return this.getOne(identifier);
	}

	public Page<FatClassTipi> lista(PageRequest pageRequest) {
		return fatClassTipiRepository.findAll(pageRequest);
	}

	public Page<FatClassTipi> pesquisa(String search, PageRequest pageRequest) {
		
		// Only digit-only text tries the exact NCM and codigo matches; any other text goes
		// straight to the full search below.
		if (StringUtils.isNumeric(search)){
			// A failed NCM lookup falls through to codigo. Integer.valueOf throws for digit
			// strings beyond int range, such as "9999999999", and Try turns that into
			// Optional.empty.
			Optional<FatClassTipi> fatClassTipi = 
			Try.ofFailable(
					() -> Optional.of(fatClassTipiRepository.findByCodigoNcm(search).stream().findFirst().get())
				).orElseTry(()-> fatClassTipiRepository.findByCodigo(Integer.valueOf(search))
				).orElse(Optional.empty());
			if (fatClassTipi.isPresent()){
				// A single exact match comes back as a one-element page, and the paging in
				// pageRequest is not applied.
				return new PageImpl<FatClassTipi>(Arrays.asList(fatClassTipi.get()));
			}
		}
		// Reached by non-numeric text and by numeric text with no exact match; the repository
		// receives the text upper-cased.
		return fatClassTipiRepository.findBySearch(search.toUpperCase(), pageRequest);
	}
	
	public Page<FatClassTipi> findByVersao(PageRequest pageRequest) {
		return fatClassTipiRepository.findByVersao(pageRequest);		
	}
	
	public List<FatClassTipi> findByVersao(String versao) {
		return fatClassTipiRepository.findByVersao(versao);		
	}

	public long countByVersao(String versao) {
		return fatClassTipiRepository.countByVersao(versao);		
	}
	
	
	public List<FatClassTipi> findByCodigoNcmIn(List<String> ncms) {

		return fatClassTipiRepository.findByCodigoNcmIn(ncms);
	}
	
	
	public Optional<FatClassTipi> getByCodigo(Integer codigo) {

		return fatClassTipiRepository.findByCodigo(codigo);
	}

	public Optional<FatClassTipi> getByCodigoNcm(String codigo) {

		// Several records can share an NCM code; only the first one returned is used here, and
		// toSaveFromJson uses it to detect codes already stored.
		return fatClassTipiRepository.findByCodigoNcm(codigo).stream().findFirst();
	}
	

	/**
	 * Le o CSV de correlacao de NCM e devolve as linhas iniciadas por codigo numerico.
	 */
	public List<String> readNcmAtu() throws IOException {
		
		ClassPathResource resource = new ClassPathResource("/ncm_correlacao_2017_2022.csv");
		// The resource is copied to a temporary file with a random name, read whole, then deleted.
		File f = File.createTempFile(UUID.randomUUID().toString(), ".csv");
		try (InputStream in = resource.getInputStream()) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Each line is split on spaces and kept only when its first token is all digits, so header
		// or text lines are dropped. Collecting an ordered parallel stream with toList keeps the
		// file order.
		List<String> lines= 
				FileUtils.readLines(f, "UTF-8").parallelStream()
				.filter(s -> StringUtils.isNumeric(StringUtils.split(s, " ")[0]))
				.collect(Collectors.toList());		
		Files.deleteIfExists(f.toPath());
		
		return lines;
	}
	
	

	public List<FatClassTipi> toSaveFromJson() throws IOException{
		
		ObjectMapper mapper = new ObjectMapper();
		
		ClassPathResource pathResource = new ClassPathResource("/tabela_ncm_2022_01042022.json");
		
		// The resource text is read into a String before the stream closes, and readValues
		// iterates over that String, so the iterator is still usable after the try block.
		MappingIterator<TabelaNCM> list;
		try (InputStream in = pathResource.getInputStream()) {
			list = mapper
				  .readerFor(new TypeReference<TabelaNCM>() {})
				  .readValues(IOUtils.toString(in, Charset.forName("UTF-8")));
		}
		
		ClassPathResource resource = new ClassPathResource("/ncm.json");
		
		NCM ncmJson;
		try (InputStream in = resource.getInputStream()) {
			ncmJson = mapper
				  .readerFor(new TypeReference<NCM>() {})
				  .readValue(IOUtils.toString(in, Charset.forName("UTF-8")));
		}
		
		// First pass: only nomenclature codes exactly 10 characters long become records. With the
		// dots removed, a dotted code such as "0101.21.00" becomes "01012100".
		ArrayList<FatClassTipi> ncms = 
				new ArrayList<FatClassTipi>(
						ncmJson.getNomenclaturas().parallelStream()
					.filter(ncmNomenclatura -> StringUtils.length(ncmNomenclatura.getCodigo())==10)
					.map(ncmNomenclatura -> {
						// An AtomicReference is used because a lambda can capture only effectively
						// final locals. The value stays "" when no parent is found, and trim later
						// removes the leading space this leaves.
						AtomicReference<String> desc = new AtomicReference<String>("");
						// descricoes genericas recebem como prefixo a descricao do capitulo
						if 	(StringUtils.containsAnyIgnoreCase(ncmNomenclatura.getDescricao(), new CharSequence[] {"OUTROS", "OUTRAS", "OUTRO", "OUTRA"})) {
							// The parent is the nomenclature whose code equals the first two
							// characters of this one, for example "01" for "0101.21.00".
							Optional<NCMNomenclatura> nomenclaturaPai =
										ncmJson.getNomenclaturas().parallelStream().filter(capitulo -> 
										capitulo.getCodigo().equalsIgnoreCase(
												StringUtils.substring(ncmNomenclatura.getCodigo(), 0, 2))).findFirst();
									nomenclaturaPai.ifPresent(pai -> {
										desc.set(pai.getDescricao());});
						}
						FatClassTipi fatClassTipi = new FatClassTipi();
						String ncm = StringUtils.replaceChars(ncmNomenclatura.getCodigo(), ".", ""); 
								// Codes already stored map to null, and the nonNull filter removes
								// them. This runs one repository query per nomenclature.
								if (this.getByCodigoNcm(ncm).isPresent()) {
									return null;
								}
								// The parent description and this description are joined, dashes
								// are removed, then the text is trimmed and upper-cased. For
								// example, "Animais vivos" and "-- Outros" become "ANIMAIS VIVOS
								// OUTROS".
								String descricao = StringUtils.upperCase(
										StringUtils.trim( StringUtils.replaceChars( desc.get()+" "+ncmNomenclatura.getDescricao(), "-", "") ));								
								fatClassTipi.setCodigoNcm(ncm);
								fatClassTipi.setDescricao(StringUtils.stripAccents(descricao));
								// Dates use dd/MM/yyyy, and unparseable or null text yields null.
								// A new SimpleDateFormat is built for each parse because instances
								// are not thread-safe and this runs in a parallel stream.
								fatClassTipi
										.setVigenciaInicio( Try.ofFailable(() -> 
																  new SimpleDateFormat("dd/MM/yyyy").parse(ncmNomenclatura.getDataInicio())).orElse(null));
								
								fatClassTipi
										.setVigenciaFim( Try.ofFailable(() -> 
																 new SimpleDateFormat("dd/MM/yyyy").parse(ncmNomenclatura.getDataFim())).orElse(null));
								
								return fatClassTipi;
							} )
					.filter(Objects::nonNull)
					.collect(Collectors.toList())
						);		
							
		// Second pass over TabelaNCM entries, in sequence. A code is added only if it is neither
		// stored nor already collected, so descriptions from the first pass take precedence.
		list.forEachRemaining(tabelaNCM -> {
			FatClassTipi fatClassTipi = new FatClassTipi();
			String ncm = StringUtils.replaceChars(tabelaNCM.getNcm(), ".", ""); 
			if ( ! this.getByCodigoNcm(ncm).isPresent()) {				
				fatClassTipi.setCodigoNcm(ncm);
				// The description is the dot-free code itself.
				fatClassTipi.setDescricao(StringUtils.stripAccents(ncm));
				fatClassTipi
					.setVigenciaInicio( Try.ofFailable(() -> 
										  new SimpleDateFormat("dd/MM/yyyy").parse(tabelaNCM.getInicioDeVigencia())).orElse(null));
				
				fatClassTipi
					.setVigenciaFim( Try.ofFailable(() -> 
											 new SimpleDateFormat("dd/MM/yyyy").parse(tabelaNCM.getFimDeVigencia())).orElse(null));
				// Only records from this pass get a default unit.
				fatClassTipi.setUnidadePadrao(tabelaNCM.getUtribParaExp());

				// Scans all collected records for each entry. ncms is appended only from this
				// sequential loop; the parallel stream only reads it.
				if ( ! ncms.parallelStream()
					 .filter(coletado -> coletado.getCodigoNcm().equalsIgnoreCase(ncm))
					 .findFirst().isPresent()		
						) {
					ncms.add(fatClassTipi);					
				}
			}				
		});
		
		// Nothing is persisted here; the caller must save the returned records.
		return ncms;
	}

}
