package com.prirevan.log.intefaces;

/**
 * Listeners for entity events
 *
 * What listener need to implement to get results or notify for entity
 * parse events
 *
 *
 * @param <T> Entity to be mapped
 */
public interface EntityHandler<T> {

    /**
     * Notify entity parse processing has start
     */
    void beforeFirstEntity();

    /**
     * Notify entities has parsed and will pass them to consumer
     *
     * @param data
     */
    void handleEntity(T data);

    /**
     * Notify entity parse processing has finish parsing
     */
    void afterLastEntity();
}
