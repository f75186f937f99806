/*
 * Fixed set of push event kinds, each paired with a stable integer code that a() returns for
 * pb.c_2.
 */
package app.push.types;

public enum EventType
        implements pb.c_2 {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2),
    ;

    public final int value;

    private EventType(int value) {
        this.value = value;
    }

    // Numeric code of this constant.
    @Override
    public final int a() {
        return value;
    }
}
