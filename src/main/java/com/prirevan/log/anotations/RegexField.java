package com.prirevan.log.anotations;

import com.prirevan.log.converters.DefaultConverter;
import com.prirevan.log.intefaces.Converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field annotaion for automated mapping
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegexField {

    /**
     * Regex expression
     *
     * @return
     */
    String pattern() default ".*";

    /**
     * A group number to be processed.
     *
     * @return
     */
    int group() default 0;

    /**
     * Line number from which must process.
     *
     * @return
     */
    int line() default 0;

    /**
     * A desired converter. If not set, than use default convertions
     *
     * @return
     */
    Class<? extends Converter<?>> converter() default DefaultConverter.class;

}
