/*
 * Shows a long toast with the folder-selection error string resource.
 */
package com.sort.smart.cleandab.ui

import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ToastUtils

suspend fun ErrorToastCoroutine() {
    ToastUtils.showLong(R.string.error_folder_select)
}
