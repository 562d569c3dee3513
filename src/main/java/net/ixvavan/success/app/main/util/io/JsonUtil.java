package net.ixvavan.success.app.main.util.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

/**
 * libGDX Json over local files. Objects whose class differs from the declared type get a "class"
 * tag, so lists and item subclasses read back as what was written. The methods are synchronized
 * because one Json instance is shared by the render, executor and network threads.
 */
public class JsonUtil {
    private static final JsonUtil instance = new JsonUtil();

    private final Json json = new Json();

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return instance;
    }

    public synchronized String toJson(Object object) {
        return json.toJson(object);
    }

    /**
     * Returns null for empty content; malformed json throws SerializationException.
     */
    public synchronized <T> T fromJson(Class<T> type, String jsonString) {
        return json.fromJson(type, jsonString);
    }

    public synchronized <T> T readFromJsonFile(Class<T> type, String fileName) {
        return json.fromJson(type, Gdx.files.local(fileName));
    }

    public synchronized void writeJsonToFile(String jsonString, String fileName) {
        Gdx.files.local(fileName).writeString(jsonString, false, "UTF-8");
    }

    public boolean fileExists(String fileName) {
        return Gdx.files.local(fileName).exists();
    }

    /**
     * Deep copy through a json round trip.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T clone(T object) {
        return fromJson((Class<T>) object.getClass(), toJson(object));
    }
}
