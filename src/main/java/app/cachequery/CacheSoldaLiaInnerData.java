/*
 * Mutable per-package query data: a callback flag defaulting to false, an MD5 string, a long
 * stored beside it, and two untyped path lists left null until assigned; toString prints all five
 * fields.
 */
package app.cachequery;

import java.util.ArrayList;

/**
 * 包名查询，内部用的数据
 * 
 */
public final class CacheSoldaLiaInnerData {
	/**
	 * 是否需要回调
	 */
	public boolean mIsCallback = false;

	/**
	 * MD5字符串
	 */
	public String mPkgNameMd5;

	/**
	 * MD5字符串转化后的高64位
	 */
	public long mPkgNameMd5High64Bit;

	/**
	 * 该项的查询路径
	 */
	public ArrayList mSoldaLiaPathItems;

	/**
	 * 该项的查询路径
	 */
	public ArrayList mSoldaLiaPathItems2;

	@Override
	public String toString() {
		return "CacheSoldaLiaInnerData{" +
				"mIsCallback=" + mIsCallback +
				", mPkgNameMd5='" + mPkgNameMd5 + '\'' +
				", mPkgNameMd5High64Bit=" + mPkgNameMd5High64Bit +
				", mSoldaLiaPathItems=" + mSoldaLiaPathItems +
				", mSoldaLiaPathItems2=" + mSoldaLiaPathItems2 +
				'}';
	}
}
