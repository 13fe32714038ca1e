package app.system;

/**
 * CPU工具类
 * 提供CPU核心数获取功能
 */
public abstract class CpuUtils {

    /**
     * 获取当前设备的CPU可用核心数
     * @return CPU核心数
     */
    public static int getCpuCount() {
        // Always at least 1, and the value can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }
}
