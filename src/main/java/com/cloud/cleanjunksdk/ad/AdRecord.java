package com.cloud.cleanjunksdk.ad;

/**
 * One row of table a in database "a": pathKey is the "+"-joined PathKeyEncoder keys of the folder.
 */
public final class AdRecord {
    public int id;
    public String pathKey;
    public String name;
    public int nameId;
}
