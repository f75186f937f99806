/*
 * The app's own part of the key for a provider's encoded channel list: ChannelsCallback XORs the
 * Base64-decoded response with the provider's xorKey followed by part("").
 */
package keys;

public final class KeyMaterial {
    public static final char[] CHARS = {'v', 'e', 'l', 'r', 'o', 'm', 'e', 'x'};

    private KeyMaterial() {
    }

    /** The given text followed by the app's key characters. */
    public static String part(String prefix) {
        return prefix + new String(CHARS);
    }
}
