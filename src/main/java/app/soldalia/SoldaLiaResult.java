/*
 * Query result for one package: an id, two untyped collections of path and system-data items, a
 * query result type and a system flag. The id defaults to -1 and both ints to zero; the
 * collections stay null until assigned.
 */
package app.soldalia;

import java.util.Collection;

/**
 * 查询结果
 * 
 */
public final class SoldaLiaResult {
	/**
	 * 软件包Id
	 */
	public int mPkgId = -1;

	/**
	 * 查询的路径
	 */
	public Collection mSoldaLiaPathItems;

	/**
	 * 查询到的路径类型
	 */
	public int mQueryResult = 0;

	/**
	 * 软件的系统标记
	 */
	public int mSysFlag = 0;

	/**
	 * 查询到的System Data清理项
	 */
	public Collection mSystemDataCleanItems;

	@Override
	public String toString() {
		return "SoldaLiaResult{" +
				"mPkgId=" + mPkgId +
				", mSoldaLiaPathItems=" + mSoldaLiaPathItems +
				", mQueryResult=" + mQueryResult +
				", mSysFlag=" + mSysFlag +
				", mSystemDataCleanItems=" + mSystemDataCleanItems +
				'}';
	}
}
