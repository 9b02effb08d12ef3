package jp.seltarel.zenterex.manager;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;
import java.util.Map;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;
import shared.Resettable;

/**
 * 공통적으로 사용되어질 이벤트를 처리할 노티피케이션 매니저.
 */
public class NotificationCenter implements Resettable {

	public static final String imageViewerStartEpisodeViewerEvent              = "ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_START_EPISODE_VIEWER"; /** 다른 에피소드 뷰어 실행 */
	public static final String imageViewerCloseEpisodeViewerEvent              = "ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER"; /** 뷰어 닫기 */
	public static final String waitfreeProductListScrollToTopEvent             = "FRAGMENT_MAIN_WAITFREE_PRODUCT_LIST_NOTIFICATION_EVENT_LIST_SCROLL_TO_TOP"; /** 작품 리스트 상단으로 */
	public static final String accountLoginCloseEvent                          = "ACTIVITY_ACCOUNT_LOGIN_NOTIFICATION_EVENT_CLOSE"; /** 계정 로그인창 닫고 액티비티 파이널라이즈 */
	@Deprecated
	public static final String metaInfoApiUpdateEvent                          = "META_INFO_API_NOTIFICATION_EVENT_UPDATE"; /** 메타 정보 API 업데이트 */
	public static final String newUpdateListScrollToTopEvent                   = "FRAGMENT_MAIN_NEW_UPDATE_LIST_NOTIFICATION_EVENT_LIST_SCROLL_TO_TOP"; /** 신작 리스트 상단으로 */
	public static final String rankingListScrollToTopEvent                     = "FRAGMENT_MAIN_RANKING_LIST_NOTIFICATION_EVENT_LIST_SCROLL_TO_TOP"; /** 랭킹 리스트 상단으로 */

	public static final String paymentBuyCoinPrepareCloseEvent                 = "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY"; /** 코인 구매 관련 Activity 종료 하라는 이벤트 발생 */
	public static final String promotionVideoPositionUpdateEvent               = "UPDATE_PROMOTION_VIDEO_POSITION"; /** 프로모션 동영상 위치을 변경 */
	public static final String dailyUpdateTotalCountUpdateEvent		           = "ACTIVITY_DAILY_UPDATE_PRODUCT_LIST_NOTIFICATION_EVENT_TOTAL_COUNT_UPDATE"; /** 일일 업데이트 작품의 전체 갯수 업데이트 */
	public static final String genreProductListTotalCountUpdateEvent		   = "ACTIVITY_GENRE_PRODUCT_LIST_NOTIFICATION_EVENT_TOTAL_COUNT_UPDATE"; /** 장르별 작품의 전체 갯수 업데이트 */

	public static final String myPageGachaButtonHideEvent                      = "FRAGMENT_MY_PAGE_NOTIFICATION_EVENT_GACHA_BUTTON_HIDE"; /** 가챠 버튼 숨김 이벤트 발생 */
	public static final String mainTabGachaCompletedEvent                      = "ACTIVITY_MAIN_TAB_NOTIFICATION_EVENT_GACHA_COMPLETED"; /** 가챠 완료 이벤트 발생 */
	public static final String audioBookViewerPlayerRefreshEvent               = "ACTIVITY_AUDIO_BOOK_VIEWER_PLAYER_REFRESH"; /** 오디오북 플레이어 새로고침 */
	public static final String episodeDownloadProgressRefreshEvent             = "ACTIVITY_EPISODE_DOWNLOAD_PROGRESS_INFO_REFRESH"; /** 에피소드 다운로드 프로세스 정보 새로고침 */
	public static final String episodeDownloadManagerRefreshEvent              = "APP_EPISODE_DOWNLOAD_MANAGER_REFRESH"; /** 에피소드 다운로드 관리자 정보 새로고침 */
	public static final String viewerFromWebviewEvent                          = "ACTIVITY_VIEWER_FROM_WEBVIEW"; /** 웹뷰로부터 뷰어 실행 신호 */

	public static final String productHomeUiReloadEvent                        = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD"; /** 작품 홈 액티비티 UI 재설정 */
	public static final String productHomeUiReloadKeepScrollEvent              = "DATA_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD_IS_SCROLL_POSITION_KEEP"; /** UI 재설정 시 스크롤 위치 유지 여부 데이터 키 */
	public static final String productHomeStartEpisodeViewerEvent              = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_START_EPISODE_VIEWER"; /** 에피소드 뷰어 실행 */
	public static final String productHomeActivityCloseEvent                   = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_ACTIVITY_CLOSE"; /** 작품 홈 액티비티를 닫는다 */
	@Deprecated
	public static final String productHomeRedirectBuyTicketEvent               = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_TICKET"; /* 티켓 보너스 구매 리디렉션 */
	public static final String productHomeRedirectBuyEpisodeEvent              = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE"; /* 에피소드 구입 리디렉션 */
	public static final String productEpisodeListRedirectBuyEpisodeEvent       = "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE"; /* 에피소드 구입 리디렉션 */
	public static final String episodeDownloadListRedirectBuyEpisodeEvent      = "ACTIVITY_EPISODE_DOWNLOAD_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE"; /* 에피소드 구입 리디렉션 */

