/*
 * Runs one shared device scan through a RalvoRioClient and relays its callbacks to the
 * ScanCallback from the latest startScan call. The scanner object keeps the progress counters, the
 * scanning flag and the client between calls. An inner callback updates that state, records paths
 * whose threat level is above 5 in AppDataMgr preferences, and stores the final total when the
 * scan finishes. Finish and cancel drop the client so that the next scan builds a new one.
 */
package app.antivirus;

import android.content.Context;
import android.util.Log;

import com.sort.smart.cleandab.data.AppDataMgr;
import com.trustlook.sdk.data.Region;
import com.trustlook.sdk.data.kvm000O00000Oo_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.ads.AnalyticsEvents;
import ralvorio.RalvoRioClient;
import ralvorio.ScanCallback;

public class AntivirusScanner 
{
	public int total;
	public int scanned;
	public int sampleRate;
	public boolean scanning = false;
	public static String logTag = "MyAntivirus";
	static public AntivirusScanner instance;
	public boolean enabled = true;
	public ScanCallback listener;
	public RalvoRioClient client;

	static public AntivirusScanner getInstance() 
	{
		if (instance == null) {
			instance = new AntivirusScanner();
		}

		return instance;
	}

	public boolean cancelScan() 
	{
		if (client != null)
		{
			client.cancel();
			return true;
		}

		return false;
	}

	public void startScan(Context context, final ScanCallback listener) 
	{
		// The listener is replaced before the busy check, and the inner callback reads it through
		// getListener each time, so a caller arriving mid-scan takes every later callback from the
		// earlier caller. In that case no second scan starts: the caller at once gets the last
		// counts, for example 40 of 120, with a null result.
		this.listener = listener;

		if (scanning == true)
		{
			if (listener != null) {
				listener.onScanResult(scanned, total, null);
			}
			return;
		}
		scanning = true;

		initClient(context);

		sampleRate = new Random().nextInt(100);

		client.startScan(new ScanCallback() 
		{
			@Override
			public void onScanCancel()
			{
				Log.i(getTag(), "onScanCanceled");
				scanning = false;
				client = null;
				if (getListener(AntivirusScanner.this) != null) {
					getListener(AntivirusScanner.this).onScanCancel();
				}
			}

			@Override
			public void onScanError(int errorCode, String errMsg)
			{
				Log.i(getTag(), "onScanError=" + errorCode + " : " + errMsg);
				// Only the flag is reset here, and the client stays set, so cancelScan still
				// returns true and the next startScan reuses this client.
				scanning = false;
				if (getListener(AntivirusScanner.this) != null) {
					getListener(AntivirusScanner.this).onScanError(errorCode, errMsg);
				}
			}

			@Override
			public void onScanResult(int scannedCount, int totalCount, kvm000O00000Oo_2 result) 
			{
				scanned = scannedCount;
				total = totalCount;

				int ThreatLevel = result.kvm000O0000OOo();
				result.kvm00O0000Ooo();
				result.kvm000O00000o0();
				result.kvm000O0000O0o();

				String path = result.kvm000O00000Oo();

				String name = "";
				// Element 0 is taken when the default locale language is zh and element 1
				// otherwise, so a non-null array needs at least two entries.
				if (result.kvm000O00000o() != null)
				{
					if (Locale.getDefault().getLanguage().equals("zh")) {
						name = result.kvm000O00000o()[0];
					}
					else {
						name = result.kvm000O00000o()[1];
					}
				}

				int rate = new Random().nextInt(100);
				if (getInstance().sampleRate > 50) {
				}

				int pos = result.kvm000O00000Oo().indexOf("anim_");
				// A path with a threat level above 5 is appended to the preference list, which is
				// created on first need; the path is not checked against entries already there.
				if (ThreatLevel > 5) {
					if (AppDataMgr.GetSingletion().Prefs.antivirusFiles == null) {
						AppDataMgr.GetSingletion().Prefs.antivirusFiles = new ArrayList<String>();
					}
					AppDataMgr.GetSingletion().Prefs.antivirusFiles.add(result.kvm000O00000Oo());
				}

				if (getListener(AntivirusScanner.this) != null) {
					getListener(AntivirusScanner.this).onScanResult(scannedCount, totalCount, result);
				}
			}

			@Override
			public void onScanFinish(List<kvm000O00000Oo_2> results) 
			{
				Log.i(getTag(), "onScanFinished : " + results.size());
				// Stores the last totalCount seen in onScanResult; if none arrived, total keeps
				// its earlier value, which is 0 on a fresh instance.
				AppDataMgr.GetSingletion().Prefs.antivirusFileCount = total;
				AppDataMgr.Save();
				scanning = false;
				client = null;

				if (getListener(AntivirusScanner.this) != null) {
					getListener(AntivirusScanner.this).onScanFinish(results);
				}
			}

			@Override
			public void onScanStart()
			{
				Log.i(getTag(), "onScanStarted");
				if (getListener(AntivirusScanner.this) != null) {
					getListener(AntivirusScanner.this).onScanStart();
				}
			}
		});


		AnalyticsEvents.reportAntivirusScan();
	}

	public final void initClient(Context context)
	{
		// A client is built only when none is held, with the INTL region and 30000 for both the
		// connect and socket timeouts.
		if (client == null)
		{
			client = new RalvoRioClient.Builder(context).setRegion(Region.INTL).setConnectTimeout(30000).setSocketTimeout(30000).build2();
		}
	}

	static public ScanCallback getListener(AntivirusScanner instance) {
		return instance.listener;
	}
	static public void setClient(AntivirusScanner instance, RalvoRioClient client) {
		instance.client = client;
	}
	static public String getTag() {
		return logTag;
	}
	static public void setScanning(AntivirusScanner instance, boolean scanning) {
		instance.scanning = scanning;
	}
}
