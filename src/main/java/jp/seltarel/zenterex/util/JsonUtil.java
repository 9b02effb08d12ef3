/*
 * Converts JSON text into the app's model objects with Gson, using org.json to split arrays and to
 * pull out a "data" member. parseList and parseDataObject both hand their pieces to parseObject.
 * parseObject builds a Gson that uses MyAdapterFactory, which asserts that app-package classes
 * implement GsonSerializable and calls init() on each deserialized JsonInitializable. JSON
 * failures are logged and give null, except in parseIntList, which gives an empty list.
 */
package jp.seltarel.zenterex.util;

import jp.seltarel.zenterex.conf.AppConfig;
import app.common.core.json.GsonSerializable;
import app.common.core.json.JsonInitializable;
import app.common.core.manager.AppInfo;

import com.google.common.primitives.Ints;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Read once when the class loads; this prefix decides which classes checkSerializable
     * enforces.
     */
    private static final String basePackage = AppInfo.getInstance().getPackageName();

    static String getBasePackage() {
        return basePackage;
    }

    public static class MyAdapterFactory implements TypeAdapterFactory {
        // Classes of the app's own packages must implement GsonSerializable
        private void checkSerializable(Class<?> type) {
            // A plain prefix match, so classes such as String or ArrayList pass without any check.
            if (type.getName().startsWith(getBasePackage()) == false) {
                return;
            }

            // Only interfaces the class declares directly are inspected, so GsonSerializable
            // inherited from a superclass or a sub-interface does not satisfy this loop.
            for (int i = 0; i < type.getInterfaces().length; i++) {
                if (type.getInterfaces()[i].equals(GsonSerializable.class)) {
                    return;
                }
            }

            throw new AssertionError("you have to implements GsonSerializable @" + type.getName());
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the wrapper uses the adapter Gson would
            // otherwise pick instead of wrapping itself again.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            if (type != null) {
                checkSerializable(type.getRawType());
            }

            return new TypeAdapter<T>() {

                @Override
                public T read(JsonReader reader) throws IOException {
                    T t = delegate.read(reader);
                    // init() runs after the delegate has filled the fields, and because every type
                    // goes through this factory, nested objects get their own init() call too.
                    if (t instanceof JsonInitializable) {
                        JsonInitializable appjson = (JsonInitializable) t;
                        appjson.init();
                    }

                    return t;
                }

                @Override
                public void write(JsonWriter writer, T obj) throws IOException {
                    delegate.write(writer, obj);
                }
            };
        }
    }

    public static <T extends GsonSerializable> ArrayList<T> parseList(String json, Class<T> clsType) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i=0; i<jsonArray.length(); i++) {
                // Each element is turned back into a string and parsed on its own; a null result
                // from parseObject is still added, while a malformed array makes the whole call
                // return null.
                T o = parseObject(jsonArray.get(i).toString(), clsType);
                list.add(o);
            }
        } catch (JSONException e) {
            AppLogger.log(e);
            return null;
        }
        return list;
    }
    public static ArrayList<Integer> parseIntList(String json) {
        try {
            // Any failure, including malformed text, ends in the empty list below rather than
            // null.
            return new ArrayList<>(Ints.asList(new GsonBuilder().create().fromJson(json, int[].class)));
        } catch (Exception e) {
            AppLogger.log(e);
            return new ArrayList<>();
        }
    }

    public static <T extends GsonSerializable> T parseDataObject(JSONObject jsonObject, Class<T> clsType) {
        String dataObjectString = "";
        try {
            // When "data" is absent the error is only logged and the empty string goes on to
            // parseObject.
            dataObjectString = jsonObject.get("data").toString();
        } catch (JSONException e) {
            AppLogger.log(e);
        }

        return JsonUtil.parseObject(dataObjectString, clsType);
    }

    public static <T extends GsonSerializable> T parseObject(String json, Class<T> clsType) {
        try {

            // A fresh Gson and factory are built on every call.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new MyAdapterFactory())
                    .create();

            // Round-trip through a generic object before binding to the target class
            JsonElement obj = gson.fromJson(json, JsonElement.class);
            String modifiedJson = gson.toJson(obj);

            return gson.fromJson(modifiedJson, clsType);

        } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("Object.class is " + clsType.toString() + "\n json is" + json);
            AppLogger.log(e);
            return null;
        } catch (AssertionError e) {
            FirebaseCrashlytics.getInstance().log("Object.class is " + clsType.toString() + "\n json is" + json);
            AppLogger.log(e);
            if (AppConfig.IS_DEV) {
                throw new AssertionError(e.getMessage());
            }

            return null;
        }
    }
}
