/*
 * Static facade that the game engine calls for ads, login, account binding, analytics events, exit
 * and device info. doInit must run first: it picks the engine bridge, copies config values into
 * AppConfig, builds channelList from the "ads" config, and loads the default ad config into
 * PluginControlDataCenter. Ad calls post to the main thread through GlobalHandler, ask
 * PluginControlDataCenter for a ControlItem, and pass its mUnitParam to ToponUtil. Login, bind,
 * event, privacy and exit calls go to every channel in channelList in list order. The overloads
 * without a callback send their results back through enginePlatform, so they depend on doInit
 * having set it.
 */
package com.quavoto.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.interfaces.ChannelBase;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.platform.CocosSDK;
import com.quavoto.plugins.platform.LayaBoxSDK;
import com.quavoto.plugins.platform.PlatformBase;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.DataFileUtil;
import com.quavoto.plugins.utils.GlobalHandler;
import com.quavoto.plugins.utils.LogHelper;
import com.quavoto.plugins.utils.NativeUtil;
import com.quavoto.plugins.utils.PropertyHelper;
import com.quavoto.privacy.PrivacyPolicyHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAPI {

	/**
	 * Engine bridge chosen by initPlatform. It stays null until doInit runs, and the callback-less
	 * overloads dereference it.
	 */
	private static PlatformBase enginePlatform;
	/**
	 * Filled by doInit in the order the "ads" config lists channels, and every fan-out below walks
	 * it in that order. Nothing clears it, so calling doInit twice appends a second set of
	 * channels.
	 */
	public static final ArrayList<ChannelBase> channelList = new ArrayList<>();

	/**
	 * 初始化引擎对象
	 */
	private static void initPlatform() {
		// Class.forName throws ClassNotFoundException when the Cocos bridge is absent; the empty
		// catch simply skips that engine.
		try {
			Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
			enginePlatform = new CocosSDK();
		} catch (Exception e) {
		}
		// This probe runs second, so if both engine classes are present LayaBoxSDK overwrites
		// CocosSDK.
		try {
			Class.forName("layaair.game.browser.ConchJNI");
			enginePlatform = new LayaBoxSDK();
		} catch (Exception e) {
		}

		// When neither bridge class is found, the base PlatformBase is used, so enginePlatform is
		// non-null after initPlatform.
		if (enginePlatform == null) {
			enginePlatform = new PlatformBase();
		}
	}

	/**
	 * 根据渠道配置获取渠道实例
	 * @param channelName
	 * @return
	 */
	private static ChannelBase getChannel(String channelName) {
		LogHelper.printI("channelName=" + channelName);
		// An empty "ads" value splits into a single empty string, so this check turns "no channels
		// configured" into no entries.
		if ("".equals(channelName)) {
			return null;
		}
		try {
			// The configured name is upper-cased into a class name, e.g. "tt" becomes
			// "com.quavoto.TTChannel".
			String itemName = "com.quavoto." + channelName.toUpperCase() + "Channel";
			Class<?> clazz = Class.forName(itemName);
			// Takes the first public constructor and calls it with no arguments. A class whose
			// constructor needs arguments, or a missing class, lands in the catch and yields null.
			Constructor<?> constructor = clazz.getConstructors()[0];
			return (ChannelBase) constructor.newInstance();
		} catch (Exception e) {
			LogHelper.printE("getChannel Exception: " + channelName);
		}
		return null;
	}

	/**
	 * 插件初始化入口
	 */
	public static void doInit(Context cx) {
		//获取游戏引擎
		initPlatform();
		//设置参数
		AppConfig.channelId = PropertyHelper.readConfig(cx, "channelId", "");
		// parseInt is not guarded here, so a non-numeric bannerIsTop throws out of doInit before
		// the channels and ad config are loaded.
		AppConfig.bannerIsTop = Integer.parseInt(PropertyHelper.readConfig(cx, "bannerIsTop", "0"));
		AppConfig.isDebugModel = "1".equals(PropertyHelper.readConfig(cx, "debug", "0"));
		AppConfig.secret = PropertyHelper.readConfig(cx, "secret", "1");
		AppConfig.appid = PropertyHelper.readConfig(cx, "appId", "1");
		//获取渠道和广告参数
		String[] channelNames = PropertyHelper.readConfig(cx, "ads", "").split("[|]");
		for (int i = 0; i < channelNames.length; i++) {
			String channelName = channelNames[i];
			ChannelBase channel = getChannel(channelName);
			if (channel != null) {
				channelList.add(channel);
			}
		}

		//读取默认配置文件
		String defaultAdConfig = DataFileUtil.readToString(cx, "default_ad.cnf");
		// A missing file or bad JSON is swallowed, which leaves the data center empty so ad
		// requests report false. A missing "data" key gives null, which onGotConfig ignores.
		try {
			PluginControlDataCenter.onGotConfig(new JSONObject(defaultAdConfig).optJSONObject("data"));
		} catch (Exception e) {
		}
	}

	/**
	 * baneer广告
	 */
	public static void playBanner(BooleanResultCB cb) {
		LogHelper.printI("播放Banner");
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				BannerUtil.show();
			}
		});
	}

	/**
	 * 关闭banner
	 */
	public static void hideBanner() {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				BannerUtil.hide();
			}
		});
	}

	/**
	 * 展示banner - 播放
	 */
	public static void showBanner() {
		playBanner();
	}

	/**
	 * baneer广告
	 */
	public static void playBanner() {
		playBanner(null);
	}

	/**
	 * 播放原生广告
	 */
	public static void playNative(int location, int xByLeftBottom, int yByLeftBottom, int width, int height) {
		// The default callback only logs the result.
		playNative(location, xByLeftBottom, yByLeftBottom, width, height, new BooleanResultCB() {
			@Override
			public void OnResult(boolean isSuccess) {
				LogHelper.printI("原生广告关闭：" + isSuccess);
			}
		});
	}

	/**
	 * 播放原生广告
	 */
	public static void playNative(final int position, final int xByLeftBottom, final int yByLeftBottom, final int width, final int height, final BooleanResultCB cb) {
		final NativeUtil.DisplayInfo di = new NativeUtil.DisplayInfo();
		di.height = height;
		di.width = width;
		di.xByLeftBottom = xByLeftBottom;
		di.yByLeftBottom = yByLeftBottom;

		LogHelper.printI("位置:" + position + " 请求播放原生广告");

		// Wraps cb so each result is logged first; a null cb is tolerated here.
		final BooleanResultCB callback = new BooleanResultCB() {
			@Override
			public void OnResult(boolean result) {
				LogHelper.printI("位置:" + position + "的原生广告播放结果:" + result);
				if (cb != null) {
					cb.OnResult(result);
				}
			}
		};

		LogHelper.printI("位置:" + position + " 请求播放广告");
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The lookup runs inside the posted runnable, so it sees the config state at
				// execution time, not at call time. With no matching item the failure is reported
				// through the same callback.
				ControlItem item = PluginControlDataCenter.findNextPushItem(position, SType.Native);
				if (item != null) {
					ToponUtil.playNative(item.mUnitParam, di, callback);
				} else {
					callback.OnResult(false);
				}
			}
		});
	}

	/**
	 * 关闭原声
	 */
	public static void hideNative() {
		hideNative(true);
	}

	/**
	 * 关闭原声
	 */
	public static void hideNative(final boolean destroy) {
		LogHelper.printI("关闭原生");
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				ToponUtil.hideNative(destroy);
			}
		});
	}

	/**
	 * 播放广告（视频或插屏）
	 *
	 * @param position
	 */
	public static void playScreenOrVideo(int position) {
		playScreenOrVideo(position, new BooleanResultCB() {
			@Override
			public void OnResult(boolean isSuccess) {
				// Routes the result to the engine bridge set in doInit.
				enginePlatform.adCallback(isSuccess);
			}
		});
	}

	/**
	 * 播放广告（视频或插屏）
	 *
	 * @param position
	 */
	public static void playScreenOrVideo(final int position, final BooleanResultCB cb) {
		LogHelper.printI("位置:" + position + " 请求播放广告");
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The scenario id is looked up by the position's decimal text, e.g. position 3
				// reads key "3", defaulting to "".
				String scenarioid = PropertyHelper.readScenarioConfig(AppConfig.getContext(), position + "", "");
				// The sign of position picks the ad type: -2 asks for a rewarded Video, while 0 or
				// 5 ask for a ScreenAd. Unlike playNative, cb is called directly, so it must be
				// non-null.
				if (position < 0) {
					ControlItem item = PluginControlDataCenter.findNextPushItem(position, SType.Video);
					if (item != null) {
						ToponUtil.playRewardVideoAd(item.mUnitParam, cb, scenarioid);
					} else {
						cb.OnResult(false);
					}
				} else {
					ControlItem item = PluginControlDataCenter.findNextPushItem(position, SType.ScreenAd);
					if (item != null) {
						ToponUtil.playScreenAd(item.mUnitParam, cb, scenarioid);
					} else {
						cb.OnResult(false);
					}
				}
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public static void exitGame() {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				showExit(AppConfig.getContext());
			}
		});
	}

	/**
	 * 退出游戏弹窗
	 */
	private static void showExit(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("退出游戏");
		dialog.setMessage("确定退出游戏吗？");
		dialog.setCancelable(true);
		dialog.setPositiveButton("退出", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Every channel's exit runs in list order before killProcess, which ends the
				// process, so nothing placed after it would run.
				dialog.dismiss();

				for (int i = 0; i < channelList.size(); i++) {
					ChannelBase channel = channelList.get(i);
					channel.exit();
				}

				Process.killProcess(Process.myPid());
			}
		});
		dialog.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * 获取渠道id
	 *
	 * @return
	 */
	public static String getChannel() {
		return AppConfig.channelId;
	}

	/**
	 * 普通登录不传token
	 */
	public static void login() {
		login(new BooleanResultCB() {
			@Override
			public void OnResult(boolean param) {
				enginePlatform.loginCallback(param);
			}
		});
	}

	/**
	 * 普通登录不传token
	 *
	 * @param cb
	 */
	public static void login(final BooleanResultCB cb) {
		LogHelper.printI("login begin->>>>> ");
		final StringResultCB loginCallback = new StringResultCB() {
			@Override
			public void OnResult(String param) {
				LogHelper.printI("login->>>>> " + param);
				// A null or empty string from a channel counts as a failed login.
				if (param == null || param.isEmpty()) {
					cb.OnResult(false);
				} else {
					cb.OnResult(true);
				}
			}
		};

		// channel.login returns whether that channel took the request. Each accepting channel is
		// handed the same loginCallback, so with several accepting channels cb may be called more
		// than once.
		boolean isLoged = false;
		for (int i = 0; i < channelList.size(); i++) {
			ChannelBase channel = channelList.get(i);
			boolean band = channel.login(AppConfig.getContext(), loginCallback);
			if (band) {
				isLoged = true;
			}
		}

		// If no channel accepted the login, success is reported at once.
		if (!isLoged) {
			cb.OnResult(true);
		}
	}

	/**
	 * 重新登录弹窗
	 *
	 * @param activity
	 * @param cb
	 */
	private static void showRelogin(final Activity activity, final StringResultCB cb) {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("登录失败");
				dialog.setMessage("是否重新登录？");
				// Not cancelable, so the user must choose retry or exit.
				dialog.setCancelable(false);
				dialog.setPositiveButton("重试", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Retry reruns the whole token login with the same cb, so this dialog can
						// reappear until a token arrives or the user exits.
						loginWithInfo(cb);
					}
				});
				dialog.setNegativeButton("退出", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				dialog.create().show();
			}
		});
	}

	/**
	 * 带token登录
	 */
	public static void loginWithInfo() {
		loginWithInfo(new StringResultCB() {
			@Override
			public void OnResult(String param) {
				enginePlatform.loginWithInfo(param);
			}
		});
	}

	/**
	 * 带token登录
	 *
	 * @param cb
	 */
	public static void loginWithInfo(final StringResultCB cb) {
		final StringResultCB loginCallback = new StringResultCB() {
			@Override
			public void OnResult(String param) {
				LogHelper.printI("loginWithInfo->>>>> " + param);
				if (param != null && !param.isEmpty()) {
					cb.OnResult(param);
				} else {
					// An empty token opens the retry dialog instead of reaching cb. The cast
					// requires the stored context to be an Activity, or a ClassCastException is
					// thrown.
					showRelogin((Activity) AppConfig.getContext(), cb);
				}
			}
		};

		boolean isLoged = false;
		for (int i = 0; i < channelList.size(); i++) {
			ChannelBase channel = channelList.get(i);
			boolean band = channel.login(AppConfig.getContext(), loginCallback);
			if (band) {
				isLoged = true;
			}
		}

		if (!isLoged) {
			// With no accepting channel, "" goes straight to cb and the retry dialog is never
			// shown.
			cb.OnResult("");
		}
	}

	/**
	 * 更多游戏
	 */
	public static void moreGame() {

	}

	/**
	 * 协议回调
	 */
	public static void doPrivacyCallback() {
		for (int i = 0; i < channelList.size(); i++) {
			ChannelBase channel = channelList.get(i);
			channel.privacyCallback(AppConfig.getContext());
		}
	}

	public static void bind(String typeName) {
		bind(typeName, new StringResultCB() {
			@Override
			public void OnResult(String param) {
				// Routes the bind result to the engine bridge.
				enginePlatform.bindCallback(param);
			}
		});
	}

	/**
	 * 绑定账户
	 */
	public static void bind(String typeName, final StringResultCB cb) {
		// cb is handed directly to each channel. When no channel accepts, the literal "no bind" is
		// reported instead.
		boolean isBind = false;
		for (int i = 0; i < channelList.size(); i++) {
			ChannelBase channel = channelList.get(i);
			boolean band = channel.bind(typeName, cb);
			if (band) {
				isBind = true;
			}
		}

		if (!isBind) {
			cb.OnResult("no bind");
		}
	}

	/**
	 * 上传事件
	 */
	public static void sendEvent(final String eventName, final String eventJson) {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {

			public void run() {
				// map stays null when eventJson is null or unparseable, so channels receive null
				// rather than an empty map. Every value is flattened with optString, e.g.
				// {"lvl":3} becomes "lvl" -> "3".
				HashMap map = null;
				JSONObject jsonObject;
				if (eventJson != null) {
					try {
						jsonObject = new JSONObject(eventJson);
						Iterator<?> it = jsonObject.keys();
						map = new HashMap();
						while (it.hasNext()) {
							String key = (String) it.next();
							map.put(key, jsonObject.optString(key));
						}
					} catch (JSONException e) {
					}
				}

				for (int i = 0; i < channelList.size(); i++) {
					ChannelBase channel = channelList.get(i);
					channel.sendEvent(AppConfig.getContext(), eventName, map);
				}
			}
		});
	}

	public static void sendEvent(final String eventName) {
		sendEvent(eventName, null);
	}

	/**
	 * 发起支付
	 */
	public static void pay(int paymentID, BooleanResultCB cb) {
		LogHelper.printI("pay," + paymentID);
	}

	public static void pay(int paymentID, String extraData) {
		LogHelper.printI("pay," + paymentID + "," + extraData);
	}

	/**
	 * 获取支付信息
	 */
	public static String getPaymentInfo(int paymentID) {
		LogHelper.printI("getPaymentInfo," + paymentID);
		return "{\"paymentName\":\"test0\",\"paymentInfo\":\"testInfo\",\"paymentPrice\":100}";
	}

	/**
	 * 播放广告
	 *
	 * @param position 广告位
	 * @param secret
	 * @param videoId
	 */
	public static void playScreenOrVideo(int position, String secret, String videoId) {
		LogHelper.printI("playScreenOrVideo," + position + "," + secret);
	}

	/**
	 * 游戏暂停
	 */
	public static void onGamePause() {
	}

	/**
	 * 游戏恢复
	 */
	public static void onGameResume() {
	}

	/**
	 * 震动
	 */
	@SuppressLint("MissingPermission")
	public static void vibrate(int time) {
		// The int is widened to vibrate(long), which takes a duration in milliseconds.
		Vibrator vibrator = (Vibrator) AppConfig.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}

	/**
	 * 查看隐私协议
	 */
	public static void showUserProtocol() {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				new PrivacyPolicyHelper.Builder(AppConfig.getContext()).build().jumpToPrivacyPolicy();
			}
		});
	}

	/**
	 * 查看用户协议
	 */
	public static void showTomatoProtocol() {
		GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				new PrivacyPolicyHelper.Builder(AppConfig.getContext()).build().jumpToUserAgreement();
			}
		});
	}

	private static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// labelRes is 0 when the label is a literal string rather than a resource. getString
			// then throws, and the catch returns "".
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取唯一id
	 */
	public static String getUid() {
		// Builds a digit string: the fixed prefix followed by the last digit of each of seven
		// Build field lengths, e.g. a BOARD of length 7 adds "7".
		String m_szDevIDShort = "35" +
				Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
				Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
				Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
				Build.PRODUCT.length() % 10;

		String serial = null;
		try {
			// SERIAL is read reflectively. Any failure, including a null value, falls to the catch
			// and the fixed word "serial" is used. Both hash codes become the UUID's high and low
			// halves, so the result is stable for the same device values.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			serial = "serial";
		}

		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}
}
