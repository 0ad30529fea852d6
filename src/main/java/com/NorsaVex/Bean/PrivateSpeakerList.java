package com.NorsaVex.Bean;

/** A speaker or attendee that can receive a private message. */
public class PrivateSpeakerList {
    public String name, id;

    /**
     * Name comes first here, the reverse of PrivateMessage_Sppiner's (id, name).
     */
    public PrivateSpeakerList(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
