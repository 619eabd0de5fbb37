package com.prirevan.log.intefaces;

/**
 * Converter for any custom type handling from string to given type
 *
 *
 * @param <T> Given string coverting to type
 */
public interface Converter<T> {

    /**
     * Turns matched text into the target type.
     */
    T decode(String text);
}
