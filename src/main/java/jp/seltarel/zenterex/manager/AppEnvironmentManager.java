package jp.seltarel.zenterex.manager;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.Nullable;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.MessageUtils;
import jp.seltarel.zenterex.util.StringUtils;
import shared.Resettable;

import org.json.JSONObject;

/**
 * 어플리케이션 실행 환경 관련 정보 관리 매니저
 */
public class AppEnvironmentManager implements Resettable {
	
	@SuppressWarnings("serial")
	private final static HashMap<Integer, String> osVersionBySdk = new HashMap<Integer, String>() {{
		put(Build.VERSION_CODES.KITKAT, "4.4");
		put(Build.VERSION_CODES.KITKAT_WATCH, "4.4");
		put(Build.VERSION_CODES.LOLLIPOP, "5.0");
		put(Build.VERSION_CODES.LOLLIPOP_MR1, "5.1");
		put(Build.VERSION_CODES.M, "6");
		put(Build.VERSION_CODES.N, "7.0");
		put(Build.VERSION_CODES.N_MR1, "7.1");
		put(Build.VERSION_CODES.O, "8.0");
		put(Build.VERSION_CODES.O_MR1, "8.1");
		put(Build.VERSION_CODES.P, "9");
		put(Build.VERSION_CODES.Q, "10");
		put(Build.VERSION_CODES.R, "11");
		put(Build.VERSION_CODES.S, "12");
		put(Build.VERSION_CODES.S_V2, "12");
		put(Build.VERSION_CODES.TIRAMISU, "13");
		put(34, "14");
	}};

	private CachedPreferences  prefs;
	private Context            appContext;

	private String             osVersion;
	private ApplicationInfo    appInfo;

