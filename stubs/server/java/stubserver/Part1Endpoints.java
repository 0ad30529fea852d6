// Stands in for the event server's endpoints of part 1 (gaps/1 section 5); the part 1 developer fills register().
package stubserver;

public class Part1Endpoints {
    public static void register() {}
}
