/*
 * Processes a log file through RandomAccessFile, using the file pointer as the position that
 * mappers save and restore. Each pass of run() tries the record mappers in order and reports the
 * first entity produced to the entity listener when one is set. Otherwise it reports no match and
 * skips one line, then reports progress in bytes. The loop continues while another line can still
 * be read.
 */
package com.prirevan.log.services;

import com.prirevan.log.abstracts.AbstractLogProcessor;
import com.prirevan.log.abstracts.AbstractRecordMapper;
import com.prirevan.log.abstracts.Entity;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log file processor
 * 
 */
public class RandomAccessFileLogProcessor extends AbstractLogProcessor<RandomAccessFile> {

    private static final Logger log = LoggerFactory.getLogger(RandomAccessFileLogProcessor.class);

    @Override
    public long getCurrentPosition() throws Exception {
        return input.getFilePointer();
    }

    @Override
    public void setCurrentPosition(long position) throws Exception {
        input.seek(position);
    }

    @Override
    public String readLine() throws Exception {
        // RandomAccessFile.readLine turns each byte into one char and returns null at end of file.
        return input.readLine();
    }

    /**
     * <p>Starts the log processing.</p>
     */
    @Override
    public void run() {
        // Processing start
        log.info("Prepare processing");

        // Print addded handlers foe search
        log.info(MessageFormat.format("Handlers ({0}) :", recordHandlers.size()));
        for (AbstractRecordMapper abstractRecordMapper : recordHandlers) {
            log.info(MessageFormat.format(" - {0}", abstractRecordMapper.getClass().getSimpleName()));
        }

        try {
            // The length is in bytes, matching the file pointer passed to onProcessing. A null
            // input throws here, before the null checks below, and the outer catch wraps it.
            long fileLenght = input.length();

            if (logProcessorListener != null && input != null) {
                logProcessorListener.onStart();
                logProcessorListener.onProcessing(0, fileLenght);
            }

            Entity parse;

            //
            // File process loop
            //
            do {
                log.debug("Start line check");
                parse = null;
                //
                // Map entity
                //
                for (AbstractRecordMapper abstractRecordMapper : recordHandlers) {
                    try {
                        // A mapper that fails seeks back to its start, so later mappers read the
                        // same lines.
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
                //
                // If nothing was mapped move on
                //
                if (parse == null) {
                    if (entityMapListener != null) {
                        entityMapListener.onNoMapped();
                    }
                    // Moves the pointer past one unmatched line before the next pass.
                    readLine();
                }
                // Monitor processing progress
                if (logProcessorListener != null && input != null) {
                    // For example, pointer 512 in a 2048-byte file reports 512 of 2048.
                    logProcessorListener.onProcessing(getCurrentPosition(), fileLenght);
                }

                log.debug("End line check");

            } while (hasNext(input));

            if (logProcessorListener != null && input != null) {
                logProcessorListener.onFinish();
            }
        } catch (Exception ex) {
            log.error("File input error", ex);
            // run() has no checked exceptions, so I/O and mapper failures leave as
            // IllegalStateException.
            throw new IllegalStateException("File input error", ex);
        }

    }

    /**
     * Checks if there is next line in log file.
     *
     *
     * @return true if there is another line
     * @throws IOException
     */
    private boolean hasNext(RandomAccessFile input) throws IOException {
        // Peeks by reading one line and seeking back, so the pointer is left unchanged; only a
        // null read, meaning end of file, ends the loop.
        long startPos = input.getFilePointer();
        String line = input.readLine();
        input.seek(startPos);
        return line != null;
    }

}
