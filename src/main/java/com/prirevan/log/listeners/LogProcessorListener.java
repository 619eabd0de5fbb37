/*
 * Receives start, progress (position against total length) and finish events.
 */
package com.prirevan.log.listeners;

public interface LogProcessorListener {

    void onStart();
    
    void onProcessing(long currentPosition, long fileLength);

    void onFinish();
    
}
