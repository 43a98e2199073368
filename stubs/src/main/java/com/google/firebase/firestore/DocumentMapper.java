// Part of the Cloud Firestore stand-in: maps a JSON document to a class the way
// DocumentSnapshot.toObject does: a public no-argument constructor, then each key goes to the
// matching public setter or public field (bean names: setLocked/isLocked -> "locked"), renamed by
// @PropertyName on the field, the setter or its getter; unknown keys are skipped. Values: strings,
// booleans, whole numbers to int/long (and Long under Object), other numbers to double/float,
// arrays to ArrayList, objects to HashMap or to nested classes, strings to enum constants.
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {
    }

    static <T> T toObject(JsonObject data, Class<T> valueType) {
        return valueType.cast(convert(data, valueType));
    }

    private static Object convert(JsonElement value, Type type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                return toList(value, arguments[0]);
            }
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(value, arguments[1]);
            }
            return toBean(value, raw);
        }
        Class<?> target = (Class<?>) type;
        if (target == Object.class) {
            return natural(value);
        }
        if (target == String.class) {
            return primitive(value, target).getAsString();
        }
        if (target == boolean.class || target == Boolean.class) {
            JsonPrimitive primitive = primitive(value, target);
            if (!primitive.isBoolean()) {
                throw mismatch(value, target);
            }
            return primitive.getAsBoolean();
        }
        if (target == int.class || target == Integer.class) {
            return wholeNumber(value, target).intValueExact();
        }
        if (target == long.class || target == Long.class) {
            return wholeNumber(value, target).longValueExact();
        }
        if (target == double.class || target == Double.class) {
            return number(value, target).doubleValue();
        }
        if (target == float.class || target == Float.class) {
            return number(value, target).floatValue();
        }
        if (target.isEnum()) {
            return enumConstant(primitive(value, target).getAsString(), target);
        }
        if (Collection.class.isAssignableFrom(target)) {
            return toList(value, Object.class);
        }
        if (Map.class.isAssignableFrom(target)) {
            return toMap(value, Object.class);
        }
        return toBean(value, target);
    }

    private static Object natural(JsonElement value) {
        if (value.isJsonArray()) {
            return toList(value, Object.class);
        }
        if (value.isJsonObject()) {
            return toMap(value, Object.class);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            if (number.stripTrailingZeros().scale() <= 0) {
                return number.longValueExact();
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }

    private static ArrayList<Object> toList(JsonElement value, Type elementType) {
        if (!value.isJsonArray()) {
            throw mismatch(value, List.class);
        }
        ArrayList<Object> list = new ArrayList<>();
        for (JsonElement element : (JsonArray) value) {
            list.add(convert(element, elementType));
        }
        return list;
    }

    private static HashMap<String, Object> toMap(JsonElement value, Type valueType) {
        if (!value.isJsonObject()) {
            throw mismatch(value, Map.class);
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
            map.put(entry.getKey(), convert(entry.getValue(), valueType));
        }
        return map;
    }

    private static Object toBean(JsonElement value, Class<?> target) {
        if (!value.isJsonObject()) {
            throw mismatch(value, target);
        }
        Object bean;
        try {
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + target.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, AccessibleObject> properties = properties(target);
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
            AccessibleObject property = properties.get(entry.getKey());
            if (property == null) {
                continue;
            }
            try {
                if (property instanceof Method) {
                    Method setter = (Method) property;
                    Object converted = convert(entry.getValue(), setter.getGenericParameterTypes()[0]);
                    if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(bean, converted);
                    }
                } else {
                    Field field = (Field) property;
                    Object converted = convert(entry.getValue(), field.getGenericType());
                    if (converted != null || !field.getType().isPrimitive()) {
                        field.set(bean, converted);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not set " + entry.getKey() + " on " + target.getName(), e);
            }
        }
        return bean;
    }

    /** Document key -> setter or field; setters win, and a subclass wins over its superclass. */
    private static Map<String, AccessibleObject> properties(Class<?> target) {
        Map<String, AccessibleObject> properties = new LinkedHashMap<>();
        for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                        || method.getParameterCount() != 1 || !method.getName().startsWith("set")
                        || method.getName().length() == 3) {
                    continue;
                }
                String base = method.getName().substring(3);
                String name = annotatedName(method);
                if (name == null) {
                    name = annotatedGetterName(c, base);
                }
                if (name == null) {
                    name = Character.toLowerCase(base.charAt(0)) + base.substring(1);
                }
                properties.putIfAbsent(name, method);
            }
        }
        for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String name = annotatedName(field);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers)
                        || (name == null && !Modifier.isPublic(modifiers))) {
                    continue;
                }
                field.setAccessible(true);
                properties.putIfAbsent(name != null ? name : field.getName(), field);
            }
        }
        return properties;
    }

    private static String annotatedGetterName(Class<?> c, String base) {
        for (String prefix : new String[]{"get", "is"}) {
            try {
                String name = annotatedName(c.getMethod(prefix + base));
                if (name != null) {
                    return name;
                }
            } catch (NoSuchMethodException ignored) {
                // no such getter
            }
        }
        return null;
    }

    private static String annotatedName(AccessibleObject member) {
        PropertyName annotation = member.getAnnotation(PropertyName.class);
        return annotation == null ? null : annotation.value();
    }

    private static JsonPrimitive primitive(JsonElement value, Class<?> target) {
        if (!value.isJsonPrimitive()) {
            throw mismatch(value, target);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (target == String.class && !primitive.isString()) {
            throw mismatch(value, target);
        }
        return primitive;
    }

    private static BigDecimal number(JsonElement value, Class<?> target) {
        JsonPrimitive primitive = primitive(value, target);
        if (!primitive.isNumber()) {
            throw mismatch(value, target);
        }
        return primitive.getAsBigDecimal();
    }

    private static BigDecimal wholeNumber(JsonElement value, Class<?> target) {
        BigDecimal number = number(value, target);
        if (number.stripTrailingZeros().scale() > 0) {
            throw mismatch(value, target);
        }
        return number;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumConstant(String name, Class<?> target) {
        return Enum.valueOf((Class<? extends Enum>) target, name);
    }

    private static RuntimeException mismatch(JsonElement value, Class<?> target) {
        return new RuntimeException("Failed to convert value " + value + " to " + target.getName());
    }
}
