/*
 * Maps a two-line error block: time and message from the first line, the exception class name from
 * the second.
 */
package com.prirevan.log.example;

import com.prirevan.log.abstracts.Entity;
import com.prirevan.log.anotations.RegexField;
import com.prirevan.log.intefaces.Converter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Two-line error record: the error line and the exception line under it
 *
 */
public class ErrorEntry extends Entity {

    /**
     * Group 1 takes two non-space tokens, date and time; group 2 takes the rest of the line.
     */
    private static final String ERROR = "(\\S+ \\S+) ERROR (.*)";

    @RegexField(pattern = ERROR, group = 1, converter = TimestampConverter.class)
    private LocalDateTime time;

    @RegexField(pattern = ERROR, group = 2)
    private String message;

    /**
     * Group 1 is the class name; an optional ": message" tail is matched but not kept.
     */
    @RegexField(pattern = "([\\w.$]+)(: .*)?", group = 1, line = 1)
    private String exception;

    /**
     * Reads the log's "yyyy-MM-dd HH:mm:ss" time stamp.
     */
    public static class TimestampConverter implements Converter<LocalDateTime> {

        @Override
        public LocalDateTime decode(String text) {
            // Throws DateTimeParseException when the text does not fit the pattern.
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public String toString() {
        return time + " error " + message + " (" + exception + ")";
    }

}
