package com.inmobi.commons.core.configs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config section under the key "root". Defaults apply until a(JSONObject) loads values; b() writes
 * the same keys that a(JSONObject) reads, so the two must stay in step.
 */
class g_2 extends com.inmobi.commons.core.configs.a {
    private int a_5 = 3;
    private int b_3 = 60;
    private int c = 3;
    private List<a> d = new ArrayList();
    private b e = new b();
    private JSONObject f = new JSONObject();

    public g_2() {
    }

    public static final class b {
        private String a = com.inmobi.commons.a.b.b();
        private String b_3 = com.inmobi.commons.a.b.f();

        public String a() {
            return this.a;
        }

        public String b() {
            return this.b_3;
        }
    }

    @Override
    public String a() {
        return "root";
    }

    @Override
    public JSONObject b() throws JSONException {
        // Starts from the parent's JSON so that its fields are kept alongside this section's keys.
        JSONObject b = super.b();
        JSONArray jSONArray = new JSONArray();
        b.put("maxRetries", this.a_5);
        b.put("retryInterval", this.b_3);
        b.put("waitTime", this.c);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("version", this.e.a());
        jSONObject.put("url", this.e.b());
        b.put("latestSdkInfo", jSONObject);
        // Each component becomes one object with type, expiry, protocol and url, in list order.
        for (int i = 0; i < this.d.size(); i++) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("type", this.d.get(i).a());
            jSONObject2.put("expiry", this.d.get(i).b());
            jSONObject2.put("protocol", this.d.get(i).c());
            jSONObject2.put("url", this.d.get(i).d());
            jSONArray.put(jSONObject2);
        }
        b.put("components", jSONArray);
        return b;
    }

    @Override
    public void a(JSONObject jSONObject) throws JSONException {
        // Any missing key or wrong type throws JSONException from getInt/getString, so a partial
        // document fails rather than loading half its values.
        super.a(jSONObject);
        this.a_5 = jSONObject.getInt("maxRetries");
        this.b_3 = jSONObject.getInt("retryInterval");
        this.c = jSONObject.getInt("waitTime");
        JSONObject jSONObject2 = jSONObject.getJSONObject("latestSdkInfo");
        this.e.a = jSONObject2.getString("version");
        this.e.b_3 = jSONObject2.getString("url");
        JSONArray jSONArray = jSONObject.getJSONArray("components");
        // The list is cleared only after the scalar fields and latestSdkInfo have been read, so a
        // failure before this point leaves the old components in place.
        this.d.clear();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject3 = jSONArray.getJSONObject(i);
            a componentEntry = new a();
            componentEntry.a = jSONObject3.getString("type");
            componentEntry.b = jSONObject3.getLong("expiry");
            componentEntry.c = jSONObject3.getString("protocol");
            componentEntry.d = jSONObject3.getString("url");
            this.d.add(componentEntry);
        }
    }

    @Override
    public boolean c() {
        if (this.d == null || this.a_5 < 0 || this.b_3 < 0 || this.c < 0 || this.e.a().trim().length() == 0 || (!this.e.b().startsWith("http://") && !this.e.b().startsWith("https://"))) {
            return false;
        }
        for (int i = 0; i < this.d.size(); i++) {
            a componentEntry = this.d.get(i);
            // Expiry must lie within 0..864000; a blank type or protocol, or a url that is null,
            // blank or not http(s), rejects the whole config.
            if (componentEntry.a().trim().length() == 0 || componentEntry.b() < 0 || componentEntry.b() > 864000 || componentEntry.c().trim().length() == 0 || componentEntry.d() == null || componentEntry.d().trim().length() == 0 || (!componentEntry.d().startsWith("http://") && !componentEntry.d().startsWith("https://"))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public com.inmobi.commons.core.configs.a d() {
        return new g_2();
    }

    /**
     * Returns the expiry of the first component whose type equals str, or 86400 if none matches.
     * str must not be null.
     */
    public long a(String str) {
        for (int i = 0; i < this.d.size(); i++) {
            if (str.equals(this.d.get(i).a)) {
                return this.d.get(i).b;
            }
        }
        return 86400;
    }

    public int e() {
        return this.a_5;
    }

    public int f() {
        return this.b_3;
    }

    public int g() {
        return this.c;
    }

    /**
     * Returns the url of the first component whose type matches, or an empty string if none does.
     */
    public String b(String str) {
        for (int i = 0; i < this.d.size(); i++) {
            if (str.equals(this.d.get(i).a)) {
                return this.d.get(i).d;
            }
        }
        return "";
    }

    public b h() {
        return this.e;
    }

    public JSONObject i() {
        return this.f;
    }

    static final class a {
        private String a;
        private long b;
        private String c;
        private String d;

        a() {
        }

        public String a() {
            return this.a;
        }

        public Long b() {
            return Long.valueOf(this.b);
        }

        public String c() {
            return this.c;
        }

        public String d() {
            return this.d;
        }
    }
}
