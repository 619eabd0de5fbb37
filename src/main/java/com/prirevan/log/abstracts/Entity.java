/*
 * Fills an entity's annotated fields from regular-expression matches on a block of lines, then
 * checks the entity with Bean Validation. parse walks the fields declared directly on the runtime
 * class and matches each RegexField pattern against the line it names. It converts the captured
 * group into the field's type and reports a match only when at least one annotated field exists,
 * every one matched and no constraint is violated.
 */
package com.prirevan.log.abstracts;

import com.prirevan.log.anotations.RegexField;
import com.prirevan.log.converters.DefaultConverter;
import com.prirevan.log.intefaces.Converter;
import com.prirevan.log.services.ConverterUtils;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

/**
 * Base class for any desired entity mapping
 *
 */
public abstract class Entity {

    /**
     * One validator is shared by all entities; the first constructor call builds it and later
     * calls reuse it.
     */
    private static Validator validator;

    /**
     * <p>Creates a new entity.</p>
     */
    public Entity() {
        if (validator == null) {
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            validator = factory.getValidator();
        }
    }

    /**
     * <p>Parses the input.</p>
     *
     * @param inputs
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public boolean parse(String inputs[]) throws InstantiationException, IllegalAccessException {
        boolean match = false;

        for (Field f : this.getClass().getDeclaredFields()) {

            RegexField regexField = f.getAnnotation(RegexField.class);
            if (regexField != null) {
                // DOTALL lets '.' also match line terminators, so a pattern can cover breaks
                // inside one entry.
                Pattern pattern = Pattern.compile(regexField.pattern(), Pattern.DOTALL);

                if (regexField.line() < 0 || regexField.line() > inputs.length - 1) {
                    match = false;
                    break;
                }

                Matcher matcher = pattern.matcher(inputs[regexField.line()]);
                if (!matcher.matches()) {
                    match = false;
                    break;
                }

                // With pattern (\d+) (.*), group 1 and the line "42 GET", the captured text is
                // "42". Fields set before a later failure keep their values even though parse
                // returns false.
                String text = matcher.group(regexField.group());
                setFieldValue(f, text, regexField.converter());
                match = true;
            }

        }

        Set<ConstraintViolation<Entity>> constraintViolations = validator.validate(this);
        if (constraintViolations.size() > 0) {
            match = false;
        }

        return match;
    }

    /**
     * <p>Sets the field value.</p>
     *
     * @param field
     * @param text
     * @param converter
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    @SuppressWarnings("unchecked")
    private void setFieldValue(Field field, String text, Class<? extends Converter<?>> converter) throws IllegalAccessException, InstantiationException {
        field.setAccessible(true);
        if (String.class.equals(field.getType())) {
            field.set(this, text);
        } else {

            Object value;
            // The DefaultConverter marker means a converter is looked up by the field's type; any
            // other converter class is instantiated anew for each value.
            if (DefaultConverter.class.equals(converter)) {
                value = ConverterUtils.convert(text, field.getType());
            } else {
                value = converter.newInstance().decode(text);
            }

            field.set(this, value);
        }
    }

}
