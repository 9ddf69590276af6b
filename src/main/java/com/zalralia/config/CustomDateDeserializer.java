/*
 * Jackson deserializer that turns a JSON text value into a java.util.Date by trying a fixed list
 * of patterns in order and returning the first successful parse. Patterns with a time part come
 * before the date-only ones; putting "yyyy-MM-dd" first could let it match just the leading date
 * of a timestamp.
 */
package com.zalralia.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.time.FastDateFormat;

public class CustomDateDeserializer  extends JsonDeserializer<Date>{
	private static final long serialVersionUID = 1L;
	/**
	 * FastDateFormat instances are immutable and thread-safe, so one static list can serve every
	 * call; getInstance(pattern) uses the default time zone and locale.
	 */
	private static final List<FastDateFormat>formats=Arrays.asList(FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
									,FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS")
									,FastDateFormat.getInstance("yyyy-MM-dd")
									,FastDateFormat.getInstance("dd-MM-YYYY")
									,FastDateFormat.getInstance("dd/MM/YYYY"));
	
    /**
     * Converts a String into a {@link Date}, trying each known format in turn
     */
    @Override
    @SneakyThrows
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
       
    	for (FastDateFormat format : formats) {
    	    try{
    	        // A fresh Calendar per attempt means a partial failed parse cannot leak fields
    	        // into the next pattern. Clearing it makes unparsed fields zero instead of the
    	        // current time. Non-lenient mode rejects out-of-range values such as month 13
    	        // instead of rolling them over.
    	        Calendar cal = Calendar.getInstance(format.getTimeZone(), format.getLocale());
    	        cal.clear();
    	        cal.setLenient(false);
    	        // Parsing starts at offset 0; a true result means this pattern succeeded, and any
    	        // exception is swallowed so the next pattern is tried.
    	        if (format.parse(p.getText(), new ParsePosition(0), cal)) {
    	            return cal.getTime();
    	        }
    	    }catch(Exception e){}
    	}
    	
        // Reached only when no pattern succeeded; @SneakyThrows lets this checked Exception escape
        // although the method does not declare it.
        throw new Exception("ERRO AO TENTAR CONVERTER A DATA:" + p.getText());
    }
}
