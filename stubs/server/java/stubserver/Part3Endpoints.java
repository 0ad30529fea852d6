// Stands in for the event server's endpoints of part 3 (gaps/3 section 5); the part 3 developer fills register().
package stubserver;

public class Part3Endpoints {
    public static void register() {}
}
