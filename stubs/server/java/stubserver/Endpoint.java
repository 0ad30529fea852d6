// Stands in for one call of the event's web API (one MyUrls constant): computes the answer from the store and the request.
package stubserver;

/** Answers a JsonObject/JsonArray (sent as JSON), a String (sent as is) or a byte[] (sent as a file). */
public interface Endpoint {
    Object handle(Req r) throws Exception;
}
