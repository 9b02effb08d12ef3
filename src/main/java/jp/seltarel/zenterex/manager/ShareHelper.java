/*
 * Builds share intents for several messaging and social apps, and shares to Instagram stories by
 * writing two PNG files and launching Instagram's story intent. createShareIntent picks a target
 * by ShareType. Installed apps get a direct intent, some missing apps get a web-share fallback,
 * and the rest return null, so callers must check for null. shareToInstagram loads the cover image
 * through ZenterexApi, writes it and a bundled background to the app's external files directory,
 * and exposes both through a FileProvider. The ShareType enum maps short string values, integer
 * codes and package names to each target.
 */
package jp.seltarel.zenterex.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;

public class ShareHelper {

    /**
     * Subdirectory of getExternalFilesDir. Both files keep fixed names, so each share overwrites
     * the previous files.
     */
    private static final String SHARE_DIR = "instagram_share";

    static File getStoryBackgroundFile(Context context) {
        return writeStoryBackground(context);
    }

    static File getShareImageFile(Context context, Bitmap bitmap) {
        return writeShareImage(context, bitmap);
    }



    /**
     * Copies the raw background resource byte for byte into the share directory and returns the
     * file, or logs any failure and returns null.
     */
    private static File writeStoryBackground(Context context) {
        try {
            File file = new File(context.getExternalFilesDir(SHARE_DIR), "share_bg_instagram.png");

            try (InputStream is = context.getResources().openRawResource(R.drawable.insta_stories_bg);
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; up to 1 KB is copied per
                // pass.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            }

            return file;
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * Encodes the bitmap as PNG into the share directory and returns the file, or logs any failure
     * and returns null.
     */
    private static File writeShareImage(Context context, Bitmap bitmap) {
        try {
            File file = new File(context.getExternalFilesDir(SHARE_DIR), "share_image_instagram.png");
            OutputStream os = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();

            return file;
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    public static Intent createShareIntent(ShareType shareType, String message, String linkUrl) {
        switch (shareType) {
            case FACEBOOK:
                PackageManager pm = AppGlobalApplication.getInstance().getPackageManager();
                Intent intent;
                // A package with no launch intent is treated as not installed, which selects the
                // browser fallback.
                if (pm.getLaunchIntentForPackage(ShareType.getPackageName(ShareType.FACEBOOK)) == null) {
                    intent = null;
                    String url = null;
                    try {
                        // The link is URL-encoded so it can sit in the query string; for example,
                        // "a b&c=d" becomes "a+b%26c%3Dd".
                        url = String.format("http://www.facebook.com/sharer.php?u=%s", URLEncoder.encode(linkUrl, "UTF-8"));
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }

                    return intent;
                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(ShareType.getPackageName(ShareType.FACEBOOK));
                    intent.setType("text/plain");
                    // Message and link are joined with no separator, so a message that needs a
                    // space must end with one.
                    intent.putExtra(Intent.EXTRA_TEXT, message + linkUrl);

                    return intent;
                }

            case TWITTER:
                pm = AppGlobalApplication.getInstance().getPackageManager();
                if (pm.getLaunchIntentForPackage(ShareType.getPackageName(ShareType.TWITTER)) == null) {
                    try {
                        // The web fallback adds the share tag string to the tweet text, and both
                        // the text and the link are encoded.
                        String url = String.format("http://twitter.com/share?url=%s&text=%s", URLEncoder.encode(linkUrl, "UTF-8"), URLEncoder.encode(message+" "+ AppGlobalApplication.getApplicationInstance().getString(R.string.share_dialog_activity_share_tag)+" ", "UTF-8"));
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.logException(e);
                        intent = null;
                    }
                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(ShareType.getPackageName(ShareType.TWITTER));
                    intent.setType("text/plain");
                    // The app intent's text is the message, the share tag, two spaces, the link
                    // and a trailing space.
                    intent.putExtra(Intent.EXTRA_TEXT, message+ AppGlobalApplication.getApplicationInstance().getString(R.string.share_dialog_activity_share_tag)+" " + " "+linkUrl+" " );
                }
                return intent;

            case LINE:
                pm = AppGlobalApplication.getInstance().getPackageManager();
                // LINE has no web fallback; when the app is not installed, null is returned.
                if (pm.getLaunchIntentForPackage(ShareType.getPackageName(ShareType.LINE)) == null) {
                    intent = null;
                } else {
                    try {
                        Uri uri = Uri.parse(String.format("line://msg/text/%s", URLEncoder.encode(message + " " +linkUrl, "UTF-8")));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                        intent = null;
                    }
                }
                return intent;

            case KAKAO_TALK:
                try {
                    // KakaoTalk gets no install check. The app name and version go into the URI
                    // unencoded, while the message and link are encoded.
                    String appId = AppEnvironmentManager.getInstance().getAppName();
                    String appVersion = AppEnvironmentManager.getInstance().getVersionName();

                    String encodingMsg = URLEncoder.encode(message, "UTF-8");
                    String encodingUrl = URLEncoder.encode(linkUrl, "UTF-8");

                    String uriFormat = "kakaolink://sendurl?msg=" + "%s" + "&url=" + "%s" + "&appid=" + "%s" + "&appver=" + "%s";
                    final String result = String.format(uriFormat, encodingMsg, encodingUrl, appId, appVersion);
                    Uri uri = Uri.parse(result);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    return intent;
                } catch (Exception e) {
                    LogUtil.logException(e);
                }

                return null;

            case OS:
            case UNKNOWN:
            // INSTAGRAM also reaches this default, which gives an untargeted plain-text
            // ACTION_SEND with the message and link on separate lines.
            default:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + linkUrl);
                intent.setType("text/plain");

                return intent;
        }
    }


    /**
     * Fetches the cover image, then shares it as a sticker over the bundled background to
     * Instagram stories. onSuccess runs after the story activity starts. onFailure runs on a load
     * error or any exception, including a null file from the writers, which makes getUriForFile
     * throw. When no activity accepts the intent, an error dialog is shown and neither callback
     * runs.
     */
    public static void shareToInstagram(String coverUrl, String contentUrl, BaseActivity activity, Runnable onSuccess, Runnable onFailure) {
        ZenterexApi.getInstance().getImage(coverUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                try {
                    Bitmap bitmap = response.getBitmap();
                    // An immediate response without a bitmap means the image is still loading and
                    // is ignored. A missing bitmap otherwise is handled as a failure and runs onFailure.
                    if (bitmap == null) {
                        if (isImmediate) {
                            return;
                        }
                        throw new Exception("bitmap is null");
                    }

                    // The authority string must match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    Uri imageShareFileUri = FileProvider.getUriForFile(activity, "jp.seltarel.zenterex.instagram.share", ShareHelper.getShareImageFile(activity, bitmap));
                    Uri backgroundFileUri = FileProvider.getUriForFile(activity, "jp.seltarel.zenterex.instagram.share", ShareHelper.getStoryBackgroundFile(activity));

                    Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
                    intent.setDataAndType(backgroundFileUri, "image/png");
                    // The grant flag covers the background passed as the intent data; the sticker
                    // URI travels in an extra, so it is granted to Instagram explicitly below.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("interactive_asset_uri", imageShareFileUri);
                    // The {from} placeholder records the source: a contentUrl ending in
                    // from={from} is sent ending in from=instagram.
                    intent.putExtra("content_url", contentUrl.replace("{from}", "instagram"));

                    activity.grantUriPermission("com.instagram.android", imageShareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                        activity.startActivity(intent);
                        onSuccess.run();
                    } else {
                        activity.showErrorDialog(R.string.share_needs_install_app);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    onFailure.run();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onFailure.run();
            }
        });
    }

    /**
     * Each constant carries a short value, a package name and a numeric code; UNKNOWN is the
     * result when either lookup finds no match.
     */
    public enum ShareType {
        UNKNOWN("", "", -100),
        OS("o", "", 0),
        KAKAO_TALK("k", "com.kakao.talk", 1),
        LINE("l", "jp.naver.line.android", 2),
        FACEBOOK("f", "com.facebook.katana", 3),
        TWITTER("t", "com.twitter.android", 4),
        INSTAGRAM("i", "com.instagram", 5);

        private final String value;
        private final String packageName;
        private final int code;

        ShareType(String value, String packageName, int code) {
            this.value = value;
            this.packageName = packageName;
            this.code = code;
        }

        static String getPackageName(ShareType shareType) {
            return shareType.packageName;
        }

        /**
         * Scans in declaration order; an unmatched code such as 9 returns UNKNOWN.
         */
        public static ShareType fromCode(int code) {
            for (ShareType isa : ShareType.values()) {
                if (code == isa.code) {
                    return isa;
                }
            }
            return UNKNOWN;
        }

        /**
         * value must not be null, because equals is called on it. An empty string matches UNKNOWN,
         * the first constant with that value.
         */
        public static ShareType fromValue(String value) {
            for (ShareType shareTypeEnum : ShareType.values()) {
                if (value.equals(shareTypeEnum.value)) {
                    return shareTypeEnum;
                }
            }
            return UNKNOWN;
        }

        /**
         * True only when the package manager returns a launch intent for this constant's package
         * name.
         */
        public boolean isInstalled() {
            return (AppGlobalApplication.getApplicationInstance().getPackageManager().getLaunchIntentForPackage(packageName) != null);
        }

    }
}
