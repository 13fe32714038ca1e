// Stand-in for the virus-scan SDK's key/value item of the request's "exif" block.
package com.trustlook.sdk.data;

public class ExifItem {
    private final String key;
    protected String value;

    public ExifItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
