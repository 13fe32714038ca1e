package app.constants;

/**
 * 空数组
 * 
 */
public final class EmptyArrays {
	/**
	 * 空的boolean数组
	 */
	public static final boolean[] EMPTY_BOOLEANS = new boolean[0];

	/**
	 * 空的int数组
	 */
	public static final int[] EMPTY_INTS = new int[0];

	/**
	 * 空的long数组
	 */
	public static final long[] EMPTY_LONGS = new long[0];

	/**
	 * 空的Object数组
	 */
	public static final Object[] EMPTY_OBJECTS = new Object[0];
}
