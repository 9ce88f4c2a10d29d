/*
 * Builds the account requests. Each public method fills a HashMap with its own fields, calls
 * addGeneralParams last, logs, wraps the map with getRSAParams, then posts it through
 * BasicService.request. A TypeToken names the BaseEntity payload each method expects. Method 1 is
 * Volley's Request.Method.POST. Results arrive only through the callback; nothing is cached or
 * stored here.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.entity.user.YZM;
import cn.rallavio.app.http.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账号相关接口：登录、注册、验证码、密码、手机号、个人资料、注销
 */
public class UserService extends BasicService {

	// 验证码登录
	private static final String USER_LOGIN_YZM = ServiceUrl.URL_BASE + "rallavio/v1/account/codeLogin";
	// 验证码登录后设置密码（注册）
	private static final String USER_REGISTER_YZM = ServiceUrl.URL_BASE + "rallavio/v1/account/register";
	// 修改资质信息
	private static final String CHANGE_USER_ZIZHI = ServiceUrl.URL_BASE + "rallavio/v1/account/updateQualification";
	// 修改紧急联系人
	private static final String CHANGE_USER_LIANXIREN = ServiceUrl.URL_BASE + "rallavio/v1/account/updateContact";
	// 修改银行卡信息
	private static final String CHANGE_USER_BANK = ServiceUrl.URL_BASE + "rallavio/v1/account/updateBank";

	/**
	 * Passes the context to BasicService, which needs it non-null and the network connected before
	 * it sends anything.
	 */
	public UserService(Context context) {
		super(context);
	}

	/**
	 * 账号密码登录
	 */
	public void login(String name, String pass, final HttpCallback<UserInfo> callback) {
		// Key order does not matter, because getRSAParams serialises the whole map into data.
		// addGeneralParams runs after the caller's keys, so a key named token, os or version here
		// would be replaced.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("pass", pass);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.USER_LOGIN + "  登录");
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds a
		// UserInfo inside BaseEntity rather than a raw map.
		super.request(1, ServiceUrl.USER_LOGIN, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>(){}.getType());
	}

	/**
	 * 手机验证码登录
	 */
	public void loginByYZM(String phone, String yzm, final HttpCallback<UserInfo> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("yzm", yzm);
		addGeneralParams(params);
		Log.i("xliang", USER_LOGIN_YZM + "  验证码登录参数--" + new Gson().toJson(params));
		super.request(1, USER_LOGIN_YZM, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>(){}.getType());
	}

	/**
	 * 首次登录设置密码
	 */
	public void registerByYZM(String phone, String yzm, String pwd, final HttpCallback<UserInfo> callback) {
		// Uses the same response type as the two login calls, so a successful call hands the
		// callback a UserInfo just as signing in does.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("yzm", yzm);
		params.put("pwd", pwd);
		addGeneralParams(params);
		Log.i("xliang", USER_REGISTER_YZM + "  设置密码");
		super.request(1, USER_REGISTER_YZM, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>(){}.getType());
	}

