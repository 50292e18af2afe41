// Stand-in for PaperDB (io.paperdb:paperdb, not served on Maven Central): a small key-value store.
// Each value is a JSON file (gson) <files dir>/io.paperdb/<key>.json (the default book) holding the
// value's class name, so that read returns the same type; for a list the class of its elements is
// kept too (taken from its first element), and it is read back as an ArrayList of that class.
// Writing null removes the key.
package io.paperdb;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Paper {

    private static final String DEFAULT_BOOK = "io.paperdb";

    private static Book sDefaultBook;

    public static void init(Context context) {
        sDefaultBook = new Book(new File(context.getFilesDir(), DEFAULT_BOOK));
    }

    public static Book book() {
        // PaperDB throws its own PaperDbException when init was not called; this stub throws
        // IllegalStateException.
        if (sDefaultBook == null) {
            throw new IllegalStateException("Paper.init must be called first");
        }
        return sDefaultBook;
    }

    public static class Book {

        private static final Gson GSON = new Gson();

        private final File dir;

        Book(File dir) {
            this.dir = dir;
        }

        private File file(String key) {
            return new File(dir, key + ".json");
        }

        public synchronized <T> Book write(String key, T value) {
            // PaperDB rejects a null root value with PaperDbException; this stub deletes the key
            // instead.
            if (value == null) {
                file(key).delete();
                return this;
            }
            JsonObject record = new JsonObject();
            if (value instanceof List) {
                record.addProperty("class", ArrayList.class.getName());
                for (Object element : (List<?>) value) {
                    if (element != null) {
                        record.addProperty("element", element.getClass().getName());
                        break;
                    }
                }
            } else {
                // Only the outer class is kept, unlike PaperDB, whose Kryo records keep every
                // type. A map or other generic value therefore reads back with its contents in
                // gson's defaults (LinkedTreeMap, Double, String).
                record.addProperty("class", value.getClass().getName());
            }
            record.add("value", GSON.toJsonTree(value));
            dir.mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file(key)), StandardCharsets.UTF_8)) {
                GSON.toJson(record, out);
            } catch (IOException e) {
                throw new RuntimeException("Paper: cannot write " + key, e);
            }
            return this;
        }

        public <T> T read(String key) {
            return read(key, null);
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> T read(String key, T defaultValue) {
            File file = file(key);
            if (!file.exists()) {
                return defaultValue;
            }
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject record = GSON.fromJson(in, JsonObject.class);
                Type type = Class.forName(record.get("class").getAsString());
                JsonElement element = record.get("element");
                if (element != null) {
                    type = TypeToken.getParameterized(ArrayList.class, Class.forName(element.getAsString())).getType();
                }
                return (T) GSON.fromJson(record.get("value"), type);
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Paper: cannot read " + key, e);
            }
        }

        public synchronized void destroy() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }
    }
}
