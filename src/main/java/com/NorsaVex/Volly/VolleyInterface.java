package com.NorsaVex.Volly;

/**
 * Receives the answer of a VolleyRequest.
 */
public interface VolleyInterface {
    /**
     * Called once for each successful request; a failed request never reaches it.
     */
    void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse);
}
