/*
 * Runs scanPath in a child coroutine while this scope collects progress, and the completion view
 * appears here only when the progress flow fails.
 */
package com.sort.smart.cleandab.ui

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kvm0O00Oo0oo.kvm00O00O0o0
import app.utils.UiDateUtils

/**
 * 扫描协程实现
 * 在后台线程调用 scanPath 进行扫描
 */
private suspend fun AppDetailActivity.scanCoroutineAlt(path: String) = coroutineScope {
    // 在后台线程启动扫描，本函数在扫描结束前不会返回
    launch {
        withContext(kvm00O00O0o0.kvm000O00000Oo()) {
            // Progress updates are collected while scanPath runs in this child coroutine.
            scanPath(path)
        }

        // 进度加一
        binding.progressBar.progress++
    }
    
    // 监听进度更新
    val flow = viewModel.progressFlow.catch { e ->
        // 出现异常时切换到完成界面
        UiDateUtils.setVisible(binding.llComplete, true)
        UiDateUtils.setVisible(binding.llScan, false)
        // The views are switched before onScanComplete is called, so it runs with the completion
        // layout already shown.
        onScanComplete()
    }

    // catch covers only upstream failures, so an exception thrown inside this block propagates and
    // cancels the scan coroutine as well.
    flow.collect {
        binding.progressBar.progress++
        updateProgress(binding.progressBar.progress)
    }
}