	/**
	 * 微信登录；未绑定手机号时再带上 phone 和 yzm 绑定
	 */
	public void registerByWX(String openid, String unionid, String phone, String yzm,
			final HttpCallback<UserInfo> callback) {
		// All four keys are put on every call, whatever the caller passes for phone and yzm.
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("unionid", unionid);
		params.put("phone", phone);
		params.put("yzm", yzm);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.USER_LOGIN_WX + "  微信登录参数--" + new Gson().toJson(params));
		// Expects the same UserInfo payload as the other sign-in calls.
		super.request(1, ServiceUrl.USER_LOGIN_WX, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>(){}.getType());
	}

	/**
	 * 获取手机验证码
	 *
	 * @param type 1 登录/绑定，3 忘记密码，4 门锁，5 修改手机号
	 */
	public void getYZM(String phone, String type, final HttpCallback<YZM> callback) {
		// type is passed straight through as a String; nothing here limits it to the codes listed
		// above.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", type);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.GET_MOBILE_YZM + "  获取验证码参数--" + new Gson().toJson(params));
		// The payload is a YZM, so the callback gets its needsetpwd flag rather than account data.
		super.request(1, ServiceUrl.GET_MOBILE_YZM, getRSAParams(params), callback,
				new TypeToken<BaseEntity<YZM>>(){}.getType());
	}

	/**
	 * 忘记密码
	 */
	public void forgetUserPWD(String phone, String yzm_code, String pwd, final HttpCallback<EntityString> callback) {
		// Here and in changeUserPhone the code is sent as yzm_code, whereas the login and register
		// calls send it as yzm.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("yzm_code", yzm_code);
		params.put("pwd", pwd);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.FORGET_USER_PWD + "  忘记密码");
		// Success returns an EntityString, not a UserInfo, so this call gives back no new login
		// data.
		super.request(1, ServiceUrl.FORGET_USER_PWD, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改密码（登录后）
	 */
	public void changeUserPWD(String old_pwd, String pwd, final HttpCallback<EntityString> callback) {
		// Only old_pwd and pwd are sent, besides the common token, os and version.
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_pwd", old_pwd);
		params.put("pwd", pwd);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.CHANGE_USER_PWD + "  修改密码");
		super.request(1, ServiceUrl.CHANGE_USER_PWD, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改手机号
	 */
	public void changeUserPhone(String phone, String yzm_code, final HttpCallback<EntityString> callback) {
		// Success returns an EntityString, so the mobile held in UserInfo is not updated by this
		// call.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("yzm_code", yzm_code);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.CHANGE_USER_PHOHE + "  修改手机号参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_PHOHE, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改昵称、头像
	 *
	 * @param picId 头像上传后的图片id，未更换时为空
	 */
	public void changeUserInfo(String nickname, String picId, final HttpCallback<EntityString> callback) {
		// Both keys are put on every call, so an unchanged avatar still sends picId with whatever
		// value the caller passes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("picId", picId);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.CHANGE_USER_INFO + "  修改个人信息参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_INFO, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改资质信息
	 */
	public void changeZhizhiInfo(String birthday, String sexId, String politics, String income_id,
			String edu_id, String job, String company, String company_address,
			final HttpCallback<EntityString> callback) {
		// All eight fields go in one request. A caller changing just one must still pass the rest,
		// or they are sent as whatever values it gives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("birthday", birthday);
		params.put("sexId", sexId);
		params.put("politics", politics);
		params.put("income_id", income_id);
		params.put("edu_id", edu_id);
		params.put("job", job);
		params.put("company", company);
		params.put("company_address", company_address);
		addGeneralParams(params);
		Log.i("xliang", CHANGE_USER_ZIZHI + "  修改资质参数--" + new Gson().toJson(params));
		super.request(1, CHANGE_USER_ZIZHI, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改紧急联系人
	 */
	public void changeLianxiren(String relation_id, String name, String mobile,
			final HttpCallback<EntityString> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("relation_id", relation_id);
		params.put("name", name);
		params.put("mobile", mobile);
		addGeneralParams(params);
		Log.i("xliang", CHANGE_USER_LIANXIREN + "  修改紧急联系人参数--" + new Gson().toJson(params));
		super.request(1, CHANGE_USER_LIANXIREN, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 修改银行卡信息（银行卡照片先上传，传图片id）
	 */
	public void changeBankInfo(String city, String bank_name, String branch, String card_no, String mobile,
			String photo1_id, String photo2_id, final HttpCallback<EntityString> callback) {
		// Photos are sent as the ids from an earlier upload, not as file data, so this request
		// carries only text fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("bank_name", bank_name);
		params.put("branch", branch);
		params.put("card_no", card_no);
		params.put("mobile", mobile);
		params.put("photo1_id", photo1_id);
		params.put("photo2_id", photo2_id);
		addGeneralParams(params);
		Log.i("xliang", CHANGE_USER_BANK + "  修改银行卡");
		super.request(1, CHANGE_USER_BANK, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}

	/**
	 * 申请注销账号
	 */
	public void logout(String reason, final HttpCallback<EntityString> callback) {
		// Sends the reason to the server only. No local token or user data is cleared here, so any
		// local cleanup happens elsewhere.
		Map<String, String> params = new HashMap<String, String>();
		params.put("reason", reason);
		addGeneralParams(params);
		Log.i("xliang", ServiceUrl.USER_LOGOUT + "  注销账号参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.USER_LOGOUT, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>(){}.getType());
	}
}
