// Stand-in for the JSON library EgretPluginManager was built with, under its shrunk names: a JSON object.
// It hands on to Android's org.json; parse errors come out unchecked.
// d(key) = has, b(key) = the array under key, c(key) = the string under key.
package org.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private final JSONObject object;

    c(JSONObject object) {
        this.object = object;
    }

    public c(String json) {
        try {
            this.object = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean d(String key) {
        return this.object.has(key);
    }

    public a b(String key) {
        return new a(this.object.optJSONArray(key));
    }

    public String c(String key) {
        return this.object.optString(key);
    }
}
