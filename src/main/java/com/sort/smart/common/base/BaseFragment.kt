/*
 * Sets up a fragment's screen: it inflates the layout, builds the view binding and a ViewModel
 * owned by either the fragment or its host activity, then calls initView followed by initData. The
 * ViewModel class is read by reflection from the third type argument of the subclass's generic
 * superclass. A loaded flag, reset on each view creation, lets onResume tell a first resume from
 * later ones. EventBus registration, when enabled, lasts from view creation to view destruction.
 * Key events go to resumed child BaseFragments before this fragment's own onKeyDown and onKeyUp.
 */
package com.sort.smart.common.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import logging.AppLogger
import org.simple.eventbus.EventBus

abstract class BaseFragment<A : BaseActivity<*>, B : ViewBinding, VM : ViewModel> : Fragment() {
    /**
     * Assigned by initViewModel inside onCreateView; because it is lateinit, reading it before
     * then throws.
     */
    lateinit var viewModel: VM
    lateinit var binding: B
    private var rootView: View? = null
    private var loaded = false
    /**
     * Set at onAttach and cleared at onDetach; getContext and the startActivityForResult helpers
     * read it.
     */
    var activity: A? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = requireActivity() as A
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of zero or less returns no view and skips EventBus, binding and ViewModel
        // setup, so binding and viewModel stay uninitialised.
        if (getLayoutId() <= 0) return null
        // Paired with the unregister in onDestroyView, so the subscription lasts as long as the
        // view.
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
        // Reset so that the first onResume after each view creation reports
        // onVisibilityChanged(true).
        loaded = false
        try {
            rootView = inflater.inflate(getLayoutId(), container, false)
            binding = createBinding(rootView!!)
            //判断viewModel是否绑定到Activity
            initViewModel()
            // initView and initData run after binding and viewModel are assigned, so both may use
            // them.
            initView()
            initData()
        } catch (e: Exception) {
            AppLogger.e(" error $e")
            // The error is logged and then rethrown, so the failure still reaches the caller.
            throw e
        }
        return rootView
    }

    open fun isViewModelInActivity(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        this.activity = null
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // The first resume reports visible. Later resumes call onVisible when the host is STARTED,
        // and otherwise call onVisibilityChanged(false), which also covers a null host.
        if (!loaded) {
            loaded = true
            onVisibilityChanged(true)
        } else {
            if (activity?.lifecycle?.currentState == Lifecycle.State.STARTED) {
                onVisible()
            } else {
                onVisibilityChanged(false)
            }
        }
    }


    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onVisible() {}

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(context, clazz))
    }

    open fun startActivityForResult(clazz: Class<out Activity>, callback: BaseActivity.OnActivityCallback?) {
        if (activity != null) activity?.startActivityForResult(clazz, callback)
    }

    open fun startActivityForResult(intent: Intent, callback: BaseActivity.OnActivityCallback?) {
        if (activity != null) activity?.startActivityForResult(intent, null, callback)
    }

    open fun startActivityForResult(intent: Intent, options: Bundle?, callback: BaseActivity.OnActivityCallback?) {
        if (activity != null) activity?.startActivityForResult(intent, options, callback)
    }

    /**
     * Returns the stored host, so this gives null before onAttach and after onDetach.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun getView(): View? {
        return rootView
    }


    /**
     * Children are tried in childFragmentManager order, and the first resumed BaseFragment child
     * that returns true consumes the event; children pass it on to their own children the same
     * way. Otherwise ACTION_DOWN goes to onKeyDown and ACTION_UP to onKeyUp, while a null event or
     * any other action returns false.
     */
    open fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        //当子Fragment可见状态时，将按键事件交给子Fragment处理
        childFragmentManager.fragments.forEach { f ->
            if (f is BaseFragment<*,*,*>) {
                if (f.lifecycle.currentState == Lifecycle.State.RESUMED && f.dispatchKeyEvent(event)) {
                    return true
                }
            }
        }
        //无可见Fragment或Fragment无法处理事件，由自身进行处理
        return when (event?.action) {
            KeyEvent.ACTION_DOWN -> onKeyDown(event.keyCode, event)
            KeyEvent.ACTION_UP -> onKeyUp(event.keyCode, event)
            else -> false
        }
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    abstract fun createBinding(view: View): B

    abstract fun initView()

    abstract fun initData()

    /**
     * For class Foo : BaseFragment<X, Y, Z>() this returns Z. The runtime class must extend
     * BaseFragment directly with concrete arguments, or the cast or index no longer points at the
     * ViewModel type.
     */
    fun getViewModelType(obj: Any): Type {
        val superClass = obj.javaClass.genericSuperclass
        return (superClass as ParameterizedType).actualTypeArguments[2]
    }

    @Suppress("UNCHECKED_CAST")
    fun initViewModel() {
        // When isViewModelInActivity is true, the instance is scoped to the host activity and
        // shared with any fragment that asks it for the same class.
        viewModel = if (isViewModelInActivity()) {
            ViewModelProvider(requireActivity())[getViewModelType(this) as Class<VM>]
        } else {
            ViewModelProvider(this)[getViewModelType(this) as Class<VM>]
        }
    }
}
