/*
 * Starts, stops and binds Android services through the application context from Utils.getApp().
 * The overloads that take a class name resolve the class by reflection, the class overloads wrap
 * it in an explicit Intent, and the Intent overloads make the call. Failures are printed, and the
 * stop methods then return false.
 */
package app.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

public abstract class ServiceHelper
{
	public static void bindService(@NonNull String clsName, @NonNull ServiceConnection conn, int flags)
	{
		try 
		{
			Class cls = Class.forName(clsName);
			bindService(cls, conn, flags);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	public static void startService(Intent intent)
	{
		try 
		{
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			if (intent.getAction() == null) {
				intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
			}
			LogUtils.d("MyAppTest startForegroundService is called");
			// From Android 8.0 (API 26) the service is started as a foreground service, which must
			// then call startForeground itself within the platform's time limit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Utils.getApp().startForegroundService(intent);
			} else {
				Utils.getApp().startService(intent);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	public static boolean stopService(@NonNull String clsName)
	{
		try 
		{
			Class cls = Class.forName(clsName);
			return stopService(cls);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}

		return false;
	}

	public static void bindService(@NonNull Class<?> cls, @NonNull ServiceConnection conn, int flags)
	{
		Intent intent = new Intent(Utils.getApp(), cls);
		bindService(intent, conn, flags);
	}

	public static boolean stopService(@NonNull Class<?> cls)
	{
		return stopService(new Intent(Utils.getApp(), cls));
	}

	public static void bindService(@NonNull Intent intent, @NonNull ServiceConnection conn, int flags)
	{
		try {
			Utils.getApp().bindService(intent, conn, flags);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean stopService(@NonNull Intent intent)
	{
		try {
			return Utils.getApp().stopService(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public static void unbindService(@NonNull ServiceConnection conn)
	{
		// Unlike the other methods, this call is not wrapped, so any exception from unbindService
		// reaches the caller.
		Utils.getApp().unbindService(conn);
	}
}
