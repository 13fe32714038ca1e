/*
 * Lets the user pick the app language from the locales in LocaleUtils and apply it, while showing
 * an MREC native ad beneath the list. initViews normalizes the current locale, builds one checkbox
 * row per supported language with the current one first and checked, and starts the ad. Clicking a
 * row leaves only that row checked. The confirm button applies the checked row's locale and closes
 * the screen. A click on the language ad sets langAdShown: pausing then posts a push notification,
 * and resuming presses confirm.
 */
package com.sort.smart.cleandab.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import app.ads.NativeAdManager
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ViewUtils
import com.sort.smart.cleandab.data.AppDataMgr
import com.sort.smart.cleandab.databinding.ActivitySelectLanguageBinding
import com.sort.smart.cleandab.databinding.WidgetLangItemBinding
import com.sort.smart.cleandab.remote.ProductMgr
import com.sort.smart.cleandab.remote.model.AdConfig
import utils.ImageLoader
import locale.LocaleUtils
import notify.NotifyUtils
import tp.ai.common.msg.MsgAction
import tp.ai.common.msg.impl.AdType
import tp.ai.common.msg.impl.NativeAdUIType
import tp.ai.common.ui.base.BaseFullScreenActivity
import tp.ai.red.ad.core.AdManager
import java.util.Arrays
import java.util.Locale
import java.util.Optional

class SetLanguageActivity : BaseFullScreenActivity<ActivitySelectLanguageBinding>() {

    /**
     * Bindings of every row in the order they were added; check-state updates and getCheckedItem
     * both scan this list.
     */
    private var l: MutableList<WidgetLangItemBinding> = mutableListOf()
    private var langAdShown = false
    /**
     * True only once showMrecAd has passed its version and config checks, so onDestroy hands back
     * an ad view only when one was requested.
     */
    private var adShowing = false
    /**
     * Set as the activity result in initListeners before any choice is made, so the caller
     * receives 200 however the screen closes.
     */
    val resultCode = 200

    // Remembers a click on the language MREC ad so the screen can react on pause/resume.
    val adClickAction = MsgAction {
        if (it is AdType) {
            if (it == AdType.MREC_Lang) {
                langAdShown = true
            }
        }
    }

    override fun getBackgroundBitmap(): Bitmap? {
        return null
    }


    override fun initViews() {
        (binding as ActivitySelectLanguageBinding).langList.removeAllViews()
        var currLocale = LocaleUtils.getLocale()
        // Matching is by language code only, so the first supported locale with the same language
        // is taken: with en_GB current and en_US in the list, en_US is used.
        var locCurrent =
            Arrays.stream<Locale>(LocaleUtils.locales).filter { c -> c.language.equals(currLocale.language) }
                .findFirst()
        if (locCurrent == null || !locCurrent.isPresent) {
            // A language outside the supported list falls back to DefaultLang.
            locCurrent = Optional.of(LocaleUtils.DefaultLang)
        }
        currLocale = locCurrent.get()
        // Applied before the rows are built, because addLanguageItem compares each row with
        // LocaleUtils.getLocale() to decide which one is checked.
        LocaleUtils.setLocale(currLocale)
        // The current language goes first, the other supported languages follow.
        addLanguageItem(currLocale)
        for (loc in LocaleUtils.locales) {
            // Compared by language so the current language, already added first, does not appear
            // twice.
            if (!currLocale!!.language.equals(loc.language))
                addLanguageItem(loc)
        }

        showMrecAd()

        // Ad-click messages reach adClickAction through this registration.
        AddListener("AD_Click", adClickAction)
    }

    override fun initListeners() {
        setResult(resultCode)

        (binding as ActivitySelectLanguageBinding).btnConfirm.setOnClickListener { l ->
            val item = getCheckedItem()!!
            val loc = item.getRoot().tag as Locale
            // The flag is written and saved only the first time a language is confirmed.
            if (AppDataMgr.GetSingletion().Prefs.hasSelectLang == false) {
                AppDataMgr.GetSingletion().Prefs.hasSelectLang = true;
                AppDataMgr.Save();

            }
            LocaleUtils.setLocale(loc)
            closeScreen()
        }

    }


