/*
 * Checks that JsonUtils parses JSON into maps and lists and returns null instead of throwing on
 * input that is not JSON. It also checks that a string map written out with mapToJsonString parses
 * back to an equal map.
 */
package com.draneza.commons.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Every server answer is read through these helpers. */
public class JsonUtilsTest {

	@Test
	public void parseObjectMapKeepsNestedLists() {
		Map<String, Object> map = JsonUtils.parseObjectMap("{\"rcdcnt\":\"2\",\"saplist\":[{\"accno\":\"1\"},{\"accno\":\"2\"}]}");
		// Values keep their string form, and a nested array comes back as a List of its entries.
		assertEquals("2", map.get("rcdcnt"));
		assertEquals(2, ((List<?>) map.get("saplist")).size());
	}

	@Test
	public void unreadableAnswersGiveNull() {
		assertNull(JsonUtils.parseObjectMap("<html>"));
		assertNull(JsonUtils.parseObjectMapList("{"));
	}

	@Test
	public void mapToJsonStringRoundTrips() {
		Map<String, String> body = JsonUtils.parseStringMap("{\"userid\":\"u1\",\"pageNo\":\"1\"}");
		assertEquals(body, JsonUtils.parseStringMap(JsonUtils.mapToJsonString(body)));
	}
}
