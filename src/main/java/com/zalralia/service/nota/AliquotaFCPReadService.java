/*
 * Loads the FCP rate table from TabelaFCP.csv into one static list shared by all callers, then
 * answers lookups on it. gellAllAliquotas fills the list under the class lock while it holds fewer
 * than 27 rows. getAliquotaFCPCVSByCodigo picks a row from that list, and getAliquotaByCodigo
 * parses the row's Aliq_1 text into a BigDecimal.
 */
package com.zalralia.service.nota;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;

public class AliquotaFCPReadService {

    private static List<AliquotaFCPCVS> aliquotaFCPCVS = new ArrayList<>();

    public static synchronized List<AliquotaFCPCVS> gellAllAliquotas() {

        // the table is loaded from the classpath until all 27 federative units are present
        if (aliquotaFCPCVS.size() < 27) {
            CsvSchema bootstrapSchema = CsvSchema.emptySchema().withHeader().withColumnSeparator(';');
            ObjectMapper mapper = new CsvMapper();
            ClassPathResource resource = new ClassPathResource("TabelaFCP.csv");

            // The file is decoded as ISO-8859-1, and any IOException, parse errors included, is
            // only printed, after which the rows read so far are returned.
            try (InputStream in = resource.getInputStream()) {
                mapper.readerFor(new TypeReference<AliquotaFCPCVS>() {
                })
                        .with(bootstrapSchema)
                        .readValues(IOUtils.toString(in, Charset.forName("ISO-8859-1")))
                        .forEachRemaining(val -> aliquotaFCPCVS.add((AliquotaFCPCVS) val));

            } catch (IOException e) {
                e.printStackTrace();
            }
            return aliquotaFCPCVS;
        } else {
            return aliquotaFCPCVS;
        }

    }

    /**
     * Matches codigo, ignoring case, against cUF as text (35 becomes "35") or against UF; the
     * first match wins, and no match throws IllegalArgumentException.
     */
    public static AliquotaFCPCVS getAliquotaFCPCVSByCodigo(String codigo) {
        return gellAllAliquotas()
                .stream().filter(aliquotaFCPCVS -> StringUtils.equalsIgnoreCase(aliquotaFCPCVS.getCUF() + "", codigo)
                        ||StringUtils.equalsIgnoreCase(aliquotaFCPCVS.getUF(), codigo))
                .findFirst().orElseThrow(
                        () -> new IllegalArgumentException("Aliquota FCP para codigo:" + codigo + " não existe!"));
    }

    public static BigDecimal getAliquotaByCodigo(String codigo) {
        return getAliquotaByCodigo(getAliquotaFCPCVSByCodigo(codigo));
    }

    public static BigDecimal getAliquotaByCodigo(AliquotaFCPCVS aliquotaFCPCVS) {
        // Returns null when Aliq_1 contains Max in any case. Otherwise it returns the second
        // colon-separated token, so "X:2" gives 2, while text without a colon makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        return !StringUtils.containsIgnoreCase(aliquotaFCPCVS.getAliq1(), "Max") ? new BigDecimal(StringUtils.split(aliquotaFCPCVS.getAliq1(), ":")[1]) :  null;
    }
}
