package com.prirevan.log.listeners;

import com.prirevan.log.abstracts.Entity;

/**
 * Listeners for entity events
 *
 */
public interface EntityMapListener {

    /**
     * Called once for each record mapped to an entity.
     */
    void onMapped(Entity entity);

    void onNoMapped();

}
