// Stand-in for the virus-scan SDK's cloud region.
package com.trustlook.sdk.data;

public enum Region {
    INTL, CHN, BAIDU
}