    private fun addLanguageItem(loc: Locale) {
        var view = ViewUtils.layoutId2View(R.layout.widget_lang_item)
        val b = WidgetLangItemBinding.bind(view)
        (binding as ActivitySelectLanguageBinding).langList.addView(b.getRoot())

        // The label is the language's own name, with its first letter uppercased by that locale's
        // rules, e.g. "français" becomes "Français".
        b.langItemCb.text = loc.getDisplayLanguage(loc).replaceFirstChar { it.uppercase(loc) }
        // The flag asset path comes from the language code, e.g. "flags/fr.png".
        ImageLoader.loadImageSimple("flags/${loc.language}.png", b.imgFlag, null, null)
        b.langItemCb.setOnClickListener { v -> updateAllCheckStates(v) }
        val currLocale = LocaleUtils.getLocale()
        b.langItemCb.isChecked = currLocale!!.language.equals(loc.language)
        // The confirm handler reads the row's Locale back from this tag.
        b.getRoot().tag = loc
        l.add(b);
    }

    /**
     * Returns the first checked row, or null when none is checked.
     */
    private fun getCheckedItem(): WidgetLangItemBinding? {
        for (it in l) {
            if (it.langItemCb.isChecked) {
                return it
            }
        }
        return null
    }

    override fun initData() {

    }

    override fun getViewBinding(inflater: LayoutInflater?): ActivitySelectLanguageBinding {
        return ActivitySelectLanguageBinding.inflate(inflater!!)
    }

    override fun getTopView(): View? {
        return null
    }

    override fun getBottomView(): View? {
        return null
    }

    fun closeScreen() {
        finish()
    }

    // Only the clicked item stays checked.
    private fun updateAllCheckStates(v: View) {
        l.forEach { c ->
            updateCheckState(v, c)
        }
    }

    private fun updateCheckState(v: View, c: WidgetLangItemBinding) {
        // A row is checked exactly when its checkbox is the view that was clicked.
        c.langItemCb.isChecked = c.langItemCb == v
    }

    /**
     * Back is swallowed, so the screen closes only through the confirm button.
     */
    override fun onBackPressed() {
        // do nothing.
    }


    private fun showMrecAd() {
        adShowing = false
        // When either check fails, no ad is requested and adShowing stays false.
        if (ProductMgr.inst().CheckNextVersion())
            return
        if (AdConfig.CheckPosCanShow("AdPos.Mrec_Lang") == false)
            return
        adShowing = true;
        val s = AdManager.GetSingleton().ShowNative(
            this, AdType.MREC_Lang, null, null,
            (binding as ActivitySelectLanguageBinding).adBar.nativeRoot
        )
        // Nothing ready to show: load one and retry once it is loaded.
        if (s == false)
            // Reached when no ad was ready; the callback calls showMrecAd again only if loading
            // succeeded and the activity is still alive, and that call repeats both checks.
            AdManager.GetSingleton().LoadNative(
                this, AdType.MREC_Lang, NativeAdUIType.layout_mrec_lang, { s ->
                    if (!isDestroyed && s) {
                        showMrecAd()
                    }
                }, (binding as ActivitySelectLanguageBinding).adBar.nativeRoot
            )
    }

    override fun onDestroy() {
        // Returns the ad view to NativeAdManager only if an ad was requested and the position is
        // still allowed.
        if (adShowing && AdConfig.CheckPosCanShow("AdPos.Mrec_Lang")) {
            NativeAdManager.hideAndQueueAd(
                this@SetLanguageActivity,
                AdType.MREC_Lang,
                NativeAdUIType.layout_mrec_lang,
                (binding as ActivitySelectLanguageBinding).adBar.nativeRoot
            )
        }
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()

        // Posted only after a click on the language ad, using the language push title and text.
        if (langAdShown) {
            NotifyUtils.openPushNotification(
                2, getString(R.string.push_title_lang),
                getString(R.string.push_info_lang), 60, this
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back after an ad click confirms the current selection.
        if (_uiInited == true && langAdShown) {
            // Cleared before confirming so that a later resume does not confirm again.
            langAdShown = false
            (binding as ActivitySelectLanguageBinding).btnConfirm.callOnClick()
        }
    }
}
