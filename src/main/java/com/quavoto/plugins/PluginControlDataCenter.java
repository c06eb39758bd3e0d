/*
 * Holds the ad configuration that onGotConfig parses from JSON in two static maps. Per-position
 * control items come from "convert", and per-type ControlItem lists come from "ad_detail".
 * findNextPushItem returns the first item of a type allowed at a position, and startLoad
 * pre-initializes every configured unit through ToponUtil on the main thread. onGotConfig appends
 * rather than replaces, so feeding it the same config twice duplicates every ad entry.
 */
package com.quavoto.plugins;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.utils.GlobalHandler;
import com.quavoto.plugins.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 数据中心类
 * 
 */
public class PluginControlDataCenter {
	/**
	 * Set from the first valid ad_detail item only, while TopOnAppID is still null.
	 */
	public static String TopOnAppKey;
	public static String TopOnAppID;
	/**
	 * 广告类型与品牌列表
	 */
	private static HashMap<SType, ArrayList<ControlItem>> mControlItemsByType = new HashMap<SType, ArrayList<ControlItem>>();

	/**
	 * Keyed by position, so a later item for the same position replaces the earlier one.
	 */
	private static HashMap<Integer, PosControlItem> mPosControlItems = new HashMap<Integer, PosControlItem>();

	/**
	 * 缓存广告位置控制
	 * 
	 * @param item
	 */
	private static void cachePosControlData(PosControlItem item) {
		mPosControlItems.put(item.mPosition, item);
	}

	/**
	 * 缓存广告控制数据
	 * 
	 * @param item
	 */
	private static void cacheControlData(ControlItem item) {
		if (item == null) {
			return;
		}
		// The list for a type is created on first use.
		if (!mControlItemsByType.containsKey(item.mType)) {
			ArrayList<ControlItem> list = new ArrayList<ControlItem>();
			mControlItemsByType.put(item.mType, list);
		}
		ArrayList<ControlItem> list = mControlItemsByType.get(item.mType);
		list.add(item);
	}

	/**
	 * 处理获取到的配置
	 */
	public static void onGotConfig(JSONObject root) {
		if (root == null) {
			return;
		}
		try {

			JSONArray convertList = root.optJSONArray("convert");
			if (convertList != null && convertList.length() > 0) {
				for (int i = 0; i < convertList.length(); i++) {
					JSONObject json = convertList.getJSONObject(i);
					List<PosControlItem> list = PosControlItem.convertFromJson(json);
					// A convert entry that yields no items is skipped.
					if (list == null || list.size() == 0) {
						continue;
					}
					for (int n = 0; n < list.size(); n++) {
						cachePosControlData(list.get(n));
					}
				}
			}
			JSONArray adDetails = root.optJSONArray("ad_detail");
			// A missing ad_detail ends parsing here, but convert entries cached above stay.
			if (adDetails == null || adDetails.length() <= 0) {
				return;
			}
			for (int i = 0; i < adDetails.length(); i++) {
				JSONObject json = adDetails.getJSONObject(i);
				LogHelper.printI("json=" + json.toString());
				JSONArray list = json.optJSONArray("list");
				if (list == null || list.length() == 0) {
					continue;
				}

				for (int n = 0; n < list.length(); n++) {
					JSONObject listItem = list.getJSONObject(n);
					if (listItem == null) {
						continue;
					}
					LogHelper.printI("listItem=" + listItem.toString());
					try {
						// A missing ad_type is passed as -1; any value that maps to Fault skips
						// the item.
						SType stype = SType.getType(listItem.optInt("ad_type", -1));
						if (stype == SType.Fault) {
							continue;
						}

						if (TopOnAppID == null) {
							TopOnAppID = listItem.optString("ad_app");
							TopOnAppKey = listItem.optString("ad_key");
						}

						ControlItem item = new ControlItem();
						item.mType = stype;
						// A missing or non-numeric ad_probable or ad_num makes parseInt throw. The
						// inner catch drops only that item and the loop continues.
						item.mPriorityOrRate = Integer.parseInt(listItem.optString("ad_probable"));
						item.mUnitParam = listItem.optString("ad_unit");
						item.mMaxPlayTimeLimitToday = Integer.parseInt(listItem.optString("ad_num"));
						item.mPos = listItem.optString("ad_pos");
						cacheControlData(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LogHelper.printI("onGotConfig 3");
			}
		} catch (Exception e) {
			LogHelper.printI("onGotConfig error: " + e.getMessage());
			e.printStackTrace();
			
		}
	}

	/**
	 * 某一位置下，找到下一个能够播放广告的，返回ControlItem
	 * 
	 * @param position
	 * @param stype
	 * @return
	 */
	public static ControlItem findNextPushItem(int position, SType stype) {
		if (stype == SType.Fault) {
			return null;
		}
		if (!mControlItemsByType.containsKey(stype)) {
			return null;
		}
		ArrayList<ControlItem> list = mControlItemsByType.get(stype);

		if (list == null || list.isEmpty()) {
			return null;
		}

		ArrayList<ControlItem> canUseList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ControlItem item = list.get(i);
			// Integer.MAX_VALUE acts as a wildcard that skips the per-position check.
			if (position != Integer.MAX_VALUE && !item.checkCanUseInPos(position)) {
				LogHelper.printI("不能在位置:" + position + " 使用广告配置:" + item.mType + ", " + item.mUnitParam + ", " + item.mPos);
				continue;
			}
			canUseList.add(item);
		}

		if (canUseList.size() > 0) {
			// The first allowed item in config order wins; mPriorityOrRate is not consulted here.
			return canUseList.get(0);
		}

		return null;
	}

	public static void startLoad() {
		LogHelper.printI("开始加载广告");
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				doStartLoadLogic();
			}
		});
	}
	
	private static void doStartLoadLogic() {
		SType[] typeArr = SType.values();
		for (int i = 0; i < typeArr.length; i++) {
			// Fault and OpenScreen are never preloaded here.
			if (typeArr[i] == SType.Fault || typeArr[i] == SType.OpenScreen) {
				continue;
			}
			LogHelper.printI("开始加载广告类型:" + typeArr[i]);
			initByType(typeArr[i]);
		}
	}

	private static void initByType(SType type) {
		ArrayList<ControlItem> list = mControlItemsByType.get(type);
		if (list ==null || list.isEmpty()) {
			return ;
		}
		LogHelper.printI(type + " 开始加载");
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).mUnitParam;
			// Each unit id of a type is initialized once per call. The default branch does nothing
			// for types other than these four.
			switch (type) {
			
			case Video:
				ToponUtil.initRewardVideoAd(id);
				break;
			case ScreenAd:
				ToponUtil.initScreenAd(id);
				break;
			case Banner:
				ToponUtil.initBanner(id);
				break;
			case Native:
				ToponUtil.initNative(id);
				break;
			default :
				break ;
			}
		}
	}
}
