// Stands in for the event server's endpoints of part 4 (gaps/4 section 5); the part 4 developer fills register().
package stubserver;

public class Part4Endpoints {
    public static void register() {}
}
