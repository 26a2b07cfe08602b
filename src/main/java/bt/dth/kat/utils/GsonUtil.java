/*
 * Builds the one shared Gson that Retrofit and the utilities use, with an adapter that lets
 * org.json.JSONObject values pass through. On writing, the adapter parses the object's text again
 * into a Gson tree; on reading, it builds a tree and hands its text to JSONObject.
 */
package bt.dth.kat.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Gson for the app, which also reads and writes org.json.JSONObject values.
 */
public class GsonUtil {

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new TypeAdapter<JSONObject>() {
                @Override
                public void write(JsonWriter out, JSONObject value) throws IOException {
                    // A null value writes JSON null; any other value is parsed again, so it comes
                    // out as nested JSON rather than a quoted string.
                    TypeAdapters.JSON_ELEMENT.write(out, value == null ? null : JsonParser.parseString(value.toString()));
                }

                @Override
                public JSONObject read(JsonReader in) throws IOException {
                    JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
                    try {
                        // JSON null gives a null JSONObject; text that JSONObject rejects, such as
                        // an array, becomes an IOException, so Gson reports it as a read failure.
                        return element.isJsonNull() ? null : new JSONObject(element.toString());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            })
            .create();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
