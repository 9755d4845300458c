/*
 * Reads variants of DOC into a fresh g_2 and checks the answers of its one-letter methods against
 * them. Variants are made by plain string replacement, which changes every occurrence of the text.
 */
package com.inmobi.commons.core.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class RootConfigTest {

	static final String DOC = "{\"maxRetries\":5,\"retryInterval\":30,\"waitTime\":2,"
			+ "\"latestSdkInfo\":{\"version\":\"8.1.0\",\"url\":\"https://localhost/sdk\"},"
			+ "\"components\":[{\"type\":\"ads\",\"expiry\":3600,\"protocol\":\"https\",\"url\":\"https://localhost/ads\"},"
			+ "{\"type\":\"crash\",\"expiry\":0,\"protocol\":\"http\",\"url\":\"http://localhost/crash\"}]}";

	static g_2 read(String doc) throws JSONException {
		g_2 config = new g_2();
		config.a(new JSONObject(doc));
		return config;
	}

	@Test
	public void readsValidatesAndWritesBackTheDocument() throws JSONException {
		// Both occurrences of ads change, the component type and its url, so the first read holds
		// a video component; reading DOC again must leave only what DOC holds, and b() must match
		// DOC.
		g_2 config = read(DOC.replace("ads", "video"));
		config.a(new JSONObject(DOC));
		assertEquals("root", config.a());
		assertTrue(config.c());
		assertEquals(new JSONObject(DOC).toString(), config.b().toString());
	}

	@Test
	public void looksUpComponentExpiryAndUrl() throws JSONException {
		g_2 config = read(DOC);
		assertEquals(3600, config.a("ads"));
		assertEquals(0, config.a("crash"));
		assertEquals("http://localhost/crash", config.b("crash"));
		// A type absent from components is expected to give 86400 and an empty url.
		assertEquals(86400, config.a("video"));
		assertEquals("", config.b("video"));
	}

	@Test
	public void rejectsEachBadField() throws JSONException {
		// Each pair is a valid fragment of DOC and its bad replacement; expiry is tried at both -1
		// and 864001.
		String[][] bad = { { "\"maxRetries\":5", "\"maxRetries\":-1" }, { "\"retryInterval\":30", "\"retryInterval\":-1" },
				{ "\"waitTime\":2", "\"waitTime\":-1" }, { "\"version\":\"8.1.0\"", "\"version\":\" \"" },
				{ "\"url\":\"https://localhost/sdk\"", "\"url\":\"ftp://localhost/sdk\"" }, { "\"type\":\"ads\"", "\"type\":\" \"" },
				{ "\"expiry\":3600", "\"expiry\":-1" }, { "\"expiry\":3600", "\"expiry\":864001" }, { "\"protocol\":\"https\"", "\"protocol\":\"\"" },
				{ "\"url\":\"https://localhost/ads\"", "\"url\":\" \"" }, { "\"url\":\"https://localhost/ads\"", "\"url\":\"localhost/ads\"" } };
		for (String[] field : bad) {
			// Guards each pair: a fragment missing from DOC would leave the document valid and the
			// check meaningless.
			assertTrue(field[0], DOC.contains(field[0]));
			assertFalse(field[1], read(DOC.replace(field[0], field[1])).c());
		}
	}

	@Test
	public void incompleteDocumentThrowsAndKeepsOldComponents() throws JSONException {
		g_2 config = read(DOC);
		JSONObject incomplete = new JSONObject(DOC);
		incomplete.remove("components");
		try {
			config.a(incomplete);
			// A document without components must throw JSONException.
			fail("read a document without components");
		} catch (JSONException expected) {
		}
		// The components read earlier are expected to survive the failed read.
		assertEquals(3600, config.a("ads"));
		assertEquals("https://localhost/ads", config.b("ads"));
	}

	@Test
	public void newDefaultInstanceIsValid() throws JSONException {
		g_2 config = read(DOC);
		a fresh = config.d();
		assertNotSame(config, fresh);
		assertTrue(fresh instanceof g_2);
		assertTrue(fresh.c());
		// The new instance is expected to hold the default 86400 rather than the 3600 read into
		// config.
		assertEquals(86400, ((g_2) fresh).a("ads"));
	}
}
