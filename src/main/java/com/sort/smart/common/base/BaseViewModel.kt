/*
 * Open ViewModel base with no members, for app ViewModels.
 */
package com.sort.smart.common.base

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel

@SuppressLint("StaticFieldLeak")
open class BaseViewModel : ViewModel()
