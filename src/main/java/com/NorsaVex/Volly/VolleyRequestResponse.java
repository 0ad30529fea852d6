package com.NorsaVex.Volly;

/**
 * The answer of a VolleyRequest: the request type the caller gave and the response body.
 */
public class VolleyRequestResponse {
    /**
     * Echoes the caller's requestType, so one callback can tell several requests apart.
     */
    public int type;
    public String output;

    public VolleyRequestResponse(int type, String output) {
        this.type = type;
        this.output = output;
    }
}
