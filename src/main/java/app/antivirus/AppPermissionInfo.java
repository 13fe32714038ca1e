/*
 * Collects permission data for one app in a shared object. addPermission strips the
 * android.permission or com.google.android.gms.permission prefix, then sorts the short name into
 * the dangerous or the other list by looking it up in a fixed table of fourteen names.
 * getPermissionGroup maps a name's position in that same table to a localized group label, and
 * getInstallerLabel turns the installer package into a store label.
 */
package app.antivirus;

import android.graphics.drawable.Drawable;

import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionInfo 
{
	public static AppPermissionInfo instance;

	public String appName;
	public String category = null;
	public String summary = null;
	public String installerPackage;
	public Drawable icon;
	public List<String> dangerousPermissions;
	public List<String> otherPermissions;
	
	public List<String> knownPermissions = null;

	static public AppPermissionInfo getInstance() 
	{
		if (instance == null) {
			instance = new AppPermissionInfo();
		}
		return instance;
	}

	/**
	 * dangerousPermissions and otherPermissions must be assigned before this is called, since
	 * nothing here creates them, and names without either prefix are dropped. For example,
	 * android.permission.CAMERA becomes CAMERA, which is found at index 8 and goes to
	 * dangerousPermissions, while android.permission.INTERNET lands in otherPermissions.
	 */
	public void addPermission(String permission)
	{
		if ((permission != null) && (permission != ""))
		{
			String strVal = "";
			if (permission.contains("android.permission.")) 
			{
				strVal = permission.replace("android.permission.", "");
			}
			else if (permission.contains("com.google.android.gms.permission.")) 
			{
				strVal = permission.replace("com.google.android.gms.permission.", "");
			}
			else
			{
				return;
			}
			
			initKnownPermissions();
			int ret = -1;
			for (int i = 0, len = knownPermissions.size(); i < len; i++)
			{
				if (strVal.equals(knownPermissions.get(i)))
				{
					ret = i;
					break;
				}
			}
			
			if (ret >= 0) {
				dangerousPermissions.add(strVal);
			} else {
				otherPermissions.add(strVal);
			}
		}
	}

	public String getInstallerLabel()
	{
		// Null and any package not listed below both give the unknown label.
		if (installerPackage == null) {
			return StringUtils.getString(R.string.battery_status_unknown);
		}

		if (installerPackage.equals("com.android.vending")) {
			return StringUtils.getString(R.string.install_googleplay);
		}

		if (installerPackage.equals("com.amazon.venezia")) {
			return StringUtils.getString(R.string.install_amazon);
		}

		if (installerPackage.equals("com.bazaar")) {
			return StringUtils.getString(R.string.install_iranian);
		}

		if (installerPackage.equals("com.huawei.appmarket")) {
			return StringUtils.getString(R.string.install_huawei);
		}

		return StringUtils.getString(R.string.battery_status_unknown);
	}

	/**
	 * Expects a name already stripped of its prefix and a table already built by
	 * initKnownPermissions, and an unknown name gives an empty string. READ_CALL_LOG sits at index
	 * 6, so it falls in the 4 to 7 band and gets the phone label.
	 */
	public String getPermissionGroup(String permission)
	{
		String strVal = "";
		
		int ret = -1;
		for (int i = 0, len = knownPermissions.size(); i < len; i++)
		{
			if (permission.equals(knownPermissions.get(i)))
			{
				ret = i;
				break;
			}
		}
		
		if (ret < 0) {
			return strVal;
		}

		// Group by the position in the known permission list
		if (ret <= 1) {
			strVal = StringUtils.getString(R.string.permission_location);
		}
		else if (ret <= 3) {
			strVal = StringUtils.getString(R.string.permission_contacts);
		}
		else if (ret <= 7) {
			strVal = StringUtils.getString(R.string.permission_phone);
		}
		else if (ret <= 8) {
			strVal = StringUtils.getString(R.string.permission_camera);
		}
		else if (ret <= 9) {
			strVal = StringUtils.getString(R.string.permission_audio);
		}
		else if (ret <= 11) {
			strVal = StringUtils.getString(R.string.permission_message);
		}
		else if (ret <= 13) {
			strVal = StringUtils.getString(R.string.permission_storage);
		}

		return strVal;
	}

	/**
	 * Entry order matters, because the index bands in getPermissionGroup depend on it, so a new
	 * name must go where its band expects it.
	 */
	public final void initKnownPermissions()
	{
		if (knownPermissions == null) 
		{
			knownPermissions = new ArrayList<String>();

			knownPermissions.add("ACCESS_FINE_LOCATION");
			knownPermissions.add("ACCESS_COARSE_LOCATION");
			knownPermissions.add("READ_CONTACTS");
			knownPermissions.add("WRITE_CONTACTS");
			knownPermissions.add("READ_PHONE_STATE");
			knownPermissions.add("CALL_PHONE");
			knownPermissions.add("READ_CALL_LOG");
			knownPermissions.add("WRITE_CALL_LOG");
			knownPermissions.add("CAMERA");
			knownPermissions.add("RECORD_AUDIO");
			knownPermissions.add("READ_SMS");
			knownPermissions.add("SEND_SMS");
			knownPermissions.add("READ_EXTERNAL_STORAGE");
			knownPermissions.add("WRITE_EXTERNAL_STORAGE");
		}
	}
}
