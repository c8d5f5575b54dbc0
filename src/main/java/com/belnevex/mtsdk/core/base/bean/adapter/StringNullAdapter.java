/*
 * Gson adapter for String values that turns null into "" in both directions. Fields it is
 * registered for are never null after reading and are never written as JSON null.
 */
package com.belnevex.mtsdk.core.base.bean.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String adapter that writes a null String as "" and reads a JSON null as "".
 */
public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // Numbers come back as their text, booleans as "true" or "false".
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // nextString also accepts number tokens and returns their text. An object or array token
        // makes it throw IllegalStateException.
        return in.nextString();
    }
}
