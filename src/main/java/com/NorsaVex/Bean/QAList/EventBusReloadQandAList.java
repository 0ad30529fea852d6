package com.NorsaVex.Bean.QAList;

/** EventBus event that asks the Q&A list to reload. */
public class EventBusReloadQandAList {
    /**
     * Subscribers receive the event even when this is false, so they must check it.
     */
    public boolean isReload;

    public EventBusReloadQandAList(boolean isReload) {
        this.isReload = isReload;
    }
}