	/**
	 * assets폴더 내의 json파일을 JsonObject형태로 읽어오는 메소드
	 * @param context
	 * @param assetJsonFileName
	 * @return 읽기에 실패하면 null
	 */
	public static JSONObject readAssetJson(Context context, String assetJsonFileName) {
		try {
			InputStream is = context.getResources().getAssets().open(assetJsonFileName);
			StringBuilder buf=new StringBuilder();

			BufferedReader in = null;
			String str;

			try {
				in = new BufferedReader(new InputStreamReader(is));
				while ((str=in.readLine()) != null) {
					buf.append(str + "\n" );
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}

			String jsonString = buf.toString();

			JSONObject jsonObject = new JSONObject(jsonString);

			return jsonObject;
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return null;
	}

	protected AppEnvironmentManager() {
		init();
	}

	///////////////////////////////////////////////////////////////////
	//
	// initialize
	//
	///////////////////////////////////////////////////////////////////
	private void init() {
		appContext = AppGlobalApplication.getApplicationInstance().getApplicationContext();

		prefs = AppGlobalApplication.getApplicationInstance().getAppStateManager();

		try {
			appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
																				PackageManager.GET_META_DATA);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	///////////////////////////////////////////////////////////////////
	//
	// singleton
	//
	///////////////////////////////////////////////////////////////////
	private static volatile AppEnvironmentManager instance;

	public static AppEnvironmentManager getInstance() {
		if (instance == null) {
			synchronized (AppEnvironmentManager.class) {
				if (instance == null) {
					instance = new AppEnvironmentManager();
					AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * 3G/LTE 혹은 무선랜 연결에 상관없이 1일 (1시간을 24회로 계산) 과 매번새로고침을 선택 가능하게 하는 콘셉트 구현 중에
	 * 1일 새로고침 조건일 경우
	 *
	 * @return 차단시간보다 클 경우 false, 작을 경우 true를 반환함
	 */
	public static boolean shouldRefreshDaily() {
		if (!isWifiConnected() && UserManager2.getInstance().isUserSettingLte3gWarning()) {
			return UserManager2.getInstance().getUserSettingLte3gLastWarningTime() +
					86400000L >= System.currentTimeMillis();
		}
		else {
			if (isWifiConnected()) {
				UserManager2.getInstance().setUserSettingLte3gLastWarningTime(0);
			}
			return true;
		}
	}

	/**
	 * 현재 와이파이 연결 상태를 체크하여 반환한다.
	 * @return 	true - 와이파이가 연결된 상태<br>
	 * 			false - 와이파이가 연결되지 않은 상태
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager connManager =
				(ConnectivityManager)(AppGlobalApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connManager != null) {
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING;
			}
		}
		return false;
	}

	public String getPackageName() {
		return AppGlobalApplication.getApplicationInstance().getPackageName();
	}

	/**
	 * 사용자, 작품, 에피소드 정보로 SHA-256 해시를 만들어 반환한다.
	 * @return 실패 시 빈 문자열
	 */
	public String getEpisodeHash(long productId, long episodeId) {
		try {
			String userSerialId = UserManager2.getInstance().getUserSerialCode();
			String hashId = userSerialId + Long.toString(productId) + Long.toString(episodeId) + "EPISODE_HASH_SALT_PLACEHOLDER";
			MessageDigest digest;
			digest = MessageDigest.getInstance("SHA-256");
			digest.update(hashId.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for( int i = 0;i < messageDigest.length;i++ ) {
				hexString.append( Integer.toString(( messageDigest[i] & 0xFF) + 0x100 , 16 ).substring( 1 ) );
			}

			return hexString.toString();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return "";
	}

	/**
	 * 무료플러스 탭 광고 배너 노출 여부
	 *
	 * @return true(노출), false(미노출)
	 */
	public boolean isAdRewardAtFreePlusList() {
		return prefs.getBoolean("ad_reward_display_at_free_plus_list", false);
	}

	/**
	 * 내피코 광고 배너 노출 여부
	 *
	 * @return true(노출), false(미노출)
	 */
	public boolean isAdRewardAtMyPage() {
		return prefs.getBoolean("ad_reward_display_at_my_page", false);
	}

	/**
	 * 홈 화면 광고 배너 노출 여부
	 *
	 * @return true(노출), false(미노출)
	 */
	public boolean isAdRewardAtServiceHome() {
		return prefs.getBoolean("ad_reward_display_at_service_home", false);
	}

	/**
	 * 어플리케이션이 오프라인 상태인지 반환한다.
	 */
	public boolean isOffline() {
		return !isNetworkAvailable();
	}

	/**
	 * 어플리케이션이 포어그라운드 상태인지 백그라운드 상태인지 체크하는 메서드.
	 * @return 			포어그라운드 - true,	백그라운드 - false
	 */
	public boolean isAppInForeground() {
		try {
			ActivityManager activityManager =
					(ActivityManager)AppGlobalApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses =
					activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(getPackageName())
					&& appProcess.importance == 
					ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return false;
	}

	/**
	 * 사용자가 단말에 파일을 저장할 수 있는 외부저장소가 사용가능 한지 판단한다.
	 * @return	true - 외부저장소 사용 가능<br>
	 * 			false - 외부저장소 사용 불가능
	 */
	public boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		}
		return false;
	}
	/**
	 * 단말의 Lock상태를 분석하여 반환 하는 함수
	 * Lock일 경우 true , UnLock의 경우 false를 반환한다.
	 * @param context
	 * @return
	 */
	public boolean isDeviceLocked(Context context) {
		try{
			KeyguardManager kman = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			if (kman.inKeyguardRestrictedInputMode())
			{ // Lock
				LogUtil.logDebug("##### [ Lock ] : true / " + context.getClass().getSimpleName());
				return true;
			}
			else
			{ // unLock
				LogUtil.logDebug("##### [ Lock ] : false / " + context.getClass().getSimpleName());
				return false;
			}
		}catch(Exception ex){
			LogUtil.logException(ex);
		}
		return false;
	}
	
	/**
	 * 네트워크 연결 상태를 체크해서 반환하는 메서드.
	 * @return	네트워크가 연결된 상태면 true, 그렇지 않으면 false
	 */
	public boolean isNetworkAvailable() {
		boolean isAvailable = false;
		Context context = AppGlobalApplication.getApplicationInstance();
		if (context == null) {
			return isAvailable;
		}

		ConnectivityManager connectivityManager =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * 무료플러스 탭 광고 배너 노출 여부
	 *
	 * @param adRewardMypageBanner true(노출), false(미노출)
	 */
	public void setAdRewardAtFreePlusList(boolean adRewardMypageBanner) {
		prefs.putBoolean("ad_reward_display_at_free_plus_list", adRewardMypageBanner);
	}

	/**
	 * 내피코 광고 배너 노출 여부
	 *
	 * @param adRewardMypageBanner true(노출), false(미노출)
	 */
	public void setAdRewardAtMyPage(boolean adRewardMypageBanner) {
		prefs.putBoolean("ad_reward_display_at_my_page", adRewardMypageBanner);
	}

	/**
	 * 홈 화면 광고 배너 노출 여부
	 *
	 * @param adRewardMypageBanner true(노출), false(미노출)
	 */
	public void setAdRewardAtServiceHome(boolean adRewardMypageBanner) {
		prefs.putBoolean("ad_reward_display_at_service_home", adRewardMypageBanner);
	}

	/**
	 * 동영상 시청으로 코인 지급 일정 설정
	 * @param chargeTimeList 0~23
	 */
	public void setAdRewardChargeTimeList(Set<String> chargeTimeList) {
		prefs.putStringSet("ad_reward_charge_time_list", chargeTimeList);
	}

	/**
	 * 내 피코 배너 OFF 상태의 이미지 URL
	 * @param mypageBannerOffImageUrl
	 */
	public void setAdRewardMypageBannerOffImgPath(String mypageBannerOffImageUrl) {
		prefs.putString("ad_reward_mypage_banner_off_img_path", mypageBannerOffImageUrl);
	}

	/**
	 * 내 피코 배너 ON 상태의 이미지 URL
	 * @param mypageBannerOnImageUrl
	 */
	public void setAdRewardMypageBannerOnImgPath(String mypageBannerOnImageUrl) {
		prefs.putString("ad_reward_mypage_banner_on_img_path", mypageBannerOnImageUrl);
	}

	/**
	 * 코인 지급 완료 팝업창의 이미지 URL
	 * @param popupImageUrl
	 */
	public void setAdRewardPopupImgPath(String popupImageUrl) {
		prefs.putString("ad_reward_popup_img_path", popupImageUrl);
	}

	/**
	 * 앱 아이콘 상에 표시될 뱃지 카운트를 설정한다.
	 * @param badgeCount 	뱃지 카운트
	 */
	public void setAppShortcutBadgeCount(int badgeCount) {
		prefs.putInt("app_shortcut_badge_count", badgeCount);
	}

	public void setAppImageDiskCacheSize(int imageDiskCacheSize) {
		prefs.putInt("KEY_APP_IMAGE_DISK_CACHE_SIZE", imageDiskCacheSize);
	}

	public void setLastSplashBannerImageData(String lastSplashBannerImage) {
		prefs.putString("KEY_LAST_SPLASH_BANNER_IMAGE", lastSplashBannerImage);
	}

	/**
	 * 네트워크 상태를 체크하여 연결된 상태이면 true를, 그렇지 않으면 네트워크 에러 메시지를 띄우고 false를 반환한다.
	 * @return	네트워크가 연결된 상태면 true, 그렇지 않으면 false
	 */
	public boolean ensureNetwork() {
		if (isOffline()) {
			MessageUtils.showNetworkErrorToast();
			return false;
		}
		return true;
	}

	/**
	 * 동영상 시청으로 코인 지급 일정
	 *
	 * @return 코인 지급 일정, 설정되지 않았으면 null
	 */
	public Set<String> getAdRewardChargeTimeList() {
		return prefs.getStringSet("ad_reward_charge_time_list", null);
	}

	/**
	 * 내 피코 배너 OFF 상태의 이미지 로컬 파일 경로 or 이미지 URL
	 *
	 * @return 이미지 로컬 파일 경로 or 이미지 URL
	 */
	public String getAdRewardMypageBannerOffImgPath() {
		return prefs.getString("ad_reward_mypage_banner_off_img_path", null);
	}

	/**
	 * 내 피코 배너 ON 상태의 이미지 로컬 파일 경로 or 이미지 URL
	 *
	 * @return 이미지 로컬 파일 경로 or 이미지 URL
	 */
	public String getAdRewardMypageBannerOnImgPath() {
		return prefs.getString("ad_reward_mypage_banner_on_img_path", null);
	}

	@Override
	public void clearInstance() {
		instance = null;
	}

	/**
	 * @return 코인 지급 완료 팝업창의 이미지 로컬 파일 경로 or 이미지 URL
	 */
	public String getAdRewardPopupImgPath() {
		return prefs.getString("ad_reward_popup_img_path", null);
	}

	/**
	 * 앱 아이콘 상에 표시될 뱃지 카운트를 반환한다.
	 * @return 	앱 아이콘 상에 표시될 뱃지 카운트
	 */
	public int getAppShortcutBadgeCount() {
		return prefs.getInt("app_shortcut_badge_count", 0);
	}

	/**
	 * 서버 컨피그 값을 반환한다.
	 * @return 	서버 컨피그 값
	 */
	public AppConfig.Environment2 getServerConfig() {
		return AppConfig.ENV;
	}

	/**
	 * 어플리케이션의 앱명을 얻어와서 반환한다.
	 * @return 						어플리케이션 앱명, 찾지 못한 경우 null
	 */
	public String getAppName() {
		String appName = null;
		PackageManager pm = appContext.getPackageManager();
		try {
			ApplicationInfo info =
					pm.getApplicationInfo(appContext.getPackageName(), 0);
			appName = (String)pm.getApplicationLabel(info);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException(e);
		}
		return appName;
	}

	/**
	 * 어플리케이션의 버전코드를 얻어와서 반환한다.
	 * @return 						어플리케이션 버전코드, 찾지 못한 경우 0
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo info = 
				appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException(e);
		}
		return versionCode;
	}

	/**
	 * 어플리케이션의 버전명을 얻어와서 반환한다.
	 * @return 						어플리케이션 버전명, 찾지 못한 경우 null
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			PackageInfo info = 
				appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException(e);
		}
		return versionName;
	}

	/**
	 * 어플리케이션 Manifest 내에 등록된 메타 정보를 반환한다.
	 * @return 	어플리케이션 Manifest 내에 등록된 메타 정보
	 */
	public ApplicationInfo getApplicationInfo() {
		return appInfo;
	}

	/**
	 * 기본 키로 복호화한다.
	 * @param inputFrom Base64로 인코딩된 암호문
	 * @return 복호화된 문자열, 실패 시 null
	 */
	public String decryptWithDefaultKey(String inputFrom) {
		return decryptAes(inputFrom, null);
	}

	 /**
	 * 암호화된 정보를 문자열로 풀어헤쳐서 반환한다.
	 * 키가 비어 있으면 기본 키를 사용한다.
	 * @return 	복호화된 문자열, 실패 시 null
	 */
	 public String decryptAes(String inputFrom, String passKey) {
		 String result = null;
		 if (passKey == null || passKey.isEmpty()) {
			 passKey = AppConfig.ENCRYPTION_KEY_1;
		 }

		 try {
			 byte[] inputBytes = Base64.decode(inputFrom, Base64.NO_WRAP);
			 SecretKeySpec keySpec = new SecretKeySpec(passKey.getBytes("UTF-8"), "AES");
			 // Instantiate the cipher
			 Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			 // retrieve the IV
			 final int BLOCK_SIZE = cipher.getBlockSize();

			 AlgorithmParameters params = AlgorithmParameters.getInstance("AES");

			 // Create IV param from the first part of given data.
			 byte[] ivBytes = new byte[BLOCK_SIZE+2];
			 ivBytes[0] = 0x04;
			 ivBytes[1] = Integer.valueOf(BLOCK_SIZE).byteValue();
			 System.arraycopy(inputBytes, 0, ivBytes, 2, BLOCK_SIZE);
			 params.init(ivBytes);

			 // Decrypt stuff
			 cipher.init(Cipher.DECRYPT_MODE, keySpec, params);
			 byte[] decryptedBytes = cipher.doFinal(inputBytes, BLOCK_SIZE, inputBytes.length-BLOCK_SIZE); // skip IV

			 result = new String(decryptedBytes, "UTF-8");

		 } catch (Exception e) {
			 LogUtil.logException(e);
		 }
		 return result;
	 }

	/**
	 * 기본 키로 암호화한다.
	 * @param input
	 * @return 암호화된 문자열, 실패 시 null
	 */
	public String encryptWithDefaultKey(String input) {
		return encryptAes(input, "");
	}

	 /**
	 * 입력된 정보를 AES로 암호화하여 IV와 함께 Base64 문자열로 반환한다.
	 * 키가 비어 있으면 기본 키를 사용한다.
	 * @return 	입력된 정보를 암호화시켜 문자열로 변환하여 리턴
	 */
	 public String encryptAes(String input, String passKey) {
		 String result = null;
		 String defPassKey = AppConfig.ENCRYPTION_KEY_1;

		 if (StringUtils.isNullOrEmpty(passKey)) {
			 passKey = defPassKey;
		 }

		 try {
			 SecretKeySpec keySpec = new SecretKeySpec(passKey.getBytes("UTF-8"), "AES");
			 // Instantiate the cipher
			 Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			 cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			 // retrieve the IV
			 byte[] ivBytes = cipher.getIV();

			 byte[] inputBytes = cipher.doFinal(input.getBytes("UTF-8"));
			 
			 // combine IV and the cipher into one array
			 byte[] encrypted = new byte[ivBytes.length + inputBytes.length];
			 System.arraycopy(ivBytes, 0, encrypted, 0, ivBytes.length);
			 System.arraycopy(inputBytes, 0, encrypted, ivBytes.length, inputBytes.length);

			 result = Base64.encodeToString(encrypted, Base64.NO_WRAP);

		 } catch (Exception e) {
			 LogUtil.logException(e);
		 }
		 return result;
	 }

	/**
	 * 보조 키로 입력된 정보를 AES 암호화하여 IV와 함께 Base64 문자열로 반환한다.
	 * @return          입력된 정보를 암호화시켜 문자열로 변환하여 리턴
	 */
	public String encryptWithSecondaryKey(String input) {
		String passKey = AppConfig.ENCRYPTION_KEY_2;

		try {
			SecretKeySpec keySpec = new SecretKeySpec(passKey.getBytes("UTF-8"), "AES");
			// Instantiate the cipher
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			// retrieve the IV
			byte[] ivBytes = cipher.getIV();

			byte[] inputBytes = cipher.doFinal(input.getBytes("UTF-8"));

			// combine IV and the cipher into one array
			byte[] encrypted = new byte[ivBytes.length + inputBytes.length];
			System.arraycopy(ivBytes, 0, encrypted, 0, ivBytes.length);
			System.arraycopy(inputBytes, 0, encrypted, ivBytes.length, inputBytes.length);

			return Base64.encodeToString(encrypted, Base64.NO_WRAP);

		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return null;
	}

	/**
	 * 입력된 정보를 MD5 형식으로 해쉬하여 반환한다.
	 * @param input	해쉬 처리할 문자열
	 * @return		입력된 정보를 MD5 형식으로 해쉬한 데이터
	 */
	public String md5Hex(String input) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++) {
				hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
			}
			
			return hexString.toString();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return null;
	}

	/**
	 * 입력된 정보 앞에 MD5 해시를 붙인 뒤 기본 키로 암호화하여 반환한다.
	 * @return 	입력된 정보를 암호화시켜 문자열로 변환하여 리턴
	 */
	public synchronized String signAndEncrypt(String param) {
		String result = null;

		StringBuilder optStrBuffer = new StringBuilder();
		optStrBuffer.append(AppEnvironmentManager.getInstance().md5Hex(param))
					.append(":").append(param);

		result = AppEnvironmentManager.getInstance().encryptWithDefaultKey(optStrBuffer.toString());

		return result;
	}

	public int getAppImageDiskCacheSize() {
		return prefs.getInt("KEY_APP_IMAGE_DISK_CACHE_SIZE", 10);
	}

	public String getLastSplashBannerImageData() {
		return prefs.getString("KEY_LAST_SPLASH_BANNER_IMAGE", "");
	}

	public int getSdkInt(){
		try {
			return Build.VERSION.SDK_INT;
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return 0;
	}

	/**
	 * 두자리로 이루어진 언어 설정을 가져온다.<br>
	 * 예) ko, en, jp
	 * @return 	두자리 언어 설정
	 */
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getOsVersion() {
		if (StringUtils.isNullOrEmpty(osVersion)) {
			osVersion = resolveOsVersion(Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
		}
		return osVersion;
	}

	@Nullable
	public String resolveOsVersion(int sdkInt, @Nullable String release) {
		String fallback = osVersionBySdk.get(sdkInt);
		try {
			if (release != null && Pattern.matches("^" + fallback + "(.[0-9]+)*$", release)){
				return release;
			} else if (Build.VERSION.PREVIEW_SDK_INT != 0) {
				String preview = "preview os version." +
						" SDK_INT:" + sdkInt +
						" RELEASE:" + release;
				FirebaseCrashlytics.getInstance().setCustomKey("Build.VERSION.PREVIEW_SDK_INT", Build.VERSION.PREVIEW_SDK_INT);
				FirebaseCrashlytics.getInstance().setCustomKey("Build.VERSION.CODENAME", Build.VERSION.CODENAME);
				LogUtil.logException(new Exception(preview));
			} else {
				String error = new StringBuilder()
						.append("Unexpected os version.")
						.append(" SDK_INT:").append(sdkInt)
						.append(" RELEASE:").append(release)
						.toString();
				LogUtil.logException(new Exception(error));
			}
			if (fallback != null) {
				return fallback;
			}
		} catch (Exception | NoSuchFieldError e) {
			LogUtil.logException(e);
		}
		return release;
	}
}
