package tp.ai.common.msg.impl;

/**
 * Ad kinds carried by MsgAD, where the MREC_ entries differ only by the screen they serve.
 */
public enum AdType {
  /**     大图原生     */
  InterstitialNative,
  /**     全屏插页     */
  Interstitial,
  /**     视频激励     */
  Reward,
  /**     开屏广告     */
  AppOpen,
  /**     小Banner     */
  Banner,
  /**     中图：main   */
  MREC_Main,
  /**     中图：开屏   */
  MREC_Loading,
  /**     中图：弹窗   */
  MREC_Dialog,
  /**     中图：弹窗    */
  MREC_Dialog_Mini,
  /**     中图：语言    */
  MREC_Lang,
  /**     中图：主界面   */
  MREC_In_Main,;
}
