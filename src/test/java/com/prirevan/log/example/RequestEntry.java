package com.prirevan.log.example;

import com.prirevan.log.abstracts.Entity;
import com.prirevan.log.anotations.RegexField;

import javax.validation.constraints.Max;

/**
 * One-line request record, e.g. "2026-12-01 10:00:01 INFO GET /index.html 200 12"
 *
 */
public class RequestEntry extends Entity {

    /**
     * "2026-12-01 10:00:01 INFO GET /index.html 200 12" gives time "2026-12-01 10:00:01", request
     * "GET /index.html", status 200 and millis 12.
     */
    private static final String PATTERN = "(\\S+ \\S+) INFO (\\w+ \\S+) (\\d+) (\\d+)";

    @RegexField(pattern = PATTERN, group = 1)
    private String time;

    @RegexField(pattern = PATTERN, group = 2)
    private String request;

    /**
     * A status above 599 is no HTTP status, so the record is rejected.
     */
    @Max(599)
    @RegexField(pattern = PATTERN, group = 3)
    private int status;

    /**
     * Digits beyond the long range fail to convert.
     */
    @RegexField(pattern = PATTERN, group = 4)
    private long millis;

    @Override
    public String toString() {
        return time + " request " + request + " -> " + status + " in " + millis + " ms";
    }

}
