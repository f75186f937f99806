/*
 * Enumerates client platforms, each carrying a fixed integer code that a() returns, with
 * UNKNOWN_OS as 0.
 */
package app.push.types;

public enum OsType
        implements pb.c_2 {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3),
    ;

    public final int value;

    private OsType(int value) {
        this.value = value;
    }

    // Numeric code of this constant.
    @Override
    public final int a() {
        return value;
    }
}
