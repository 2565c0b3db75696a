// Stand-in for the JSON library EgretPluginManager was built with, under its shrunk names: a JSON array.
// It hands on to Android's org.json: a() = length, b(i) = the object at i.
package org.a;

import org.json.JSONArray;

public class a {
    private final JSONArray array;

    a(JSONArray array) {
        this.array = array;
    }

    public int a() {
        return this.array.length();
    }

    public c b(int index) {
        return new c(this.array.optJSONObject(index));
    }
}
