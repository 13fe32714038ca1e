/*
 * Combines the ad groups built from one remote-config entry into a single unit. It loads them
 * together, shows the highest-priced loaded ad and merges their callbacks. The constructor sorts
 * each RemoteInfo's candidates by price and wraps them in an AdGroup stored in groups. SetListener
 * installs this object as every child's listener, so child events come back through the On*
 * callbacks, which log and then forward to the outer listener. Load clears the per-round state
 * (adLoaded, loadStarted, keyFlags), which lets load and load-start events through once and holds
 * back a failure until every key has failed.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import t.sdk.api.ITpAdListener;
import t.sdk.api.RemoteInfo;
import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.logic.group.IGroupMgr;
import t.sdk.tp.logic.model.AdGroupInfo;

public class AdLogicGroup implements IGroupMgr, ITpAdListener {
	public ITpAdListener listener;
	/**
	 * Per-round latches: adLoaded lets only the first OnAdLoad through and loadStarted only the
	 * first OnAdGroupLoadStart; Load resets both.
	 */
	public boolean adLoaded;
	public boolean loadStarted;
	/**
	 * Maps each child key to whether it has reported a failure this round; resetKeys fills it with
	 * false.
	 */
	public HashMap keyFlags = new HashMap();
	public String groupName;
	/**
	 * Child groups keyed by RemoteInfo key; the values are AdGroup instances used through
	 * IGroupMgr.
	 */
	public HashMap groups;

	public AdLogicGroup(String groupName, Map.Entry entry) {
		this.groupName = groupName;
		groups = new HashMap();
		// The entry's value is a map from key to RemoteInfo, and each of its entries becomes one
		// child group.
		Iterator it = ((Map)entry.getValue()).entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			String key = (String)rte.getKey();
			RemoteInfo remoteInfo = (RemoteInfo)rte.getValue();
			ArrayList adGroupKeys = remoteInfo.adGroupKeys;
			// Sorts the RemoteInfo's own list in place, highest price first, before the AdGroup
			// receives it.
			Collections.sort(adGroupKeys,(AdGroupInfo o1,AdGroupInfo o2)-> comparePrice(o1,o2));
			// Fusing info is looked up in the global config under the same key.
			AdGroup adg = new AdGroup(key, groupName, adGroupKeys, remoteInfo, RemoteConfigHolder.getConfig().GetFusingInfo(key));
			groups.put(key, adg);
		}

	}

	@Override
	public void Close(Activity activity) {
		Iterator it = groups.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			IGroupMgr adg = (IGroupMgr)rte.getValue();
			if(adg != null) {
				adg.Close(activity);
			}
		}

	}

	@Override
	public AdUnit GetLoadedMVP() {
		return null;
	}

	@Override
	public void Load(Activity activity, ViewGroup rootLayout, String scence, double minp) {
		// The higher of the caller's floor and the highest price already loaded in any group becomes the floor for the new load
		double minp2 = minp;

		Map.Entry rte;
		IGroupMgr adg;
		// For example, minp 0.5 with children holding units priced 0.8 and 1.2 gives minp2 = 1.2,
		// which is passed to every child.
		for(Iterator it = groups.entrySet().iterator(); it.hasNext(); ) {
			rte = (Map.Entry)it.next();
			adg = (IGroupMgr)rte.getValue();
			if(adg != null) {
				AdUnit adu1 = adg.GetLoadedMVP();
				if(adu1 != null) {
					double p = adu1.getPrice();
					if(p > minp2) {
						minp2 = p;
					}
				}
			}
		}

		// Reset before dispatching, so the first load and load-start events of this round are
		// forwarded and stale failure flags from an earlier round cannot raise OnAdFail early.
		this.adLoaded = false;
		this.loadStarted = false;
		this.resetKeys();
		Iterator groupIterator = groups.entrySet().iterator();

		while(groupIterator.hasNext()) {
			Map.Entry rte1 = (Map.Entry)groupIterator.next();
			IGroupMgr adg1 = (IGroupMgr)rte1.getValue();
			if(adg1 != null) {
				adg1.Load(activity, rootLayout, scence, minp2);
			}
		}

	}

	@Override
	public boolean isLoaded() {
		Iterator it = groups.entrySet().iterator();

		IGroupMgr adg;
		// Returns true as soon as any child reports loaded; with no children, or none loaded, the
		// result is false.
		do {
			if(!it.hasNext()) {
				return false;
			}

			Map.Entry rte = (Map.Entry)it.next();
			adg = (IGroupMgr)rte.getValue();
		} while(adg == null || !adg.isLoaded());

		return true;
	}

	public double getMaxPrice() {
		// Starting at 0.0 means the result is 0.0 when no child has a loaded unit.
		double maxPrice = 0.0D;
		Iterator it = groups.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			IGroupMgr adg = (IGroupMgr)rte.getValue();
			if(adg != null) {
				AdUnit adu = adg.GetLoadedMVP();
				if(adu != null) {
					double p = adu.getPrice();
					if(p > maxPrice) {
						maxPrice = p;
					}
				}
			}
		}

		return maxPrice;
	}

	@Override
	public boolean isAdShowing() {
		return false;
	}

	@Override
	public void OnAdClick(String scence, String tag, String kmg) {
		this.logEvent("OnAdClick", tag, kmg, (String) null);
		if(this.listener != null) {
			this.listener.OnAdClick(scence, tag, kmg);
		}

	}

	@Override
	public void OnAdClose(String scence, String tag, String kmg, boolean isReward) {
		this.logEvent("OnAdClose", tag, kmg, (String) null);
		if(this.listener != null) {
			this.listener.OnAdClose(scence, tag, kmg, isReward);
		}

	}

	@Override
	public void OnAdFail(String scence, String tag, String kmg) {
		// Only failures tagged with this group's name are counted; all others are ignored and not
		// forwarded.
		if(tag.equals(groupName)) {
			this.logEvent("OnAdFail", scence, (String) null, kmg);
			// Marks the flag named by scence as failed; the outer listener hears of the failure
			// only once every flag is true.
			this.setKeyFlag(scence, true);
			if(this.isAllKeysFailed()) {
				this.logEvent("OnAdFailAll", scence, (String) null, kmg);
				if (this.listener != null) {
					this.listener.OnAdFail(scence, tag, kmg);
				}
			}

		}
	}

	@Override
	public void OnAdGroupLoadStart(String scence, String tag) {
		if(!this.loadStarted) {
			if (tag == null) {
				// A null tag is passed on as an empty string.
				tag = "";
			}

			this.logEvent("OnAdGroupLoadStart", scence, (String) null, (String) null);
			if (this.listener != null) {
				this.listener.OnAdGroupLoadStart(scence, tag);
			}

			this.loadStarted = true;
		}

	}

	@Override
	public void OnAdImpression(String scence, String tag, String kmg) {
		this.logEvent("OnAdImpression", tag, kmg, (String) null);
		if(this.listener != null) {
			this.listener.OnAdImpression(scence, tag, kmg);
		}

	}

	@Override
	public void OnAdImpressionFaild(String scence, String tag, String kmg, String error) {
		this.logEvent("OnAdImpressionFaild", tag, kmg, (String) null);
		if(this.listener != null) {
			this.listener.OnAdImpressionFaild(scence, tag, kmg, error);
		}

	}

	@Override
	public void OnAdLoad(String scence, String tag, String kmg) {
		if(!this.adLoaded) {
			this.logEvent("OnAdLoad", tag, kmg, (String) null);
			if (this.listener != null) {
				this.listener.OnAdLoad(scence, tag, kmg);
			}

			this.adLoaded = true;
		}

	}

	@Override
	public void OnReward(String scence, String tag, String kmg) {
		this.logEvent("OnReward", tag, kmg, (String) null);
		if(this.listener != null) {
			this.listener.OnReward(scence, tag, kmg);
		}

	}

	@Override
	public void SetListener(ITpAdListener listener) {
		this.listener = listener;
		Iterator it = groups.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			IGroupMgr adg = (IGroupMgr)rte.getValue();
			if(adg != null) {
				// Children report to this object rather than to the outer listener, so their
				// events are logged and filtered here first.
				adg.SetListener(this);
			}
		}

	}

	@Override
	public void Show(Activity activity, ViewGroup rootLayout) {
		AdUnit adu = null;

		Map.Entry rte;
		IGroupMgr adg;
		for(Iterator it = groups.entrySet().iterator(); it.hasNext(); ) {
			rte = (Map.Entry)it.next();
			adg = (IGroupMgr)rte.getValue();
			if(adg != null) {
				AdUnit adu1 = adg.GetLoadedMVP();
				// The strict comparison keeps the first unit met when prices are equal, and
				// HashMap iteration order decides which one that is.
				if(adu1 != null && (adu == null || adu1.getPrice() > adu.getPrice())) {
					adu = adu1;
				}
			}
		}

		if(adu != null) {
			this.logEvent("Call Show",  adu.key, (String) null, (String) null);
			adu.Show(activity, rootLayout);
		} else {
			// No child has a loaded unit, so nothing is shown and only a log line is written.
			this.logEvent("Call Show Faild adGroup is null",  null, (String) null, (String) null);
		}

	}

	public final void logEvent(String event, String func, String kmg, String error) {
		String msg = "AdLogicGroup[" + this.groupName + "]: " + event;
		if(!AdUtils.isEmpty(func)) {
			msg = msg + "\nkey = [" + func + "] ";
		}

		if(!AdUtils.isEmpty(kmg)) {
			// kmg is parsed as a JSON report, and its fields are copied into the log message.
			t.sdk.api.ThirdAdReportInfo report = JsonUtils2.fromJson(kmg, ThirdAdReportInfo.class);
			msg = msg + "\ntype = [" + report.adFormat + "] \nmediation = [" + report.mediation + "]\nnetworkName = [" + report.networkName + "]\nnetwork_firm_id = [" + report.network_firm_id + "]\nnetworkplacement = [" + report.networkplacement + "]\ncpm = [" + AdUtils.formatValue(report.cpm) + "]";
		}

		if(!AdUtils.isEmpty(error)) {
			msg = msg + "\nerror = [" + error + "]";
		}

		Logger.log(msg);
	}

	public void logPrices() {
		StringBuilder sb = new StringBuilder();
		Iterator it = groups.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			IGroupMgr adg = (IGroupMgr)rte.getValue();
			// Null children are skipped; a child with no loaded unit is listed as key=none.
			if(adg != null) {
				AdUnit adu = adg.GetLoadedMVP();
				if(adu != null) {
					double p = adu.getPrice();
					sb.append("\n");
					sb.append((String)rte.getKey());
					sb.append("=");
					sb.append(AdUtils.formatValue(p));
				} else {
					sb.append("\n");
					sb.append((String)rte.getKey());
					sb.append("=none");
				}
			}
		}

		Logger.log("AdGroup[" + this.groupName + "] GroupPrice\n" + sb);
	}

	public boolean isAllKeysFailed() {
		Iterator it = this.keyFlags.values().iterator();

		Boolean o;
		do {
			// Running out of flags without meeting a false one means every key has failed; an
			// empty map also counts as all failed.
			if(!it.hasNext()) {
				return true;
			}

			o = (Boolean)it.next();
		} while(o.booleanValue());

		return false;
	}

	public void resetKeys() {
		if(this.keyFlags != null) {
			this.keyFlags.clear();
		}

		Iterator it = groups.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry rte = (Map.Entry)it.next();
			// One false flag per child key, so isAllKeysFailed stays false until each child has
			// failed.
			this.setKeyFlag((String)rte.getKey(), false);
		}

	}

	// Orders ad groups by descending price
	public static int comparePrice(AdGroupInfo o1, AdGroupInfo o2) {
		// A positive result places o1 after o2: o1 at 1.5 and o2 at 2.0 give (2.0 - 1.5) * 100000
		// = 50000. Differences under 0.00001 truncate to 0 and count as equal.
		return (int)((o2.price - o1.price) * 100000.0D);
	}

	public final void setKeyFlag(String key, boolean value) {
		this.keyFlags.put(key, Boolean.valueOf(value));
	}
}
