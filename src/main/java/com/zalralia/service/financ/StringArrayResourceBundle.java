package com.zalralia.service.financ;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * A resource bundle whose entries are the positions of the strings array a subclass fills; the key
 * of an entry is its index as text.
 */
public abstract class StringArrayResourceBundle extends ResourceBundle {

	protected String[] strings;

	public String getString(int index) {
		return strings[index];
	}

	/** The pattern at index with its numbered {n} placeholders filled from args. */
	public String format(Integer index, Object[] args) {
		return MessageFormat.format(getString(index), args);
	}

	@Override
	protected Object handleGetObject(String key) {
		return getString(Integer.parseInt(key));
	}

	@Override
	public Enumeration<String> getKeys() {
		return Collections.enumeration(IntStream.range(0, strings.length).mapToObj(String::valueOf)
				.collect(Collectors.toList()));
	}
}
