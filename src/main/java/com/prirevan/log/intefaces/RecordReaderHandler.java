package com.prirevan.log.intefaces;

/**
 * Log Processor will supply with required object to be parsed
 *
 * For example InputStream or RandomAccessFile
 *
 *
 * @param <T> Input type
 */
public interface RecordReaderHandler<T> {
    
    /**
     * Returning null means the record does not match here.
     */
    String[] getLines(T input) throws Exception;

    void setLogReadable(LogReadable<T> logReadable);

    LogReadable<T> getLogReadable();

    String readLine() throws Exception;

}
