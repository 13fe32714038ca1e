/*
 * Ad networks; ADConstant.getLibType maps config prefixes onto these values.
 */
package t.sdk.tp.logic.model;

public enum AdLibType {
    TopOn,
    Max,
    LevelPlay,
    Kwai,
    Admob
}
