/*
 * Lists the first two directory levels under each storage root and keys each absolute path by
 * DirPathCodec's encoding of its root-relative path. getStorageRoots supplies the roots and falls
 * back to the primary external storage directory when StorageList reports none or returns null.
 */
package app.storage;

import android.os.Environment;

import com.cloud.cleanjunksdk.cache.StorageList;
import com.cloud.cleanjunksdk.residual.DirPathCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class StorageDirScanner {
    /** Maps hashed relative paths of the first two directory levels to their absolute paths. */
    public static HashMap buildResidualMap() {
        HashMap hashMap = new HashMap();
        Iterator it = getStorageRoots().iterator();
        while (it.hasNext()) {
            // A failure on one root is printed and skipped, so entries already gathered from
            // earlier roots are kept.
            try {
                String str = (String) it.next();
                File file = new File(str);
                if (file.exists()) {
                    String[] list = file.list();
                    if (list != null && list.length > 0) {
                        for (String str2 : list) {
                            // Keys are relative to the root, so when two roots hold the same
                            // relative path, e.g. /Download on two volumes, the later root's
                            // absolute path replaces the earlier one.
                            hashMap.put(DirPathCodec.encode("/" + str2), str + "/" + str2);
                            String[] list2 = new File(str + "/" + str2).list();
                            if (list2 != null && list2.length > 0) {
                                for (String str3 : list2) {
                                    hashMap.put(DirPathCodec.encode("/" + str2 + "/" + str3), str + "/" + str2 + "/" + str3);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    public static ArrayList getStorageRoots() {
        ArrayList list = new StorageList().getStoragePaths();
        if (list == null || list.isEmpty()) {
            list = new ArrayList();
            list.add(Environment.getExternalStorageDirectory().getPath());
        }
        return list;
    }
}
