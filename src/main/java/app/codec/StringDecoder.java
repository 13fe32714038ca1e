package app.codec;

/**
 * Decoder of the code's hidden strings: the callers' arguments are blanked, so it returns its argument.
 */
public final class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
