/*
 * Configuration named "root" holding retry settings, the latest SDK version and URL, and a list of
 * typed component entries, with conversion to and from JSON. a(JSONObject) fills the fields after
 * the superclass's own parsing, and b() writes them back under the same keys. c() reports whether
 * the current values are in range, and a(String) and b(String) look up a component's expiry or URL
 * by type.
 */
package com.inmobi.commons.core.configs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class g_2 extends com.inmobi.commons.core.configs.a {
    /**
     * Defaults kept until a(JSONObject) replaces them.
     */
    private int maxRetries = 3;
    private int retryInterval = 60;
    private int waitTime = 3;
    private List<a> components = new ArrayList<>();
    private b latestSdkInfo = new b();
    private JSONObject f = new JSONObject();

    public g_2() {
    }

    public static final class b {
        private String version = com.inmobi.commons.a.b.b();
        private String url = com.inmobi.commons.a.b.f();

        public String a() {
            return this.version;
        }

        public String b() {
            return this.url;
        }
    }

    @Override
    public String a() {
        return "root";
    }

    @Override
    public JSONObject b() throws JSONException {
        // Adds this class's keys to the object the superclass's b() returns; components are
        // written in list order.
        JSONObject json = super.b();
        JSONArray componentsJson = new JSONArray();
        json.put("maxRetries", this.maxRetries);
        json.put("retryInterval", this.retryInterval);
        json.put("waitTime", this.waitTime);
        JSONObject sdkInfoJson = new JSONObject();
        sdkInfoJson.put("version", this.latestSdkInfo.a());
        sdkInfoJson.put("url", this.latestSdkInfo.b());
        json.put("latestSdkInfo", sdkInfoJson);
        for (int i = 0; i < this.components.size(); i++) {
            JSONObject componentJson = new JSONObject();
            componentJson.put("type", this.components.get(i).a());
            componentJson.put("expiry", this.components.get(i).b());
            componentJson.put("protocol", this.components.get(i).c());
            componentJson.put("url", this.components.get(i).d());
            componentsJson.put(componentJson);
        }
        json.put("components", componentsJson);
        return json;
    }

    @Override
    public void a(JSONObject json) throws JSONException {
        // After the superclass's parsing every key is required, since getInt, getJSONObject,
        // getString and getLong throw JSONException when a key is missing or has the wrong type.
        // Fields are assigned one by one, so a failure partway leaves the earlier ones updated.
        super.a(json);
        this.maxRetries = json.getInt("maxRetries");
        this.retryInterval = json.getInt("retryInterval");
        this.waitTime = json.getInt("waitTime");
        JSONObject sdkInfoJson = json.getJSONObject("latestSdkInfo");
        this.latestSdkInfo.version = sdkInfoJson.getString("version");
        this.latestSdkInfo.url = sdkInfoJson.getString("url");
        JSONArray componentsJson = json.getJSONArray("components");
        // Cleared before filling, so parsing replaces the list; a second call with two components
        // leaves exactly two.
        this.components.clear();
        for (int i = 0; i < componentsJson.length(); i++) {
            JSONObject componentJson = componentsJson.getJSONObject(i);
            a componentEntry = new a();
            componentEntry.type = componentJson.getString("type");
            componentEntry.expiry = componentJson.getLong("expiry");
            componentEntry.protocol = componentJson.getString("protocol");
            componentEntry.url = componentJson.getString("url");
            this.components.add(componentEntry);
        }
    }

    @Override
    public boolean c() {
        if (this.components == null || this.maxRetries < 0 || this.retryInterval < 0 || this.waitTime < 0 || this.latestSdkInfo.a().trim().length() == 0 || (!this.latestSdkInfo.b().startsWith("http://") && !this.latestSdkInfo.b().startsWith("https://"))) {
            return false;
        }
        for (int i = 0; i < this.components.size(); i++) {
            a componentEntry = this.components.get(i);
            // A single failing entry makes the whole configuration invalid. Expiry must lie from 0
            // to 864000 inclusive.
            if (componentEntry.a().trim().length() == 0 || componentEntry.b() < 0 || componentEntry.b() > 864000 || componentEntry.c().trim().length() == 0 || componentEntry.d() == null || componentEntry.d().trim().length() == 0 || (!componentEntry.d().startsWith("http://") && !componentEntry.d().startsWith("https://"))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public com.inmobi.commons.core.configs.a d() {
        // A new instance holding the field defaults, not a copy of this one.
        return new g_2();
    }

    /**
     * Returns the expiry of the first component whose type matches, or 86400 if none does.
     * type must not be null.
     */
    public long a(String type) {
        for (int i = 0; i < this.components.size(); i++) {
            if (type.equals(this.components.get(i).type)) {
                return this.components.get(i).expiry;
            }
        }
        return 86400;
    }

    public int e() {
        return this.maxRetries;
    }

    public int f() {
        return this.retryInterval;
    }

    public int g() {
        return this.waitTime;
    }

    /**
     * Same first-match search as a(String), returning the URL, or an empty string when no
     * component has that type; with one entry of type "x", b("y") gives that empty string.
     */
    public String b(String type) {
        for (int i = 0; i < this.components.size(); i++) {
            if (type.equals(this.components.get(i).type)) {
                return this.components.get(i).url;
            }
        }
        return "";
    }

    public b h() {
        return this.latestSdkInfo;
    }

    public JSONObject i() {
        return this.f;
    }

    /**
     * One parsed component; a(JSONObject) sets its private fields directly, and b() boxes the
     * expiry into a Long.
     */
    static final class a {
        private String type;
        private long expiry;
        private String protocol;
        private String url;

        a() {
        }

        public String a() {
            return this.type;
        }

        public Long b() {
            return Long.valueOf(this.expiry);
        }

        public String c() {
            return this.protocol;
        }

        public String d() {
            return this.url;
        }
    }
}
