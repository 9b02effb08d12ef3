/*
 * Shows a cover image fetched by URL in a themed dialog, with a progress spinner until the load
 * settles and a tap on the outer frame to close it. The constructor records the URL and whether
 * the image view should stretch by layout weight. onCreate applies that choice, starts the fetch
 * through ZenterexApi and wires the tap. show refuses to open once the hosting Activity, found by
 * unwrapping the dialog's context, is finishing.
 */
package jp.seltarel.zenterex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;

public class CoverImageDialog extends Dialog {

    private String imageUrl;
    private boolean useWeight;

    private ResizableCustomImageView imageView;
    private ProgressBar progressBar;

    public CoverImageDialog(Context context, String url) {
        super(context, R.style.CoverDialogTheme);
        imageUrl = url;
        // False only for URLs ending in "x3": "cover_x3" gives false, "cover.jpg" gives true.
        useWeight = ! url.endsWith("x3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cover_popup);
        // The parent of the outer view is the click target for dismissal, so a tap anywhere on
        // that frame closes the dialog.
        final View frameView = (View) findViewById(R.id.outer).getParent();
        imageView = (ResizableCustomImageView) findViewById(R.id.image);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // x3画像の場合、imageSizeによってwidthの数値変更が必要になるため画像のアスペクト比に従う。
        params.weight = useWeight ? 1.f : 0.f;
        imageView.setLayoutParams(params);
        // Kept in step with the weight, so the view's own measuring is switched on exactly when it
        // stretches by weight.
        imageView.measureEnabled = useWeight;

        progressBar = (ProgressBar) findViewById(R.id.progress_view);

        ZenterexApi.getInstance()
            .getImage(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    try {
                        Bitmap fetchedImage = response.getBitmap();
                        // Volley's ImageLoader may first report an immediate response with no
                        // bitmap while the request is still in flight. The spinner stays up then
                        // and is hidden only on a real bitmap or a later empty response.
                        if(fetchedImage != null) {
                            imageView.setImageBitmap(fetchedImage);
                            progressBar.setVisibility(View.GONE);
                        } else if(!isImmediate){
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // A failed load hides the spinner and leaves the image view empty.
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            });

        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        Context context = getContext();
        Activity activity = findActivity(context);
        if(activity.isFinishing()) {
            return;
        }

        super.show();
    }

    /**
     * 指定したcontextからActivityを抽出。
     * @param context 起点になるcontexts
     * @return Activity
     */
    private Activity findActivity(Context context) {
        // Walks the ContextWrapper chain through getBaseContext until an Activity appears, and
        // returns null if the chain ends without one.
        if(context == null) {
            return null;
        }
        if(context instanceof Activity) {
            return (Activity) context;
        }
        if(context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


}
