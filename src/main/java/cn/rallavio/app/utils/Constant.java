/*
 * Holds fixed request values and process-wide mutable state as static fields shared across the
 * app: the login flag, the version-check flag, the selected city, the latest location and the
 * application reference. The two user accessors read through mApp, so they give null or an empty
 * string until mApp is assigned.
 */
package cn.rallavio.app.utils;

import com.baidu.location.BDLocation;

import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.entity.user.UserInfo;

/**
 * 全局常量与运行状态
 */
public class Constant {

	// 接口版本号，随请求以 version 发送
	public static final String VERSION = "2.2.0";

	// 请求签名用的私钥（PKCS#8，Base64）
	public static final String RSA_PRIVATE = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgLWMoHREGSCKUa9a/BuvWJDJDYr7JmH+PCRZUUiNB3SG1je7QGA7NFNKH/71PAzt6K8Ds0FeMOe/uvKCASNHN2ht3/qkoQdIFlb1iIpnHMKMY9tqbSwbeJJ4OH4FOfw91LK/CB9Wl63RDXqyv+p83rY6Lubb4uuFjcqHpegGPFlljZL1TMRYqHFWKFZeGUSgddn2OuOAg7I8CAQDCzaN/tGtd/jtv6bwhgIoKV2O8esdfsPIPssp5155reqYUl6OJFVjA08eIijDZsq3TX8FUGQMDMASa2p6/tIaXV8E04nb579ls3uDZLXINL2Ty1m28ZBiGAixKHcMSu33qhXfVkH1XhUBM4yKJta0Ysp2BIRXZhBwcoBJGE8uIfcbz82QW7HH/pQZ/nCm2gZIstn7D6TswTj0d1BJ3Dg5Pag1CO2zriDT8CN5Bb/3F6aFAM9YFIGTOSvFqJuQQ3iT4tcCE98rOTN9iz9ck8UaOiNqB4A6YYsaKT6jrGzMnLHECkGDHqdIcZIuL5NYzg23U+Q/HCqhmkJPgBH7V7nGmL6Vi8fBGVCIN1cFdzyP8PPZ9IVQiWzr+DABP2KOEgK/ewZXvl902MKsoyCW31eG1gYgza8VZxmUmQ25UKIDXjVS+/0Mfkj6btOSt8WNFuuDAD+dqJnvw2Ju9rs/M+dQFkMR9++xx1HsyNXVJk1hMVqbeheZTWMoF9Zg84MvKTHTID3Uo4cn9h5Hc2hHKSgZAerzjvAy2f7f7n6K/lgc342ngZm8PcvRqqr5c+hJM3HlzIoJKgJ34XcjK/k8egw3wA=";

	// 合同id的Intent参数名
	public static final String PARAMS_HETONG_ID = "hetong_id";

	// 是否已登录
	public static boolean isLogin = false;

	// 本次启动是否已检查过新版本
	public static boolean isShowVersion = false;

	/**
	 * While this is null, getUserInfo returns null and getUserToken returns an empty string.
	 */
	public static MyApplication mApp;

	// 当前选择的城市（默认杭州，location 为 "纬度,经度"）
	public static CityItem currentCity = new CityItem("330100", "杭州", "杭州市", "hangzhou", "30.274085,120.15507", "");

	// 最近一次定位结果，未定位时为 null
	public static BDLocation Location;

	/**
	 * Reads the user from the application's login manager, so callers must handle a null result
	 * while mApp is unset.
	 */
	public static UserInfo getUserInfo() {
		if (mApp == null) {
			return null;
		}
		return mApp.getLoginManager().getUserInfo();
	}

	/**
	 * Returns an empty string, not null, when mApp is unset, so the result can be concatenated
	 * without a null check.
	 */
	public static String getUserToken() {
		if (mApp == null) {
			return "";
		}
		return mApp.getLoginManager().getUserToken();
	}
}
