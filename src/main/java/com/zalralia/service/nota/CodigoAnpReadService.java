/*
 * Reads the ANP product code table from a CSV under META-INF into CodigosAnpCSV rows and finds a
 * row by its code. Nothing is cached, so every read call, and therefore every getByCodigoAnp
 * lookup, opens and parses the whole file again.
 */
package com.zalralia.service.nota;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.ClassPathResource;

public class CodigoAnpReadService {

  private int progress = 0;
  public List<CodigosAnpCSV> read(Module... modules){
    List<CodigosAnpCSV> codigosAnpCSVS = new ArrayList<>();
    CsvSchema bootstrapSchema = CsvSchema.emptySchema().withHeader().withColumnSeparator(';');
    ObjectMapper mapper = new CsvMapper();
    // A null varargs array is skipped; each given module is registered before the reader is built,
    // so its handlers apply to the parse.
    if(modules != null)
      Arrays.asList(modules).forEach(module -> mapper.registerModule(module));
    ClassPathResource resource = new ClassPathResource("/META-INF/T012-Codigos_de_produtos_20180402.csv");
    try (InputStream in = resource.getInputStream()) {
      MappingIterator<CodigosAnpCSV> list = mapper
              .readerFor(new TypeReference<CodigosAnpCSV>() {})
              .with(bootstrapSchema)
              .readValues(IOUtils.toString(in, Charset.forName("ISO-8859-1")));
      list
              .forEachRemaining(val -> codigosAnpCSVS.add(val));
    } catch (Exception e) {
      // Any failure is only printed, so callers get the rows read before it, possibly none.
      e.printStackTrace();
    }
    return codigosAnpCSVS;
  }

  public CodigosAnpCSV getByCodigoAnp(String cod){
      // The query is trimmed but the stored codes are not. findAny on a parallel stream may return
      // any of several matching rows, and a null cod throws NullPointerException at trim.
      return read()
              .parallelStream()
              .filter(codigosAnpCSV -> codigosAnpCSV.getCodigo().equalsIgnoreCase(cod.trim()))
              .findAny().orElseThrow(() -> new IllegalArgumentException("Codigo ANP:"+cod+" nao encontrado verifique"));
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

}
