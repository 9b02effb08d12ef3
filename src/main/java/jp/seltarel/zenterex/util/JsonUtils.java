/*
 * Turns JSON text into model objects with Gson and org.json. The response helpers take the "data"
 * member from a JSONObject and pass its text to parseList or parseObjectFromJson, and parseList
 * parses each array element separately through parseObjectFromJson. The Gson instances there carry
 * GsonSerializableTypeAdapterFactory, which calls init() on each Initializable it reads and raises
 * an AssertionError for model-package classes that do not directly implement ValueObject. Failures
 * are logged and become null, except in parseIntList, which returns an empty list.
 */
package jp.seltarel.zenterex.util;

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

import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;

import app.model3.Initializable;
import app.model3.ValueObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Computed once at class load from AppEnvironmentManager, so that manager must be usable
     * before JsonUtils is first touched.
     */
    private static final String modelPackageName = AppEnvironmentManager.getInstance().getPackageName() + ".kotlin.vogson";

    static String getModelPackageName() {
        return modelPackageName;
    }

    public static <T extends ValueObject> ArrayList<T> parseObjectList(JSONObject json, Class<T> objectType) {
        String dataJson;
        try {
            // json.get throws JSONException when "data" is absent. The "" fallback then makes
            // parseList return null, because an empty string is not a JSON array.
            Object data = json.get("data");
            dataJson = data.toString();
        } catch (JSONException e) {
            LogUtil.logThrowable(e);
            dataJson = "";
        }

        return parseList(dataJson, objectType);
    }

    /**
     * Returns null rather than an empty list when the text is not a JSON array. Elements that fail
     * to bind are added as null entries, so the list length still matches the array length.
     */
    public static <T extends ValueObject> ArrayList<T> parseList(String json, Class<T> objectType) {
        ArrayList<T> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parseObjectFromJson(jsonArray.get(i).toString(), objectType));
            }
        } catch (JSONException e) {
            LogUtil.logThrowable(e);
            return null;
        }

        return list;
    }

    /**
     * Gson reads the text into an int[], and Guava's Ints.asList boxes it into a new ArrayList, so
     * "[1,2,3]" gives [1, 2, 3]. Null, empty or non-integer input ends in a caught exception and
     * an empty list.
     */
    public static ArrayList<Integer> parseIntList(String json) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            return new ArrayList<>(Ints.asList(gson.fromJson(json, int[].class)));
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return new ArrayList<>();
    }

    /**
     * Same "data" extraction as parseObjectList; a missing member leads to a null result.
     */
    public static <T extends ValueObject> T parseObject(JSONObject json, Class<T> objectType) {
        String dataJson;
        try {
            Object data = json.get("data");
            dataJson = data.toString();
        } catch (JSONException e) {
            LogUtil.logThrowable(e);
            dataJson = "";
        }

        return parseObjectFromJson(dataJson, objectType);
    }

    /**
     * Two passes: first into a generic JSON element tree, then re-serialized and bound to
     * objectType. Numbers keep their original text between the passes.
     * An AssertionError from validateSerializable is rethrown only when AppConfig.IS_DEV;
     * otherwise the result is null.
     */
    public static <T extends ValueObject> T parseObjectFromJson(String json, Class<T> objectType) {
        T result = null;

        try {
            // Both Gson instances come from one builder, so both carry the factory.
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(new GsonSerializableTypeAdapterFactory());
            Gson proto = gsonBuilder.create();
            Gson gson = gsonBuilder.create();

            JsonElement objectByProto = proto.fromJson(json, JsonElement.class);
            String jsonByObject = gson.toJson(objectByProto);

            // Gson resolves adapters for objectType and its field types during this call, which is
            // when the factory's validation can throw.
            result = gson.fromJson(jsonByObject, objectType);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Object.class is " + objectType.toString() + "\n json is" + json);
            LogUtil.logThrowable(e);
        } catch (AssertionError e) {
            FirebaseCrashlytics.getInstance().log("Object.class is " + objectType.toString() + "\n json is" + json);
            LogUtil.logThrowable(e);
            if (AppConfig.IS_DEV) {
                throw new AssertionError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns "" for an absent key or a JSON null. Otherwise optString turns non-string values
     * such as numbers or booleans into their text.
     */
    public static String getStringOrEmpty(JSONObject json, String key) {
        try {
            if (json.has(key) && !json.isNull(key)) {
                return json.optString(key, "");
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        return "";
    }


    // Calls init() on deserialized Initializable objects and checks that model classes implement ValueObject
    public static class GsonSerializableTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
            // Asking for the delegate with this factory skipped keeps the wrapper from wrapping
            // itself.
            final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
            if (type != null) {
                // Validation runs when an adapter is created for a type, not on each read.
                this.validateSerializable(type.getRawType());
            }

            return new TypeAdapter<T>() {
                @Override
                public T read(JsonReader in) throws IOException {
                    // Nested objects are read through their own wrapped adapters, so an inner
                    // Initializable has init() called before the object that contains it.
                    T obj = (T) delegate.read(in);
                    if (obj instanceof Initializable)
                        ((Initializable) obj).init();
                    return obj;
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }
            };
        }

        /**
         * Types outside the model package always pass. Inside it, only the directly declared
         * interfaces are checked, so a class that gets ValueObject only through a superclass or a
         * super-interface fails.
         */
        private void validateSerializable(Class<?> rawType) {
            if (!rawType.getName().startsWith(JsonUtils.getModelPackageName()))
                return;
            for (int i = 0; i < rawType.getInterfaces().length; i++) {
                if (rawType.getInterfaces()[i].equals(ValueObject.class))
                    return;
            }
            throw new AssertionError("you have to implements GsonSerializable @" + rawType.getName());
        }
    }
}
