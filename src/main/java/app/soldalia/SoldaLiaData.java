/*
 * Result record of a package query, bundling the query parameters, the result, the language and
 * the internal data with status fields. Defaults are error code -1, no inner data, not expired,
 * integrity true with a network query still wanted, and source 0; toString prints every field.
 */
package app.soldalia;

import app.cachequery.CacheSoldaLiaInnerData;

/**
 * 查询返回的结果
 * 
 */
public final class SoldaLiaData {
	/**
	 * 错误号
	 */
	public int mErrorCode = -1;

	/**
	 * 内部使用的数据
	 */
	public CacheSoldaLiaInnerData mInnerData = null;
	/**
	 * 查询语言
	 */
	public String mLanguage;

	/**
	 * 查询参数
	 */
	public SoldaLiaParam mQueryParam;

	/**
	 * 查询返回的结果
	 */
	public SoldaLiaResult mResult;

	/**
	 * 结果是否过期
	 */
	public boolean mResultExpired = false;

	/**
	 * 结果是否完整
	 */
	public boolean mResultIntegrity = true;

	/**
	 * 结果是否完整，如果是不完整，是否再网络查询
	 */
	public boolean mResultIntegrityNeedNetQuery = true;

	/**
	 * 结果来源
	 */
	public int mResultSource = 0;

	@Override
	public String toString() {
		return "SoldaLiaData{" +
				"mErrorCode=" + mErrorCode +
				", mInnerData=" + mInnerData +
				", mLanguage='" + mLanguage + '\'' +
				", mQueryParam=" + mQueryParam +
				", mResult=" + mResult +
				", mResultExpired=" + mResultExpired +
				", mResultIntegrity=" + mResultIntegrity +
				", mResultIntegrityNeedNetQuery=" + mResultIntegrityNeedNetQuery +
				", mResultSource=" + mResultSource +
				'}';
	}
}
