package com.prirevan.log.abstracts;

import com.prirevan.log.intefaces.LogReadable;
import com.prirevan.log.intefaces.RecordReaderHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for Record Mappers
 *
 * @param <E> Entity Object
 * @param <T> Input Object
 */
public abstract class AbstractRecordMapper<E extends Entity, T> implements RecordReaderHandler<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractRecordMapper.class);

    private Class<E> entityClass;
    protected T input;
    private LogReadable<T> logReadable;

    /**
     * <p>Resolves the entity class from the first type argument of the generic superclass.</p>
     */
    @SuppressWarnings("unchecked")
    public AbstractRecordMapper() {
        // Walk up the class chain until a parameterized superclass is found, so intermediate
        // non-generic subclasses still resolve the entity type.
        Type genericSuperClass = this.getClass().getGenericSuperclass();
        ParameterizedType parametrizedType = null;
        while (parametrizedType == null) {
            if (genericSuperClass instanceof ParameterizedType) {
                parametrizedType = (ParameterizedType) genericSuperClass;
            } else {
                genericSuperClass = ((Class<?>) genericSuperClass).getGenericSuperclass();
            }
        }

        // The first type argument is taken as E; a mapper whose nearest parameterized superclass
        // puts another type first would resolve the wrong class.
        this.entityClass = (Class<E>) parametrizedType.getActualTypeArguments()[0];
    }

    @Override
    public void setLogReadable(LogReadable<T> logReadable) {
        this.logReadable = logReadable;
    }

    @Override
    public LogReadable<T> getLogReadable() {
        return logReadable;
    }

    /**
     * <p>Maps the current record to an entity, restoring the start position if it does not match.</p>
     *
     * @param input
     * @return the mapped entity, or null if not matched
     * @throws Exception
     */
    public E parse(T input) throws Exception {
        this.input = input;

        log.debug("> Record mappers " + entityClass.getSimpleName() + " processing:");
        log.debug("Saving start position");
        // Remember where reading began so a failed match can rewind and let the next handler see
        // the same lines.
        long startPosition = logReadable.getCurrentPosition();

        // A fresh entity per attempt, created through its no-argument constructor.
        E result = entityClass.newInstance();
        String[] lines = getLines(input);

        // A null line array or a failed entity parse both count as no match and restore the start
        // position.
        if (lines == null || !result.parse(lines)) {
            log.debug("Record not matched!");
            log.debug("Restore startPosition: " + startPosition);
            // Without this rewind, lines consumed by getLines would be lost to the remaining
            // handlers.
            logReadable.setCurrentPosition(startPosition);
            result = null;
        } else {
            log.debug("Record matched!");
            log.debug("Parse to: " + entityClass.toString());
        }

        return result;
    }

    @Override
    public String readLine() throws Exception {
        return logReadable.readLine();
    }

}
