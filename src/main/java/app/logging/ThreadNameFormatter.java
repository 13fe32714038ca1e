package app.logging;

import com.elvishew.xlog.formatter.thread.ThreadFormatter;

/**
 * 线程名格式化器
 * 自定义线程信息的格式化输出
 */
public class ThreadNameFormatter implements ThreadFormatter {

    /**
     * 格式化线程信息
     * @param thread 线程对象
     * @return 格式化的线程名
     */
    public String format(Thread thread) {
        // Gives e.g. "Thread: main" for the main thread.
        return "Thread: " + thread.getName();
    }
}
