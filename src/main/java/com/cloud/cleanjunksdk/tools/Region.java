package com.cloud.cleanjunksdk.tools;

/**
 * Server region of the cleaning SDK.
 */
public enum Region {
    INTL, CHN
}
