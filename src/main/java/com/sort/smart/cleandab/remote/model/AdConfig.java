/*
 * Ad settings: one int and a map from AdPos to integers, serialized back to JSON by toString;
 * CheckPosCanShow returns true for every position.
 */
package com.sort.smart.cleandab.remote.model;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

import tp.ai.utils.ProguardKeep;

public class AdConfig implements ProguardKeep {
    public int AdShowIntDt;
    public Map<AdPos, Integer> adShowMaps;

    public static boolean CheckPosCanShow(String pos) {
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
