package com.prirevan.log.services;

import com.prirevan.log.intefaces.Converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Converters for the internaly supported types, used when a field names no converter
 *
 */
public class ConverterRegistry {

    /**
     * Built when the class loads, so getInstance never returns null and needs no lazy setup.
     */
    private static final ConverterRegistry instance = new ConverterRegistry();

    /**
     * Primitive types and their wrappers share one converter.
     */
    private final Map<Class<?>, Converter<?>> converters = new HashMap<>();

    private ConverterRegistry() {
        register(Integer::valueOf, int.class, Integer.class);
        register(Long::valueOf, long.class, Long.class);
        register(Short::valueOf, short.class, Short.class);
        register(Byte::valueOf, byte.class, Byte.class);
        register(Double::valueOf, double.class, Double.class);
        register(Float::valueOf, float.class, Float.class);
        // Boolean.valueOf never fails: any text other than "true", in any case, gives false.
        register(Boolean::valueOf, boolean.class, Boolean.class);
    }

    private void register(Converter<?> converter, Class<?> primitive, Class<?> wrapper) {
        converters.put(primitive, converter);
        converters.put(wrapper, converter);
    }

    /**
     * <p>Returns the shared registry.</p>
     *
     * @return registry instance
     */
    public static ConverterRegistry getInstance() {
        return instance;
    }

    /**
     * <p>Finds the converter for the given class.</p>
     *
     * @param toClass target class
     * @return the converter, or null if the class is not supported
     */
    public Converter<?> lookup(Class<?> toClass) {
        // The lookup is by exact class, so a subclass or interface of a registered type finds
        // nothing.
        return converters.get(toClass);
    }

}
