package app.junk;

import java.util.Comparator;

/**
 * 名称比较器
 * 用于按名称排序
 */
public class NameComparator implements Comparator {
    public int order;
    public long endTime;
    public byte flag;
    public String name;
    public long startTime;

    /** 默认排序顺序 */
    public static int DEFAULT_ORDER = 0;
    /** 默认标志 */
    public static byte DEFAULT_FLAG = 0;

    /**
     * 构造函数
     * @param name 名称
     */
    public NameComparator(String name) {
        this.order = DEFAULT_ORDER;
        this.startTime = -1L;
        this.endTime = -1L;
        this.flag = DEFAULT_FLAG;
        this.name = name;
    }

    /**
     * 比较两个对象
     * @param first 第一个对象
     * @param second 第二个对象
     * @return 比较结果
     */
    public int compare(Object first, Object second) {
        // Both arguments must be NameComparator instances, or the cast throws ClassCastException.
        return compareNames(
            (NameComparator)first,
            (NameComparator)second
        );
    }

    /**
     * 比较两个名称比较器的名称
     * @param first 第一个名称比较器
     * @param second 第二个名称比较器
     * @return 比较结果
     */
    public int compareNames(NameComparator first, NameComparator second) {
        // Case-sensitive ordering, e.g. "B" sorts before "a". A null name on either side throws
        // NullPointerException.
        return first.name.compareTo(second.name);
    }
}
