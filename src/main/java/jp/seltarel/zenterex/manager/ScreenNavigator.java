/*
 * Opens screens from a Context. Most methods take an Intent built by IntentManager and start it
 * through safedkStartActivity, logging any exception instead of throwing it. URI strings go
 * through openUri, which lets DeepLinkRouter check the scheme and resolve an intent. When no
 * intent results, openUri shows an unsupported-scheme dialog on the current activity. The
 * openUriWith variants first rewrite the query with appendOrReplaceQueryParam, adding a from
 * value, a recommendation id, a popup key or another parameter, before handing the URI to openUri.
 */
package jp.seltarel.zenterex.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Set;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class ScreenNavigator {

  /**
   * Logs a fixed marker, then starts the intent. A null intent is ignored silently. Exceptions
   * from startActivity reach the caller, and every caller in this class catches them.
   */
  public static void safedkStartActivity(
    Context aContext,
    Intent aIntent
  ) {
    Logger.d(
      "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V"
    );

    if (aIntent == null) return;

    aContext.startActivity(aIntent);
  }

  public static void openCampaignList(Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.campaignListIntent(aContext)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openCampaign(
    final Context aContext,
    final long auCampaignCode
  ) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.campaignInfoIntent(aContext, auCampaignCode)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openInstagram(final Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.instagramIntent()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openNotice(final Context aContext, final long auNoticeId) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.noticeIntent(aContext, auNoticeId)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  // Replaces the query parameter asName with asValue; an existing fga_from value is kept as is
  private static Uri appendOrReplaceQueryParam(
    final Uri aoUri,
    final String asName,
    final String asValue
  ) {
    // getQueryParameterNames lists each name once and getQueryParameter returns the first value,
    // so repeated parameters collapse to their first value when the query is rebuilt.
    Set<String> keySet = aoUri.getQueryParameterNames();
    Uri.Builder builder = aoUri.buildUpon().clearQuery();
    boolean fgaFromAdded = false;
    for (String key : keySet) {
      // Every other parameter is copied; the existing asName entry is dropped unless asName is the
      // fgaFrom key.
      if (!key.equals(asName)) {
        builder.appendQueryParameter(key, aoUri.getQueryParameter(key));
      } else if (key.equals(IntentManager.fgaFrom) && !fgaFromAdded) {
        builder.appendQueryParameter(key, aoUri.getQueryParameter(key));
        fgaFromAdded = true;
      }
    }
    // Example: a?k=1&q=old with asName q and value new becomes a?k=1&q=new, with q moved to the
    // end. If asName is the fgaFrom key and the URI already has that key, the old value stays and
    // the new one is not added.
    if (!fgaFromAdded) {
      builder.appendQueryParameter(asName, asValue);
    }
    return builder.build();
  }

  public static void openShare(Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.shareIntent()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openTagSearch(
    final Context aContext,
    final long auTagId,
    final String from
  ) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.tagSearchIntent(aContext, auTagId, from)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openTiktok(Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.tiktokIntent()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openTodayUpdateEpisodes(final Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.todayUpdateEpisodeIntent(aContext)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openTwitter(final Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.twitterIntent()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openUri(final Context aContext, final String asUriString) {
    try {
      Intent intent = new Intent().setData(Uri.parse(asUriString));
      // The intent is resolved only when DeepLinkRouter.isHttpOrAppScheme accepts it; otherwise
      // nothing opens and no error is shown.
      if (!DeepLinkRouter.isHttpOrAppScheme(intent)) {
        return;
      }
      intent = DeepLinkRouter.resolveIntent(intent);
      // A null from resolveIntent means the link is unsupported: it is logged as an exception, and
      // the current activity shows a dialog instead of starting anything.
      if (intent == null) {
        LogUtil.p(
          new Exception("showNotSupportCustomSchemeError uriString:" + asUriString)
        );
        AppGlobalApplication.getCurrentActivity().showUnsupportedSchemeDialog();
        return;
      }
      safedkStartActivity(
        aContext,
        intent
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static Intent createIntent(final Context aContext, final String asUriString) {
    // Runs the same checks as openUri but returns the resolved intent. It returns null when the
    // scheme is rejected, resolution gives nothing or an exception occurs, and it never shows a
    // dialog.
    try {
      Intent intent = new Intent().setData(Uri.parse(asUriString));
      if (!DeepLinkRouter.isHttpOrAppScheme(intent)) {
        return null;
      }
      return DeepLinkRouter.resolveIntent(intent);
    } catch (Exception e) {
      LogUtil.p(e);
      return null;
    }
  }

  public static void openUriWithFrom(
    final Context aContext,
    final String asUriString,
    final String asFrom
  ) {
    // Adds the from value, keeping any from value the URI already has.
    openUri(
      aContext,
      appendOrReplaceQueryParam(
        Uri.parse(asUriString),
        IntentManager.fgaFrom,
        asFrom
      )
        .toString()
    );
  }

  public static void openUriWithParam(
    final Context aContext,
    final String asUriString,
    final String spram2
  ) {
    // The try also covers parsing and rewriting the URI, so a failure there is logged rather than
    // thrown.
    try {
      openUri(
        aContext,
        appendOrReplaceQueryParam(
          Uri.parse(asUriString),
          IntentManager.spram2,
          spram2
        )
          .toString()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openUriKeepingParams(
    final Context aContext,
    final String asUriString,
    ArrayList<String> aParams
  ) {
    try {
      String recommendId = IntentManager.idList;
      // The query is rebuilt from itself, so each parameter keeps only its first value before
      // openUri runs.
      Uri uri = Uri.parse(asUriString);
      Set<String> keySet = uri.getQueryParameterNames();
      Uri.Builder builder = uri.buildUpon().clearQuery();
      for (String key : keySet) {
        builder.appendQueryParameter(key, uri.getQueryParameter(key));
      }
      openUri(aContext, builder.build().toString());
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openUriWithRecommend(
    final Context aContext,
    final String asUriString,
    final String asRecommendId
  ) {
    // Passes an empty from, which is appended as an empty fgaFrom parameter unless the URI already
    // has one.
    openUriWithRecommendAndFrom(aContext, asUriString, asRecommendId, "");
  }

  public static void openUriWithRecommendPosition(
    final Context aContext,
    final String asUriString,
    final String recommendId,
    final int position,
    final String fgaFrom
  ) {
    // Example: recommendId abc with position 3 becomes abc:3. A null or empty id is passed on
    // unchanged, and the position is dropped.
    String value = recommendId;
    if (!StringUtils.isNullOrEmpty(value)) {
      value += ":" + position;
    }
    openUriWithRecommendAndFrom(aContext, asUriString, value, fgaFrom);
  }

  public static void openUriWithRecommendAndFrom(
    final Context aContext,
    final String asUriString,
    final String asRecommendId,
    final String asFrom
  ) {
    // rcmId is applied first and fgaFrom second, so when both are added they end the query in that
    // order.
    openUri(
      aContext,
      appendOrReplaceQueryParam(
        appendOrReplaceQueryParam(
          Uri.parse(asUriString),
          IntentManager.rcmId,
          asRecommendId
        ),
        IntentManager.fgaFrom,
        asFrom
      )
        .toString()
    );
  }

  public static void openUriWithPopup(
    final Context aContext,
    final String asUriString,
    final String targetPopupKey
  ) {
    // Sets targetPopupKey, replacing any value the URI already has for it.
    openUri(
      aContext,
      appendOrReplaceQueryParam(
        Uri.parse(asUriString),
        IntentManager.targetPopupKey,
        targetPopupKey
      )
        .toString()
    );
  }

  public static void openWeekday(
    final Context aContext,
    final int auWeekday
  ) {
    // auWeekday goes straight to IntentManager.weekdayIntent; its range is not checked here.
    try {
      safedkStartActivity(
        aContext,
        IntentManager.weekdayIntent(aContext, auWeekday)
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void openYoutube(Context aContext) {
    try {
      safedkStartActivity(
        aContext,
        IntentManager.youtubeIntent()
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }
}
