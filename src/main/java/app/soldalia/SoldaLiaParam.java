/*
 * Query input of clean type, package name and label; toString prints only the first two.
 */
package app.soldalia;

/**
 * 查询参数
 * 
 */
public final class SoldaLiaParam {
	public int mCleanType;

	public String mPkgName;

	public String label;

	@Override
	public String toString() {
		return "SoldaLiaParam{" +
				"mCleanType=" + mCleanType +
				", mPkgName='" + mPkgName + '\'' +
				'}';
	}
}
