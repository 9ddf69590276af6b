package com.zalralia.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * Jackson deserializer for {@link LocalDateTime} that accepts several textual layouts, like
 * {@link CustomDateDeserializer} does for {@link java.util.Date}, and fails only when none of them
 * parses. Blank text gives null.
 */
public class LocalDatetimeDeserializer extends JsonDeserializer<LocalDateTime> {

	/**
	 * Order sets priority: the first parser that accepts the text wins. Zoned timestamps are moved
	 * to the system zone; a plain date gives the start of that day.
	 */
	private static final List<Function<String, LocalDateTime>> parsers = Arrays.asList(
			text -> LocalDateTime.parse(text, DateTimeFormatter.ISO_LOCAL_DATE_TIME),
			text -> OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
					.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
			text -> LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
			text -> LocalDate.parse(text, DateTimeFormatter.ISO_LOCAL_DATE).atStartOfDay(),
			text -> LocalDateTime.parse(text, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")),
			text -> LocalDate.parse(text, DateTimeFormatter.ofPattern("dd/MM/yyyy")).atStartOfDay(),
			text -> LocalDate.parse(text, DateTimeFormatter.ofPattern("dd-MM-yyyy")).atStartOfDay());

	/**
	 * Converts a String into a {@link LocalDateTime}, trying each known layout in turn.
	 */
	@Override
	public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String text = StringUtils.trim(p.getText());
		if (StringUtils.isBlank(text)) {
			return null;
		}
		// Parse failures are swallowed so the next layout gets a turn.
		for (Function<String, LocalDateTime> parser : parsers) {
			try {
				return parser.apply(text);
			} catch (Exception e) {
			}
		}
		// Reached only after every layout has rejected the text.
		return (LocalDateTime) ctxt.handleWeirdStringValue(LocalDateTime.class, text,
				"ERRO AO TENTAR CONVERTER A DATA:" + text);
	}
}
