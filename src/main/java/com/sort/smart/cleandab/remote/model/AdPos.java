/*
 * Ad placements that serve as keys of the AdConfig position map.
 */
package com.sort.smart.cleandab.remote.model;

public enum AdPos {
    AppResume,
    MREC_Main,
    MREC_Dialog,
    MREC_Loading,
    MREC_Lang,
    MREC_In_Main,
    MREC_Dialog_Mini
}
