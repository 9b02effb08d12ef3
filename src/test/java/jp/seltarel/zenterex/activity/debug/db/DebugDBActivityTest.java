/*
 * Checks the debug database screen. A product row is stored through the helper singleton. The
 * screen first lists table names, and once a table is chosen it shows that table's name followed
 * by its rows. The list fills in after setup, so a polling helper repeatedly runs the main looper
 * and lays out the RecyclerView until item texts appear.
 */
package jp.seltarel.zenterex.activity.debug.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.vo.product.ProductVO;

@RunWith(RobolectricTestRunner.class)
public class DebugDBActivityTest {

    @After
    public void dropHelper() {
        // Drops the helper singleton so the next test's getInstance call creates a new one.
        MyProductDbHelper.getInstance().clearInstance();
    }

    private static List<String> shownTexts(DebugDBActivity activity) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Runs at most 200 rounds with a 10 ms sleep each, about two seconds, and stops once any
        // text was read; if none appears, the returned list is empty.
        for (int i = 0; i < 200 && texts.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // A measure and layout pass is needed before the RecyclerView creates children; the
            // 5000-pixel height leaves room for many rows at once.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            for (int child = 0; child < list.getChildCount(); child++) {
                // Each child must hold a tv_main_text view, or this line throws.
                texts.add(((TextView) list.getChildAt(child).findViewById(R.id.tv_main_text)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void listsTheTablesAndShowsTheRowsOfATappedOne() throws Exception {
        MyProductDbHelper.getInstance().insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten")));
        DebugDBActivity activity = Robolectric.buildActivity(DebugDBActivity.class).setup().get();

        List<String> tables = shownTexts(activity);
        assertTrue(tables.toString(), tables.contains(DbQueryFragment.TABLE_MY_PRODUCT));
        assertTrue(tables.toString(), tables.contains(DbQueryFragment.TABLE_MY_PRODUCT_EPISODE));

        // Called directly with a null view instead of a tap.
        activity.onTableClick(null, DbQueryFragment.TABLE_MY_PRODUCT);
        List<String> rows = shownTexts(activity);
        assertEquals(DbQueryFragment.TABLE_MY_PRODUCT, rows.get(0));
        // The product inserted with id 10 shows up in its row text as product_id 10.
        assertTrue(rows.get(1), rows.get(1).contains("product_id: 10"));
    }
}
