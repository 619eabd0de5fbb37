package com.prirevan.log.example;

import com.prirevan.log.abstracts.AbstractRecordMapper;
import com.prirevan.log.intefaces.RegionDetectable;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the block from an ERROR line down to the exception line to an error.
 *
 */
public class ErrorMapper extends AbstractRecordMapper<ErrorEntry, Object> implements RegionDetectable<ErrorEntry> {

    @Override
    public boolean isStart(String line) {
        // contains, not matches, so " ERROR " anywhere on the line starts a block.
        return line.contains(" ERROR ");
    }

    @Override
    public boolean isEnd(String line) {
        // The whole line must be a class name ending in Exception or Error, optionally followed by
        // ": message".
        return line.matches("[\\w.$]+(Exception|Error)(: .*)?");
    }

    @Override
    public String[] getLines(Object input) throws Exception {
        String line = readLine();
        // A non-ERROR line gives no record, so the next mapper gets that line.
        if (line == null || !isStart(line)) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add(line);
        // The start line is checked as well, so a block ends at the first line that looks like an
        // exception.
        while (!isEnd(line)) {
            line = readLine();
            // A block the input ends in is no record.
            if (line == null) {
                return null;
            }
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }

}
