/*
 * Shows a dialog-style screen that explains a product's wait-free tickets. onCreate first resolves
 * the product from the intent in loadIntentData, and only builds the views in initViews if that
 * step did not already call finish(). The product comes from the application cache by id, or from
 * a JSON string passed in the intent when the cache has no entry. The screen closes on a tap of
 * the root view or the close button, and whenever it is paused.
 */
package jp.seltarel.zenterex.activity.product;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONObject;

public class ProductWaitFreeTicketDescriptionDialogActivity extends BaseActivity {

    // 인텐트 데이터
    long productId;
    //ticketJSON string
    String ticketJson;

    // 제품
    ProductVO ticket;

    // -----------------------------
    // 뷰
    // -----------------------------
    TextView remainingCountView;

    protected void loadIntentData() {
        // A missing id extra yields 0, which is treated as an error and closes the screen.
        productId = getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0);
        ticketJson = getIntent().getStringExtra(IntentKeys.PRODUCT_JSON);

        // 예외 처리
        if (productId == 0) {
            showToast(R.string.common_error_message);
            finish();
        }
        else{

            //티켓정보를 가져온다.
            ticket = AppGlobalApplication.getProduct(productId);

            //티켓 정보가 없으면
            if( ticket == null && !StringUtils.isNullOrEmpty(ticketJson)){
                //JSON문자열을 제품으로 변경한다.
                try {
                    // If parsing throws, ticket keeps this new empty object, so the null check
                    // below is skipped and the earlier finish() is what stops initViews.
                    ticket = new ProductVO();
                    JSONObject productJson = new JSONObject(ticketJson);
                    ticket.parseJson(productJson);
                } catch (Exception e) {
                    LogUtil.error(e);
                    showToast(R.string.common_error_message);
                    finish();
                }
            }

            //티켓정보가 없으면 에러메세지 처리를 한다.
            if(ticket == null){

                try{
                    // Before closing, the failing id is recorded as a breadcrumb and printed to
                    // the log; a logging failure is caught so the toast and finish() still run.
                    String logText = String.format("[ProductWaitFreeTicketDescriptionDialogActivity-OnCreate] PRODUCT_ID : %d", productId );

                    // AnalyticsTracker - 이벤트지정 및 로그전송
                    LogUtil.breadcrumb(logText);

                    // 로그 표시
                    LogUtil.print(logText);

                }
                catch(Exception e){
                    LogUtil.error(e);
                }

                showToast(R.string.common_error_message);
                finish();

            }
        }


    }

    protected void initViews() {

        // 레이아웃 선언
        setContentView(R.layout.activity_product_wait_free_ticket_description_dialog);

        // 전체 뷰
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                ProductWaitFreeTicketDescriptionDialogActivity.this.finish();

            }
        });

        // 닫기버튼
        ImageButton closeButton = (ImageButton)findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // 엑티비티 종료
                ProductWaitFreeTicketDescriptionDialogActivity.this.finish();

            }
        });

        // 설명텍스트
        TextView titleDescription = (TextView)findViewById(R.id.title_description);
        // The description string resource is rendered as HTML.
        titleDescription.setText(Html.fromHtml(getString(R.string.wait_free_ticket_description_dialog_activity_description)));

        // 상태001텍스트
        // 지연 일수와 시간 구분하여 텍스트 작성
        TextView status001TextView = (TextView)findViewById(R.id.status_001_text);
        // Periods of 24 or more are shown in whole days using integer division, so 72 gives 3 and
        // 36 gives 1; shorter periods are shown in hours.
        if(ticket.getWaitFreePeriodTime() >= 24){
            int hour = ticket.getWaitFreePeriodTime()/24;
            String timeText = String.format(getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001_for_day), hour);

            status001TextView.setText(Html.fromHtml(String.format(getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001), timeText)));
        }
        else{

            String timeText = String.format(getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001_for_hour), ticket.getWaitFreePeriodTime());

            status001TextView.setText(Html.fromHtml(String.format(getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001), timeText)));
        }

        //상태 002 텍스트
        remainingCountView = (TextView)findViewById(R.id.status_002_text);

        // With zero or negative remaining tickets, both the status_002 row and its text are
        // hidden; otherwise both are shown with the count filled in.
        if(ticket.getWaitFreeTicketCount() <= 0){

            findViewById(R.id.status_002).setVisibility(View.GONE);
            remainingCountView.setVisibility(View.GONE);

        }
        else{
            findViewById(R.id.status_002).setVisibility(View.VISIBLE);
            remainingCountView.setVisibility(View.VISIBLE);

            String remainTicketText = String.format(getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_002), ticket.getWaitFreeTicketCount());

            remainingCountView.setText(Html.fromHtml(remainTicketText));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        // initViews dereferences ticket, so it must not run when loadIntentData has already called
        // finish() because of bad or missing data.
        if (!isFinishing()) {
            initViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause closes the dialog whenever it leaves the foreground, so it is not
        // restored when the user returns.
        finish();
    }


}
