package tp.ai.common.msg.impl;

/**
 * Native ad layouts; each name is the ad layout it shows in.
 */
public enum NativeAdUIType {
    layout_mrec_mini,
    layout_mrec_lang,
    layout_mrec_dialog
}
