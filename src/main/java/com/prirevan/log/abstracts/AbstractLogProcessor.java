/*
 * Holds the state every concrete processor shares: the input, the ordered list of record mappers
 * and two optional listeners. Each setter returns this, so calls can be chained before run().
 * Subclasses supply position tracking, line reading and the processing loop.
 */
package com.prirevan.log.abstracts;

import com.prirevan.log.intefaces.LogReadable;
import com.prirevan.log.listeners.EntityMapListener;
import com.prirevan.log.listeners.LogProcessorListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for idential Log Processing log
 *
 */
public abstract class AbstractLogProcessor<T> implements LogReadable<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractLogProcessor.class);

    protected ArrayList<AbstractRecordMapper> recordHandlers = new ArrayList<>();
    protected EntityMapListener entityMapListener;
    protected LogProcessorListener logProcessorListener;
    protected T input;

    @Override
    public LogReadable<T> setInput(T input) {
        this.input = input;
        return this;
    }

    @Override
    public LogReadable<T> addRecordHandler(Class<? extends AbstractRecordMapper> recordMappedHandler) {
        try {
            // Each mapper is built through its no-argument constructor and bound back to this
            // processor, so its reads and rewinds act on this processor's input. run() tries
            // mappers in the order they were added. A class that cannot be instantiated is logged
            // and left out, and the chain continues.
            AbstractRecordMapper abstractRecordMapper = recordMappedHandler.newInstance();
            abstractRecordMapper.setLogReadable(this);

            recordHandlers.add(abstractRecordMapper);
        } catch (InstantiationException | IllegalAccessException e) {
            log.error("Error", e);
        }
        return this;
    }

    @Override
    public LogReadable<T> setEntityMapListener(EntityMapListener entityMapListener) {
        this.entityMapListener = entityMapListener;
        return this;
    }

    @Override
    public LogReadable<T> setLogProccessorListener(LogProcessorListener logProccessorListener) {
        this.logProcessorListener = logProccessorListener;
        return this;
    }

}
