// Stand-in for the virus-scan SDK's (renamed) device parameter: an ExifItem whose value is set after creation.
package com.trustlook.sdk.data;

public class kvm000O0000OOo_2 extends ExifItem {
    public kvm000O0000OOo_2(String key) {
        super(key);
    }

    public void kvm000O00000o0(String value) {
        this.value = value;
    }

    public String kvm000O00000Oo() {
        return value;
    }
}
