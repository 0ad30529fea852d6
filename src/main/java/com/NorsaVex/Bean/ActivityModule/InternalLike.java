package com.NorsaVex.Bean.ActivityModule;

/** A person who liked an internal post. */
public class InternalLike {
    /**
     * Empty defaults keep keys missing from the JSON from reading as null.
     */
    public String name = "";
    public String companyName = "";
    public String logo = "";
}
