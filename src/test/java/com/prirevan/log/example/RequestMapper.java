package com.prirevan.log.example;

import com.prirevan.log.abstracts.AbstractRecordMapper;

/**
 * Maps one line to a request; works on a file or a list, as it reads only through readLine.
 *
 */
public class RequestMapper extends AbstractRecordMapper<RequestEntry, Object> {

    @Override
    public String[] getLines(Object input) throws Exception {
        String line = readLine();
        // null only at end of input, so every other line is offered and the pattern decides.
        return line == null ? null : new String[]{line};
    }

}
