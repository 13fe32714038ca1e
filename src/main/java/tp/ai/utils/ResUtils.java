/*
 * Reads an asset file into a String through ResourceUtils; ResType names resource kinds.
 */
package tp.ai.utils;

import com.blankj.utilcode.util.ResourceUtils;

public abstract class ResUtils {

    public enum ResType {
        string, id, integer, layout
    }

    public static String readAssetText(String path) {
        return ResourceUtils.readAssets2String(path);
    }

}
