/*
 * Lists and searches JKRel report definitions and produces PDF reports with JasperReports. rel
 * turns the getters of a JKRelOpcoes into a parameter map. When printSql is set, it also prints
 * the report's count and main SQL with the parameters written in as text. print then fills the
 * compiled report from the classpath with that map plus a logo path, over a connection from the
 * shared DataSource. getPdfFile writes the result to a temporary PDF. The text substitution in
 * format and formatedValue feeds only the printed SQL; the fill itself receives the map.
 */
package com.zalralia.service.padrao;

import com.zalralia.def.JKRelGrupo;
import com.zalralia.domain.adapter.JKRelOpcoes;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.padrao.JKRel;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.padrao.JKRelRepository;
import com.zalralia.service.DefaultQueryService;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.ReflectionUtils;

@Lazy
@Service
public class JKRelQueryService implements DefaultQueryService<JKRel, Integer> {

	@Lazy
	@Inject
	private JKRelRepository jKRelRepository;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;
	
	@Lazy
	@Inject
	private FatDoctoCQueryService fatDoctoCQueryService;
	
	@Lazy
	@Inject
	private DataSource dataSource;

	@Override
	public JKRel getOne(Integer id) {
		// Returns null when absent; findById below gives the Optional form.
		return jKRelRepository.findById(id).orElse(null);
	}

	public JKRel get(Integer id) {
		return getOne(id);
	}

	public Optional<JKRel> findById(Integer id) {
		return jKRelRepository.findById(id);
	}

	public List<JKRel> lista() {
		return jKRelRepository.findAll();
	}

	public Page<JKRel> lista(Pageable pageable) {
		return jKRelRepository.findAll(pageable);
	}

	public Page<JKRel> pesquisa(String search, PageRequest pageRequest) {

				// The term is upper-cased. A non-numeric term sends 0 as the numeric argument,
				// since Try absorbs the NumberFormatException. The false argument is passed
				// unchanged on every call.
				return jKRelRepository
						.findBySearch(
								StringUtils.upperCase(search),
								false,
								Try.ofFailable(() -> Integer.valueOf(search))
										.orElse(0), pageRequest);
	}

	public List<JKRel> findByGrupo(JKRelGrupo jkRelGrupo, Sort sort) {

		return jKRelRepository.findByGrupo(jkRelGrupo.getGrupo(), sort);
	}

	public File rel(JKRelOpcoes jkRelOpcoes) throws Exception {

		// Spring's getAllDeclaredMethods also returns methods declared on superclasses. Any of
		// them whose name contains "get" becomes a parameter; boolean "is" accessors such as
		// isPrintSql do not.
		Method[] allDeclaredMethods = ReflectionUtils
				.getAllDeclaredMethods(JKRelOpcoes.class);
		// Each key appears once, so a later getter mapping to the same name overwrites the earlier
		// value.
		Map<String, Object> value = new HashMap<String, Object>();
		
		// each getter becomes a report parameter named in UPPER_SNAKE_CASE
		Arrays.asList(allDeclaredMethods)
				.stream()
				.filter(s -> s.getName().contains("get")
						& !s.getName().contains("getClass")
						& !s.getName().contains("getOpImpressao"))
				.forEach(
						val -> {

							String name = val.getName();
							// Worked example: getDataInicial becomes dataInicial, splits into data
							// and Inicial, and is stored as DATA_INICIAL. A getter that throws or
							// needs arguments stores null through Try.
							char[] c = name.replaceFirst("get", "")
									.toCharArray();
							c[0] = Character.toLowerCase(c[0]);
							String field = new String(c);

							value.put(
									Arrays.stream(
											StringUtils
													.splitByCharacterTypeCamelCase(field))
											.collect(Collectors.joining("_"))
											.toUpperCase(),
									Try.ofFailable(() -> val.invoke(jkRelOpcoes))
											.orElse(null)
									);
						});

	// INICIO INFO SQL QUERY
	try {
		// Only JRException from this debug block is caught and printed. Any other exception, such
		// as an IOException from copying the file, leaves rel before the report is filled.
		if (jkRelOpcoes.isPrintSql()) {
			System.out.println("SQL P/ RELATÓRIO  "
					+ jkRelOpcoes.getOpImpressao().getNome() + ":");
			// The .jrxml source is copied to a temporary file because JRXmlLoader is given a path
			// here. For example, "vendas.jasper" becomes "vendas.jrxml".
			File targetFile = File.createTempFile(UUID.randomUUID()
					.toString(), ".jrxml");
			FileUtils
					.copyInputStreamToFile(
							new ClassPathResource(
									"/relatorios/jrxml/"
											+ jkRelOpcoes.getOpImpressao()
													.getNome()
													.replaceAll(".jasper",
															".jrxml"))
									.getInputStream(), targetFile);
	
			JasperDesign jasperDesign = JRXmlLoader.load(targetFile.getPath());
			// The design must declare a COUNT_QUERY variable with an initial value expression; its
			// text is the count SQL written as a quoted literal.
			JRVariable count = jasperDesign.getVariablesMap().get("COUNT_QUERY");
			// QUERY COUNT
			String countQuery = count.getInitialValueExpression().getText();
			System.out.println("COUNT QUERY");
			if (StringUtils.isNotBlank(countQuery)) {
				// DataSourceUtils joins the current Spring-managed connection when there is one,
				// and the finally block hands it back.
				Connection connection = DataSourceUtils.getConnection(dataSource);
				// Parameters are substituted before the outer quotes are stripped.
				countQuery = this.format(countQuery, value);
				// strips the quotes of the expression literal
				countQuery = countQuery.substring(1, countQuery.length() - 1);
				System.out.println(countQuery );
				try (PreparedStatement preparedStatement = connection
									.prepareStatement(countQuery);
					
					ResultSet resultSet = preparedStatement.executeQuery()) {
							
					// Only the first column of the first row is printed.
					if (resultSet.next())		
						System.out.println(resultSet.getLong(1));
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					DataSourceUtils.releaseConnection(connection, dataSource);
				}		
			}
			// QUERY Principal 
			this.refactor(jasperDesign.getQuery().getText(), value);
			// FIM INFO QUERY RELATÓRIO
		} // END if print sql
		
		
		
		} catch (JRException ex) {
			ex.printStackTrace();
		}

	// The fill runs whether printing SQL was off, succeeded, or failed with a JRException.
	return getPdfFile(print(jkRelOpcoes.getOpImpressao().getNome(), value));
}

