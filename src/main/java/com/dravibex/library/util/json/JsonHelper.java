/*
 * Converts between org.json values and plain Java objects by reflection. toObject and toList read
 * through convert, which picks a path from the target type: text, simple values through
 * convertSimple, lists and arrays item by item, and nested objects back through toObject.
 * toJSONObject and toJSONArray write through toJsonValue, which picks a path from each value's
 * runtime class. Both directions use mappedFields and keyOf to decide which fields map and under
 * what key, so reading and writing share the same keys.
 */
package com.dravibex.library.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Maps org.json objects to entity objects and back.
 * <p>
 * Keys: a class (with its superclasses) that has {@link JsonField} fields maps only those, by the
 * annotation's key; a class with none maps every instance field by its own name. Reading: a key
 * that is missing, JSON null or of a type the field cannot take leaves the field's default.
 * Nested entities, List fields (element type from the field's generic type) and arrays are
 * followed. Reading and writing raise no checked exception.
 */
public class JsonHelper {

    @SuppressWarnings("unchecked")
    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Asking for String gives the whole object's JSON text.
        if (clazz == String.class) {
            return (T) json.toString();
        }
        // Asking for JSONObject or Object gives the JSON object itself, unconverted.
        if (clazz.isInstance(json)) {
            return (T) json;
        }
        // Throws IllegalArgumentException when the class has no usable no-argument constructor.
        T object = newInstance(clazz);
        for (Field field : mappedFields(clazz)) {
            Object value = json.opt(keyOf(field));
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            // Example: {"age":"18"} read into an int field goes through convertSimple and sets 18,
            // while {"age":"abc"} gives null and the field keeps 0.
            Object converted = convert(value, field.getType(), field.getGenericType());
            if (converted == null) {
                continue;
            }
            try {
                // mappedFields has already made every field accessible, so IllegalAccessException
                // is not expected here; if it happens it is rethrown unchecked.
                field.set(object, converted);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot set " + clazz.getName() + "." + field.getName(), e);
            }
        }
        return object;
    }

    /**
     * Elements that are JSON null or cannot be read as the class are left out. A null array gives
     * an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // The class serves as both raw and generic type, so if it is itself a List its items
            // stay raw JSON values. Example: [1, null, "x"] read as Integer gives [1], so indexes
            // can shift.
            Object converted = convert(array.opt(i), clazz, clazz);
            if (converted != null) {
                list.add((T) converted);
            }
        }
        return list;
    }

    /**
     * Null fields are left out. A null object gives null.
     */
    public static JSONObject toJSONObject(Object object) {
        if (object == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        // Subclass fields come first. When a subclass and a superclass map the same key, the later
        // put wins, so the superclass field's value is written.
        for (Field field : mappedFields(object.getClass())) {
            try {
                Object value = toJsonValue(field.get(object));
                if (value != null) {
                    json.put(keyOf(field), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot read " + field.getName(), e);
            } catch (JSONException e) {
                // A NaN or infinite number has no JSON form; the field is left out.
            }
        }
        return json;
    }

    public static JSONArray toJSONArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                Object value = toJsonValue(item);
                // Unlike fields, null items are kept as JSON null, so indexes match the list.
                array.put(value == null ? JSONObject.NULL : value);
            }
        }
        return array;
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        }
        // These are already JSON values and pass through unchanged.
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Written as their toString text, which for an enum is its name unless toString is
        // overridden. convert gives null for enums, so they are not read back.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            // Any collection, a Set included, is copied into a list and written as an array in its
            // iteration order.
            return toJSONArray(new ArrayList<>((Collection<?>) value));
        }
        // Primitive arrays are read through java.lang.reflect.Array, so int[] {1, 2} becomes
        // [1,2].
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                Object item = toJsonValue(Array.get(value, i));
                array.put(item == null ? JSONObject.NULL : item);
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            // Keys are written with String.valueOf, so a key 7 becomes "7" and a null key "null";
            // null values are left out.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object item = toJsonValue(entry.getValue());
                if (item != null) {
                    try {
                        json.put(String.valueOf(entry.getKey()), item);
                    } catch (JSONException e) {
                        // left out, as in toJSONObject
                    }
                }
            }
            return json;
        }
        // Anything else becomes a nested object built from its fields. A class from java.* or
        // android.*, such as Date, has no mapped fields and gives {}.
        return toJSONObject(value);
    }

    /**
     * Reads one JSON value as the given type; null when it cannot.
     */
    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Text is checked first, so any JSON value read into a String field becomes text: 12 gives
        // "12", and an object gives its JSON text.
        if (type == String.class || type == CharSequence.class) {
            return value.toString();
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class) {
            return convertSimple(value, type);
        }
        // Object fields, and fields whose type already matches the value, such as JSONObject or
        // JSONArray, take the value unchanged.
        if (type == Object.class || type.isInstance(value)) {
            return value;
        }
        // Only List types and Collection itself are read here; a Set, being an interface, reaches
        // the null case below.
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            JSONArray array = asArray(value);
            if (array == null) {
                return null;
            }
            Type elementType = Object.class;
            if (genericType instanceof ParameterizedType) {
                // A raw List has no type argument, so its items stay JSON values. A wildcard such
                // as List<? extends Item> makes rawClass give Object, with the same result.
                elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), rawClass(elementType), elementType);
                // Items that cannot be read are left out, so the list can be shorter than the
                // array.
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        if (type.isArray()) {
            JSONArray array = asArray(value);
            if (array == null) {
                return null;
            }
            Class<?> component = type.getComponentType();
            Type componentType = genericType instanceof GenericArrayType
                    ? ((GenericArrayType) genericType).getGenericComponentType() : component;
            // Unlike lists, arrays keep the JSON length: an unreadable item leaves its slot at the
            // default, so [1,"x",3] read into int[] gives {1,0,3}.
            Object result = Array.newInstance(component, array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), component, componentType);
                if (item != null) {
                    Array.set(result, i, item);
                }
            }
            return result;
        }
        // These types cannot be built here, so such fields keep their default.
        if (type.isEnum() || type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        JSONObject json = asObject(value);
        // Text that holds a JSON object is also accepted for a nested entity.
        return json == null ? null : toObject(json, type);
    }

    private static Object convertSimple(Object value, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                // Any non-zero number is true: 2 and 0.5 give true, and 0 gives false.
                return ((Number) value).doubleValue() != 0;
            }
            String text = value.toString().trim();
            // Text is trimmed and matched without regard to case, so " TRUE " and "1" give true.
            // Any other word gives null and the field keeps its default.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return Boolean.FALSE;
            }
            return null;
        }
        if (type == char.class || type == Character.class) {
            String text = value.toString();
            // Only one-character text fits: 7 gives '7', while 12 gives null.
            return text.length() == 1 ? text.charAt(0) : null;
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof Boolean) {
            number = ((Boolean) value) ? 1 : 0;
        } else {
            String text = value.toString().trim();
            try {
                // Trimmed text is tried as a Long first, so " 42 " reads as 42; text like "3.9"
                // falls through to Double.
                number = Long.valueOf(text);
            } catch (NumberFormatException e) {
                try {
                    number = Double.valueOf(text);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        if (type == int.class || type == Integer.class) {
            // Narrowing follows Java's rules: 3.9 gives 3, and the long 4294967297 gives 1.
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        // Any other Number type is taken only if the value already is one, as for a field of type
        // Number; reading a BigDecimal field from a Long gives null.
        return type.isInstance(number) ? number : null;
    }

    /**
     * A string holding a JSON array is read as that array.
     */
    private static JSONArray asArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        // Only text starting with a bracket is parsed, so plain words are never tried as arrays;
        // bad JSON gives null.
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A string holding a JSON object is read as that object.
     */
    private static JSONObject asObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // The same rule as asArray, with a brace.
        if (value instanceof String && ((String) value).trim().startsWith("{")) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        // Wildcards, type variables and generic arrays have no single class, so they fall back to
        // Object.
        return Object.class;
    }

    private static String keyOf(Field field) {
        JsonField jsonField = field.getAnnotation(JsonField.class);
        return jsonField != null ? jsonField.value() : field.getName();
    }

    /**
     * The fields that map, from the class and its superclasses up to the JDK/framework classes.
     */
    private static List<Field> mappedFields(Class<?> clazz) {
        List<Field> all = new ArrayList<>();
        boolean annotated = false;
        // The walk stops at Object and at any class whose name starts with java. or android., so
        // fields inside platform superclasses are never mapped.
        for (Class<?> c = clazz; c != null && c != Object.class && !c.getName().startsWith("java.")
                && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static fields belong to no instance; synthetic ones include the hidden outer
                // reference of an inner class.
                if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (field.isAnnotationPresent(JsonField.class)) {
                    // A single annotated field anywhere in the chain switches the whole hierarchy
                    // to annotated-only mode.
                    annotated = true;
                }
                all.add(field);
            }
        }
        List<Field> fields = new ArrayList<>();
        for (Field field : all) {
            // In annotated mode an annotated transient field is still mapped; transient matters
            // only when no field is annotated.
            if (annotated ? field.isAnnotationPresent(JsonField.class)
                    : !Modifier.isTransient(field.getModifiers())) {
                // Needed to read and set private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Uses the no-argument constructor; an inner (non-static) class gets no outer instance.
     */
    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor;
            Class<?> outer = clazz.getEnclosingClass();
            // The constructor of a non-static member class takes the outer instance as its first
            // argument. null is passed, so the new object's outer reference is null.
            if (outer != null && clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
                constructor = clazz.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                // The null sits in an array because a bare null would be taken as the whole
                // argument array, meaning zero arguments.
                return constructor.newInstance(new Object[]{null});
            }
            constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // Any failure, whether there is no such constructor or the constructor throws, is
            // rethrown unchecked with this message.
            throw new IllegalArgumentException("cannot create " + clazz.getName()
                    + ": it needs a no-argument constructor", e);
        }
    }
}
