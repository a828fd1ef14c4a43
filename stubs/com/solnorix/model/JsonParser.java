// Stand-in for the app's JSON parser: JSON text to an object of the class, with Gson.
package com.solnorix.model;

import com.google.gson.Gson;

public class JsonParser {
    private static final JsonParser PARSER = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getParser() {
        return PARSER;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
