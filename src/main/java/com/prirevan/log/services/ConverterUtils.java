package com.prirevan.log.services;

import com.prirevan.log.intefaces.Converter;

public class ConverterUtils {

    /**
     * <p>Converts the text to the given class using the registered converter.</p>
     *
     * @param text 
     * @param toClass target class
     * @return decoded object
     */
    public static Object convert(String text, Class<?> toClass) {        
        // Types are resolved through the shared registry.
        ConverterRegistry registry = ConverterRegistry.getInstance();

        Converter<?> converter = registry.lookup(toClass);
        if (converter == null) {
            // Unsupported field types fail loudly instead of leaving the field unset.
            throw new RuntimeException("No converter found for target class " + toClass);
        }

        return converter.decode(text);
    }

}
