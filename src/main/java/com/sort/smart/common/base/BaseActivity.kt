/*
 * Base class for the app's screens. onCreate sets up the system bars, then runs initialize, which
 * inflates the layout, obtains the VM view model, and calls the subclass's initEvents and initData
 * in that order. After that, onCreate registers the activity with EventBus, and onDestroy
 * unregisters it. Key events go to resumed BaseFragment children first. Callers can also start an
 * activity with a callback: a random request code keys the callback in activityCallbacks, and
 * onActivityResult looks it up, runs it once and removes it.
 */
package com.sort.smart.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.view.delay.getSuperTypeArgument
import com.gyf.immersionbar.ImmersionBar
import com.sort.smart.common.R
import java.util.Random
import kotlin.math.pow
import org.simple.eventbus.EventBus

abstract class BaseActivity<VM: BaseViewModel>:AppCompatActivity(){
    lateinit var viewModel: VM
    lateinit var rootView: View
    abstract fun getLayoutId(): Int
    /**
     * Keyed by request code; each entry lasts from the launch until its result arrives.
     */
    val activityCallbacks by lazy {
        SparseArray<OnActivityCallback>(1)
    }
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragments = supportFragmentManager.getFragments()
        // Fragments are tried in the fragment manager's order and only while resumed. The first
        // one whose dispatchKeyEvent returns true consumes the event, and the activity's own
        // handling is skipped.
        for (fragment in fragments) {
            if (fragment is BaseFragment<*, *, *>) {
                if (fragment.lifecycle.currentState==Lifecycle.State.RESUMED && fragment.dispatchKeyEvent(event)) {
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun initialize(){
        inflateContentView()
        // Runs after inflation, so initEvents and initData can use both rootView and viewModel.
        initViewModel()
        initEvents()
        initData()
    }

    open fun inflateContentView(){
        // A layout id of 0 or less skips inflation and leaves rootView unset. Reading it then
        // throws.
        if (getLayoutId() > 0) {
            rootView = LayoutInflater.from(this).inflate(getLayoutId(), null)
            setContentView(rootView)
        }
    }

    fun initViewModel(){
        viewModel = ViewModelProvider(this).get(getSuperTypeArgument<Class<VM>>(this))
    }

    abstract fun initEvents()
    abstract fun initData()

    fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.base_open, R.anim.out_right)
    }

    fun startActivityForResultAnimated(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.open_right, R.anim.base_open)
    }
    fun startActivityAnimated(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.open_right, R.anim.base_open)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When a callback is found, it is run and removed, and super is skipped because let yields
        // a non-null result. A code with no entry, or one stored with a null callback, falls
        // through to super.
        activityCallbacks.get(requestCode)?.let {
            it.onActivityResult(resultCode, data)
            activityCallbacks.remove(requestCode)
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.bg_white)
            .navigationBarColor(R.color.bg_white)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
        initialize()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest one.
        setIntent(intent)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    open fun startActivityForResult(clazz: Class<out Activity?>, callback: OnActivityCallback?) {
        startActivityForResult(Intent(this, clazz), null, callback)
    }

    open fun startActivityForResult(intent: Intent, callback: OnActivityCallback?) {
        startActivityForResult(intent, null, callback)
    }

    open fun startActivityForResult(intent: Intent, options: Bundle?, callback: OnActivityCallback?) {
        // random request code that maps the result back to its callback
        val requestCode =  Random().nextInt(2.0.pow(16.0).toInt())
        activityCallbacks.put(requestCode,callback)
        // This call reaches the three-argument override above, which only forwards to the
        // platform.
        startActivityForResult(intent,requestCode,options)
    }

    interface OnActivityCallback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    override fun finish() {
        super.finish()
    }
}
