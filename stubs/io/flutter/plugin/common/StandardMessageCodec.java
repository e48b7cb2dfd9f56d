/*
 * Stand-in for the Flutter engine, which no registry serves: only the members this app calls.
 */
package io.flutter.plugin.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries values as JSON text, and decodes them into the types Flutter's standard codec hands
 * over: whole numbers as Integer (Long past 32 bits), other numbers as Double, objects as HashMap
 * and arrays as ArrayList.
 */
public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // Gson serializes values that Flutter's codec rejects with IllegalArgumentException, and
        // map keys come back as strings.
        return message == null ? null : StringCodec.INSTANCE.encodeMessage(new Gson().toJson(message));
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        return message == null ? null : toValue(JsonParser.parseString(StringCodec.INSTANCE.decodeMessage(message)));
    }

    static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            element.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toValue(e.getValue())));
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            element.getAsJsonArray().forEach(e -> list.add(toValue(e)));
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        if (!element.getAsJsonPrimitive().isNumber()) {
            return element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean() : element.getAsString();
        }
        if (element.getAsString().matches(".*[.eE].*")) {
            return element.getAsDouble();
        }
        long whole = element.getAsLong();
        // A small Long comes back as Integer here, while Flutter's codec keeps a Long as a Long.
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
    }
}
