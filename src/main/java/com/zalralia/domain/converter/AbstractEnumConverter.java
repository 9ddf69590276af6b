/*
 * Maps an enum to its upper-cased name for a JPA column and reads it back by a case-insensitive
 * name match.
 */
package com.zalralia.domain.converter;

import com.zalralia.monads.Try;

import java.util.Arrays;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply=true)
public abstract class AbstractEnumConverter<T extends Enum<T>> implements AttributeConverter<T, String> {
	private final Class<T> clazz;

	public AbstractEnumConverter(Class<T> clazz) {
		this.clazz = clazz;
	}
	@Override
	public String convertToDatabaseColumn(T e) {
		return Try.ofFailable(() -> e.name().toUpperCase()).orElse(null);
	}

	@Override
	public T convertToEntityAttribute(String dbData) {
		// Scans all constants; null or unmatched dbData finds nothing and yields null.
		return Arrays.asList(clazz.getEnumConstants()).parallelStream()
				.filter(t -> t.name().equalsIgnoreCase(dbData)).findFirst().orElse(null);
	}
}