	public JasperPrint print(String nomeRelatorio, Map parametros) throws Exception {
		// Compiled reports are read from relatorios/jasper/ on the classpath, and the stream is
		// closed in print's finally block.
		InputStream relatorio = new ClassPathResource("relatorios/jasper/"
				+ nomeRelatorio).getInputStream();

		// Falls back from the default of filial 1 to the first stored row, then to a new
		// FatParameter. Because orElse evaluates its argument first, findAll runs on every call.
		FatParameter fatParameter = fatParameterRepository
				.findByFatFilialPadrao(1).orElse(
						fatParameterRepository.findAll().stream().findFirst()
								.orElse(new FatParameter()));

		Optional<File> file = fatDoctoCQueryService.getLogoPadrao(Optional.empty());

		// The fallback path is used without checking that the file exists.
		if (!file.isPresent()) {
			file = Optional.of(new File(Infokaw.getUserPath()
					+ ".jkaw-upgrade/images/jkx-256px.png"));

		}

		// file is always present by this point, so LOGOTIPO always gets an absolute path and
		// replaces any LOGOTIPO value taken from the options.
		parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath()	: null);
		

		// The connection is released and the report stream closed even when the fill throws.
		Connection connection = DataSourceUtils.getConnection(dataSource);
		try {
			return JasperFillManager.fillReport(
					relatorio, parametros, connection);
		} finally {
			DataSourceUtils.releaseConnection(connection, dataSource);
			relatorio.close();
		}

	}
	
	public static File getPdfFile(JasperPrint impressao) throws IOException, JRException{
		// A random UUID prefix keeps concurrent reports from sharing a file name.
		File pdfFile = File.createTempFile(UUID.randomUUID().toString(), ".pdf");
		ZalraliaUtils.pdfPrinter(impressao, pdfFile);
		
		return pdfFile;
	}
	
	/**
	 * Same as above, but hands the whole list to ZalraliaUtils.pdfPrinterList for one output file.
	 */
	public static File getPdfFile(List<JasperPrint> list) throws IOException, JRException{
		File pdfFile = File.createTempFile(UUID.randomUUID().toString(), ".pdf");
		ZalraliaUtils.pdfPrinterList(list, pdfFile);
		
		return pdfFile;
	}
	
	/**
	 * Substitutes the parameters, prints the result between start and end markers, and returns it.
	 */
	public static String refactor(String query, Map<String, Object> map) {
		 query = JKRelQueryService.format(query, map);
	        
		System.out.println("-- INICIO SQL RELATÓRIO");
        System.out.println(query );
        System.out.println("-- FIM SQL RELATÓRIO");
        
        return query;
	}
	
	/**
	 * Plain text replacement for each map entry. A $P{KEY} with no entry in the map stays as
	 * written, and $P!{...} or $X{...} forms are not touched.
	 */
	private static String format(String query, Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            query = StringUtils.replace(query, "$P{" + entry.getKey() + "}", formatedValue(entry.getValue()));
        }
        return query;
    }
	
	/**
	 * Example: "it's" becomes 'it''s'. A Date, including its java.sql subclasses, becomes a quoted
	 * yyyy-MM-dd with the time dropped. null becomes the text null, and numbers use toString.
	 */
	public static String formatedValue(Object val) {	 
	        if (val instanceof String) {
	            // quotes inside the value are doubled so it stays a single SQL literal
	            return "'" + StringUtils.replace((String) val, "'", "''") + "'";
	        } else if (val instanceof Date) {
	            return "'" + new SimpleDateFormat("yyyy-MM-dd").format(val) + "'";
	        }
	        return val + "";
	    }
	 
}
