package com.NorsaVex.Bean.PrivateMessage;

/** A recipient picked for a new private message. */
public class PrivateMessage_Sppiner {
    /**
     * Both fields are public, so they can be changed without going through the getters.
     */
    public String id, name;

    public PrivateMessage_Sppiner(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
