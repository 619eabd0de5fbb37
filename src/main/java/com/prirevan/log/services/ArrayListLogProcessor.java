/*
 * Processes an in-memory list, treating each element as one log line. The position is the index of
 * the last line read, so it starts at -1 and readLine advances it before fetching. run() tries the
 * record mappers in order on each pass, reports the first entity produced and skips one line when
 * none match, until the list is exhausted.
 */
package com.prirevan.log.services;

import com.prirevan.log.abstracts.AbstractLogProcessor;
import com.prirevan.log.abstracts.AbstractRecordMapper;
import com.prirevan.log.abstracts.Entity;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log file processor
 *
 */
public class ArrayListLogProcessor  extends AbstractLogProcessor<List>{

    private static final Logger log = LoggerFactory.getLogger(ArrayListLogProcessor.class);

    /**
     * -1 means no line has been read yet, so the first readLine returns element 0.
     */
    private long currentPosition = -1;

    @Override
    public long getCurrentPosition() throws Exception {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(long position) throws Exception {
        currentPosition = position;
    }
    
    @Override
    public String readLine() throws Exception {        
        if (hasNext()) {
            currentPosition++;
            // Elements are cast to String, so an element of another type throws
            // ClassCastException, which run() wraps.
            return (String)input.get((int) currentPosition);
        } else {
            return null;
        }
    }
    
    /**
     * <p>Starts the log processing.</p>
     */
    @Override
    public void run() {
        // Resetting here makes a repeated run() start again from the first line.
        currentPosition = -1;

        // Processing start
        log.info("Prepare processing");

        // Print addded handlers foe search
        log.info(MessageFormat.format("Handlers ({0}) :", recordHandlers.size()));
        for (AbstractRecordMapper abstractRecordMapper : recordHandlers) {
            log.info(MessageFormat.format(" - {0}", abstractRecordMapper.getClass().getSimpleName()));
        }
        
        try {
            // Called before the null check below, so a null input throws here and stops the run.
            long fileLenght = input.size();
                
            if (logProcessorListener != null && input != null) {
                logProcessorListener.onStart();
                logProcessorListener.onProcessing(0, fileLenght);
            }

            Entity parse;
            do {
                log.debug("Start line check");
                parse = null;
                for (AbstractRecordMapper abstractRecordMapper : recordHandlers) {
                    try {
                        // A mapper that does not match rewinds to where it started, so the next
                        // mapper sees the same lines. Exceptions other than the three caught here
                        // end the run through the outer catch.
                        parse = abstractRecordMapper.parse(input);
                        if (parse != null) {
                            if (entityMapListener != null) {
                                entityMapListener.onMapped(parse);
                            }
                            break;
                        }
                    } catch (InstantiationException | IllegalAccessException | ClassNotFoundException ex) {
                        log.error("Error mappers", ex);
                    }
                }
                // Move on if nothing was mapped
                if (parse == null) {
                    if (entityMapListener != null) {
                        entityMapListener.onNoMapped();
                    }
                    // Consumes one unmatched line so the next pass starts further on.
                    readLine();
                }
                
                // Monitor processing progress
                if (logProcessorListener != null && input != null) {
                    logProcessorListener.onProcessing(getCurrentPosition(), fileLenght);
                }

                log.debug("End line check");

            } while (hasNext());
            
            if (logProcessorListener != null && input != null) {
                logProcessorListener.onFinish();
            }
        } catch (Exception ex) {
            log.error("File input error", ex);
            // run() declares no checked exceptions, so failures are rethrown unchecked after
            // logging.
            throw new IllegalStateException("File input error", ex);
        }

    }

    /**
     * Checks if there is next line in log file.
     *
     * @return true if there is another line
     */
    private boolean hasNext() {        
        // With three elements, position 1 gives 2 < 3, which is true; position 2 gives 3 < 3,
        // which is false, so the loop ends after the last line.
        return currentPosition + 1 < input.size();
    }

}
