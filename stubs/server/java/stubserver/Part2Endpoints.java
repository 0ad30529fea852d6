// Stands in for the event server's endpoints of part 2 (gaps/2 section 5); the part 2 developer fills register().
package stubserver;

public class Part2Endpoints {
    public static void register() {}
}
