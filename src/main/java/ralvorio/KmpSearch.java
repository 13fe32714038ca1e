/*
 * Finds the first occurrence of a byte pattern in a byte array in linear time, by precomputing a
 * border table for the pattern and then scanning the data once.
 */
package ralvorio;

public abstract class KmpSearch {
    // Knuth-Morris-Pratt search; returns the first index of pattern in data, or -1
    public static int indexOf(byte[] data, byte[] pattern) {
        // prefix[i] is the length of the longest proper prefix of pattern[0..i] that is also its
        // suffix; for "abab" it is 0,0,1,2.
        int[] prefix = new int[pattern.length];
        int length = 0;
        int pos = 0;

        for (int i = 1; i < pattern.length; i++) {
            while (length > 0 && pattern[length] != pattern[i]) {
                length = prefix[length - 1];
            }

            if (pattern[length] == pattern[i]) {
                length++;
            }

            prefix[i] = length;
        }
        int matched = 0;
        while (pos < data.length) {
            // On a mismatch this falls back to a shorter border instead of moving pos backward, so
            // each data byte is examined a bounded number of times.
            while (matched > 0 && pattern[matched] != data[pos]) {
                matched = prefix[matched - 1];
            }

            if (pattern[matched] == data[pos]) {
                matched++;
            }

            if (matched == pattern.length) {
                // pos is the index of the last matched byte, so a 3-byte match ending at pos 5
                // starts at 3.
                return (pos - pattern.length) + 1;
            }
            pos++;
        }
        return -1;
    }
}
