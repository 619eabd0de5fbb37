/*
 * Contract a log processor offers: fluent configuration, line reading from a movable position that
 * mappers save and restore, and run() to process the input.
 */
package com.prirevan.log.intefaces;

import com.prirevan.log.abstracts.AbstractRecordMapper;
import com.prirevan.log.listeners.EntityMapListener;
import com.prirevan.log.listeners.LogProcessorListener;

/**
 * Base interface that every log proccesor needs to implement
 *
 *
 * @param <T> Input data type
 */
public interface LogReadable<T> {

    LogReadable<T> addRecordHandler(Class<? extends AbstractRecordMapper> recordHandlerClass);

    LogReadable<T> setEntityMapListener(EntityMapListener entityMapListener);

    LogReadable<T> setLogProccessorListener(LogProcessorListener logProccessorListener);

    LogReadable<T> setInput(T input);

    /**
     * The value returned here is what setCurrentPosition takes back to rewind.
     */
    long getCurrentPosition() throws Exception;

    void setCurrentPosition(long position) throws Exception;

    public String readLine() throws Exception;

    void run();
}
