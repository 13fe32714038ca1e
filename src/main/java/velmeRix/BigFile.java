/*
 * Describes one file found by the large-file scan: its path, name, byte size, and a numeric
 * category taken from the name's extension at construction. The nine TYPE_ fields are per-instance
 * constants from 0 to 8 that match the literals resolveType assigns, and getType returns the
 * result.
 */
package velmeRix;

public class BigFile {
    public final int TYPE_APK;
    public final int TYPE_AUDIO;
    public final int TYPE_DOC;
    public final int TYPE_IMAGE;
    public final int TYPE_OTHER;
    public final int TYPE_PDF;
    public final int TYPE_PSD;
    public final int TYPE_VIDEO;
    public final int TYPE_ZIP;
    public String name;
    public String path;
    public long size;
    public int type;

    /**
     * The name must be non-null, because resolveType runs here and calls methods on it.
     */
    public BigFile(String path, String name, long size) {
        this.TYPE_OTHER = 0;
        this.TYPE_IMAGE = 1;
        this.TYPE_AUDIO = 2;
        this.TYPE_VIDEO = 3;
        this.TYPE_DOC = 4;
        this.TYPE_PSD = 5;
        this.TYPE_PDF = 6;
        this.TYPE_ZIP = 7;
        this.TYPE_APK = 8;
        this.path = path;
        this.name = name;
        this.size = size;
        resolveType();
    }

    // classify the file by the extension of its name
    public final void resolveType() {
        // The suffix is everything after the last dot, in lower case. A name without a dot gives
        // lastIndexOf -1, so the whole name becomes the suffix: "README" yields "readme" and falls
        // to type 0.
        String suffix = this.name.substring(this.name.lastIndexOf(".") + 1, this.name.length()).toLowerCase();
        // The assigned numbers match the TYPE_ fields: 1 image, 2 audio, 3 video, 4 doc, 5 psd, 6
        // pdf, 7 zip, 8 apk, 0 anything else.
        switch (suffix) {
            case "cd":
            case "ape":
            case "mp3":
            case "wav":
            case "wma":
                this.type = 2;
                return;
            case "rm":
            case "3gp":
            case "avi":
            case "mp4":
            case "mov":
            case "rmvb":
                this.type = 3;
                return;
            case "GIF":
            case "gif":
            case "jpg":
            case "png":
            case "jpeg":
                this.type = 1;
                return;
            case "apk":
                this.type = 8;
                return;
            case "doc":
            case "txt":
            case "docx":
                this.type = 4;
                return;
            case "pdf":
                this.type = 6;
                return;
            case "psd":
                this.type = 5;
                return;
            case "zip":
                this.type = 7;
                return;
            default:
                this.type = 0;
                return;
        }
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "BigFile{type=" + this.type + ", name='" + this.name + "', path='" + this.path + "', size=" + this.size + '}';
    }
}
