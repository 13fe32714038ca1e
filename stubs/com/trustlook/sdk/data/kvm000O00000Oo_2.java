// Stand-in for the virus-scan SDK's (renamed) scan-result view that ScanCallback hands to its listeners.
package com.trustlook.sdk.data;

public interface kvm000O00000Oo_2 {
    /** Threat level 0..10 (above 5 is a threat). */
    int kvm000O0000OOo();

    /** Path of the scanned file, never null. */
    String kvm000O00000Oo();

    /** Category names {zh, en}, or null. */
    String[] kvm000O00000o();

    String kvm00O0000Ooo();

    String kvm000O00000o0();

    String kvm000O0000O0o();
}
