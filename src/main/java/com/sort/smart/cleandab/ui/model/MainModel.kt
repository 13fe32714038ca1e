/*
 * Declares an empty view model that extends BaseViewModel.
 */
package com.sort.smart.cleandab.ui.model

import com.sort.smart.common.base.BaseViewModel

class MainModel : BaseViewModel() {
}
