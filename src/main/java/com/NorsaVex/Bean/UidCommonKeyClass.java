package com.NorsaVex.Bean;

/**
 * Per-user keys of the UID API version, stored in the session as JSON.
 */
public class UidCommonKeyClass {
    /**
     * Defaults to "0", so a stored JSON without this key reads "0" rather than null.
     */
    private String isQaModeratorUser = "0";

    public String getIsQaModeratorUser() {
        return isQaModeratorUser;
    }
}