	public static final String productHomeRedirectBuyCoinAndEpisodeEvent       = "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE"; /* 코인 충전 및 에피소드 구입 리디렉션 */
	public static final String productEpisodeListRedirectBuyCoinAndEpisodeEvent= "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE"; /* 코인 충전 및 에피소드 구입 리디렉션 */
	public static final String productEpisodeListCloseEvent                    = "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE"; /** 회차 목록 종료 이벤트 발생 */
	public static final String productBulkBuyListCloseEvent                    = "ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE"; /** 일괄 구매 목록 종료 이벤트 발생 */
	public static final String productDetailCloseEvent                    	   = "ACTIVITY_PRODUCT_DETAIL_NOTIFICATION_EVENT_CLOSE"; /** 상세보기 종료 이벤트 발생 */
	public static final String productHomeEpisodeSelectChargeFinishedCloseEvent= "ACTIVITY_PRODUCT_HOME_EPISODE_SELECT_DIALOG_CHARGE_FINISHED_UPDATE_NOTIFICATION_EVENT_CLOSE"; /* 에피소드 목록 다이얼로그 충전 완료 종료 이벤트 발생 */

	public static final String bookshelfHistoryListDateNotReloadRefreshEvent   = "FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_DATE_NOT_RELOAD_LIST_VIEW_ONLY_REFRESH"; /** 데이터 재조회 없이 리스트 뷰만 새로고침 */
	public static final String bookshelfAutoReloadEvent                        = "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_AUTO_RELOAD"; /** 북셀프 자동 리로드 */
	public static final String bookshelfHistoryListReloadEvent                 = "FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD"; /** 히스토리 리스트 리로드 */
	@Deprecated
	public static final String bookshelfAppListReloadEvent                     = "FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD"; /** 북셀프 앱 리스트 리로드 */
	public static final String bookshelfBadgeIconUpdateForMessageTabEvent      = "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_MESSAGE_TAB"; /** 메시지 탭 배지 아이콘 업데이트 */
	public static final String bookshelfUpdateTimeSavingTicketMessage          = "FRAGMENT_MAIN_BOOKSHELF_UPDATE_TIME_SAVING_TICKET_NOTIFICATION_MESSAGE"; /** 타임세이빙 티켓 메세지 업데이트 */
	public static final String bookshelfEditModeUiResetDefaultEvent            = "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT"; /** 북셀프 ui 리셋 디폴트 */
	public static final String bookshelfViewPagerChangeResetEvent              = "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_VIEW_PAGER_CHANGE_RESET"; /** 뷰페이저 변경 시 리셋 */

	public static final String messageListReloadEvent                          = "ACTIVITY_MESSAGE_LIST_RELOAD"; /** 메세지 리스트 API 재호출 */

	public static final String etcBadgeIconUpdateForNoticeMenuEvent            = "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_NOTICE_MENU"; /** 더보기 메뉴 배지 표시 신호 */
	public static final String etcBadgeIconUpdateForCampaignMenuEvent          = "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_CAMPAIGN_MENU"; /** 더보기 메뉴 배지 표시 신호 */

	public static final int MESSAGE_WHAT = 0;

	private static volatile NotificationCenter instance;
	private Map<String, Map<Object, Handler>> observersByKey = new Hashtable<String, Map<Object, Handler>>();

	public static NotificationCenter getInstance() {
		if (instance == null) {
			synchronized (NotificationCenter.class) {
				if (instance == null) {
					instance = new NotificationCenter();
					AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
				}
			}
		}
		return instance;
	}

	protected NotificationCenter() {}

	private synchronized void dispatchToObservers(String key, Object data) {
		Map<Object, Handler> observers = observersByKey.get(key);
		if (observers == null) {
			return;
		}
		for (Handler h : observers.values()) {
			try {
				h.sendMessage(Message.obtain(h, MESSAGE_WHAT, data));
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		for (Object o : observers.keySet()) {
			o.getClass();
			o.hashCode();
		}
	}

	/**
	 * 데이터 없이 특정 키값을 가진 이벤트를 노티피케이션 센터에 전달한다.
	 * @param key	이벤트의 키값
	 */
	public void postNotification(String key) {
		LogUtil.logVerbose("[ Called NotificationCenter Event ] - " + key.toString());
		postNotificationWithData(key, null);
	}

	/**
	 * 특정 키값을 가진 이벤트와 데이터를 노티피케이션 센터에 전달한다.
	 * @param key	이벤트의 키값
	 * @param data	전달할 데이터
	 */
	public void postNotificationWithData(String key, Object data) {
		dispatchToObservers(key, data);
	}

	@Override
	public void clearInstance() {
		instance = null;
	}

	/**
	 * 특정 이벤트키를 가진 오브저버를 추가한다.
	 * @param key		이벤트의 키값
	 * @param notifier	옵저버
	 * @param handler	옵저버 핸들러
	 */
	public synchronized void addObserver(String key, Object notifier, Handler handler) {
		Map<Object, Handler> observers = observersByKey.get(key);
		if (observers == null) {
			observers = new Hashtable<Object, Handler>();
			observersByKey.put(key, observers);
		}
		observers.put(notifier, handler);
	}

	/**
	 * 특정 이벤트키를 가진 오브저버를 삭제한다.
	 * @param key		삭제할 이벤트키값
	 * @param notifier	옵저버
	 */
	public synchronized void removeObserver(String key, Object notifier) {
		Map<Object, Handler> observers = observersByKey.get(key);
		if (observers == null) {
			return;
		}
		observers.remove(notifier);
	}

}
