/*
 * Stand-in for InMobi's config section base class (the build this section belongs to is not
 * served): a section names its key, writes and reads its JSON, validates and makes a default.
 */
package com.inmobi.commons.core.configs;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class a {

	public abstract String a();

	/** A new object that subclasses add their keys to. */
	public JSONObject b() throws JSONException {
		return new JSONObject();
	}

	/** Reads nothing itself. */
	public void a(JSONObject jSONObject) throws JSONException {
	}

	public abstract boolean c();

	public abstract a d();
}
