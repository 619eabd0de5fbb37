/*
 * Tests whether a line opens or closes a region of lines.
 */
package com.prirevan.log.intefaces;

public interface RegionDetectable<T> {
    
    boolean isStart(String line);

    boolean isEnd(String line);
    
}
