/*
 * Sends requests for the app's start-up and main-tab data: the version check, the city list,
 * shared option data, the splash, pop-up and "my page" ads, and the home, discovery, community and
 * service pages. Each method fills a HashMap of endpoint-specific fields, merges in the inherited
 * general parameters and logs the map as JSON. It then hands getRSAParams(params) to the inherited
 * request along with a TypeToken for BaseEntity<T>, so the callback receives the typed payload.
 * The class keeps no state of its own; the Context only goes up to BasicService.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.DialogAdData;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.SplashAD;
import cn.rallavio.app.entity.VersionNew;
import cn.rallavio.app.entity.find.FindData;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.entity.main.MainData;
import cn.rallavio.app.entity.main.MainDataNew;
import cn.rallavio.app.entity.quanzi.QuanziData;
import cn.rallavio.app.entity.service.ServiceData;
import cn.rallavio.app.entity.service.ServiceDataNew;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from what BasicService holds, so one instance can serve many calls; every method
 * returns at once and reports only through its callback.
 */
public class MainService extends BasicService {
	public MainService(Context context) {
		super(context);
	}
	
	/**
	 * 获取最新版本信息
	 * @param callback
	 */
	public void getVersionNew(final HttpCallback<VersionNew> callback) {
		Map<String, String> params = new HashMap<String, String>();

		// General parameters must be in the map before getRSAParams(params) runs, because that
		// call receives the map as it stands then; anything added later is not passed in.
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/index/checkVersion"+"  获取新版本信息参数--"+new Gson().toJson(params));
		// The anonymous TypeToken subclass keeps the full generic type BaseEntity<VersionNew>,
		// which erasure would otherwise lose, so the response can be parsed into the wrapper with
		// a typed payload.
		super.request(1, "https://api.app.example/rallavio/v1/index/checkVersion",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<VersionNew>>(){}.getType());
	}
	
	/**
	 * 获取城市列表接口（有项目的已开通的城市）
	 * @param parent_id
	 * @param callback
	 */
	public void getPublicCity(String parent_id,final HttpCallback<ListBean<CityItem>> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// With a parent_id (for example "12"), the request asks for its children with is_city "0".
		// With a null or empty parent_id, it asks instead for cities with has_project "1".
		if(!ZUtil.isNullOrEmpty(parent_id)){
			params.put("parent_id", parent_id);
			params.put("is_city", "0");
		}else{
			params.put("has_project", "1");
		}

		// Only page 1 is requested, with page_size 1000, and no further pages are fetched, so at
		// most one page of results reaches the callback.
		params.put("page", "1");
		params.put("page_size", "1000");
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/city/getList"+"  获取城市列表参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/city/getList",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ListBean<CityItem>>>(){}.getType());
	}
	
	/**
	 * 获取公共数据
	 * 
	 * @param callback
	 */
	public void getPublicData(final HttpCallback<PublicData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		// "os" is put after addGeneralParams, so if the general parameters already contain an "os"
		// key, HashMap.put replaces it with "android".
		params.put("os", "android");
		Log.i("xliang", "https://api.app.example/rallavio/v1/cate_option/index"+"  获取公共数据参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/cate_option/index",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<PublicData>>(){}.getType());
	}
	
	/**
	 * splash 广告
	 * 
	 * @param callback
	 */
	public void getSplashAD(final HttpCallback<SplashAD> callback) {
		Map<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/index/openAd"+"  splash广告参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/index/openAd",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<SplashAD>>(){}.getType());
	}
	
	
	/**
	 * 弹屏广告
	 * 
	 * @param callback
	 */
	public void getDialogAD(String city_id,final HttpCallback<DialogAdData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// city_id is stored as given; nothing here checks it for null or empty, unlike parent_id
		// in getPublicCity.
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/index/tanAd"+"  弹屏广告参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/index/tanAd", getRSAParams(params), callback,
				new TypeToken<BaseEntity<DialogAdData>>(){}.getType());
	}
	
	/**
	 * 我的页广告
	 * 
	 * @param callback
	 */
	public void getMyPageAd(String city_id,final HttpCallback<List<ADItem>> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/index/myAd"+"  我的页 广告参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/index/myAd", getRSAParams(params), callback,
				new TypeToken<BaseEntity<List<ADItem>>>(){}.getType());
	}
	
	
	/**
	 * 获取首页数据
	 * 
	 * @param callback
	 */
	public void getMainData(String city_id,final HttpCallback<MainData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v2/index/index"+"  获取首页数据参数--"+new Gson().toJson(params));
		// Same city_id input as getMainDataNew but a different endpoint path (v2) and response
		// type (MainData); callers pick one by the model they expect.
		super.request(1, "https://api.app.example/rallavio/v2/index/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<MainData>>(){}.getType());
	}
	
	
	/**
	 * 获取首页数据new
	 * 
	 * @param callback
	 */
	public void getMainDataNew(String city_id,final HttpCallback<MainDataNew> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v2_2/index/index"+"  获取首页数据参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v2_2/index/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<MainDataNew>>(){}.getType());
	}
	
	/**
	 * @param city_id		城市id
	 * @param region_id		区域id
	 * @param callback
	 */
	public void getFindData(String city_id, String region_id, final HttpCallback<FindData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		// region_id narrows the discovery data within the city and is passed through without
		// checks.
		params.put("region_id", region_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/find/index"+"  发现页数据参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v1/find/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<FindData>>(){}.getType());
	}
	
	/**
	 * @param city_id		城市id
	 * @param callback
	 */
	public void getQuanziData(String city_id, final HttpCallback<QuanziData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v1/community/index"+"  圈子页数据参数--"+new Gson().toJson(params));
		// Same parameters and response type as getQuanziDataNew; the two differ only in the
		// endpoint path (v1 versus v2_1).
		super.request(1, "https://api.app.example/rallavio/v1/community/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<QuanziData>>(){}.getType());
	}
	
	/**
	 * @param city_id		城市id
	 * @param callback
	 */
	public void getQuanziDataNew(String city_id, final HttpCallback<QuanziData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v2_1/community/index"+"  圈子页数据参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v2_1/community/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<QuanziData>>(){}.getType());
	}
	
	/**
	 * 获取服务页数据
	 * 
	 * @param callback
	 */
	public void getServiceData(final HttpCallback<ServiceData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v2/service/index"+"  服务页数据参数--"+new Gson().toJson(params));
		// Takes no city or other specific fields, only the general parameters; getServiceDataNew
		// does the same against the v2_2 path and parses into ServiceDataNew.
		super.request(1, "https://api.app.example/rallavio/v2/service/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<ServiceData>>(){}.getType());
	}
	
	/**
	 * 获取服务页new数据
	 * 
	 * @param callback
	 */
	public void getServiceDataNew(final HttpCallback<ServiceDataNew> callback) {
		Map<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("xliang", "https://api.app.example/rallavio/v2_2/service/index"+"  服务页数据参数--"+new Gson().toJson(params));
		super.request(1, "https://api.app.example/rallavio/v2_2/service/index", getRSAParams(params), callback,
				new TypeToken<BaseEntity<ServiceDataNew>>(){}.getType());
	}
	
	
}
