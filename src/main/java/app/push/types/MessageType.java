/*
 * Lists push message kinds with fixed integer codes; a() exposes each constant's code, so UNKNOWN
 * gives 0.
 */
package app.push.types;

public enum MessageType
        implements pb.c_2 {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3),
    ;

    public final int value;

    private MessageType(int value) {
        this.value = value;
    }

    // Numeric code of this constant.
    @Override
    public final int a() {
        return value;
    }
}
