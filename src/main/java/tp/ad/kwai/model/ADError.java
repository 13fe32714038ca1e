/*
 * An ad failure as a numeric code plus a text description; toString prints both.
 */
package tp.ad.kwai.model;

public class ADError {
    public int code;
    public String desc;

    public ADError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ADError{code=" + code + ", desc=" + desc + "}";
    }
}
