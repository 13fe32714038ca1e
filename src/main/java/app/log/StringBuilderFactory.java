/*
 * Returns a new StringBuilder that already starts with the given string.
 */
package app.log;

public abstract class StringBuilderFactory {

    public static StringBuilder create(String s1) {
        return new StringBuilder().append(s1);
    }
}
