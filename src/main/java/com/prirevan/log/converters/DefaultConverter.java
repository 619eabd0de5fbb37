package com.prirevan.log.converters;

import com.prirevan.log.intefaces.Converter;

/**
 * Else Converter for default convertions
 *
 * It will be used auto mapping internaly supported types
 *
 *
 */
public interface DefaultConverter extends Converter<Void> {

}
