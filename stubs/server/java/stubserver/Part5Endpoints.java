// Stands in for the event server's endpoints of part 5 (gaps/5 section 5); the part 5 developer fills register().
package stubserver;

public class Part5Endpoints {
    public static void register() {}
}
