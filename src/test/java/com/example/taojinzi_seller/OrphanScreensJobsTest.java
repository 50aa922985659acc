/*
 * Robolectric tests that start the mall, about, order template and photo viewer screens directly
 * with the intent extras each reads, plus one test of the asynchronous POST helper. Launching,
 * waiting and view text come from AppTestCase, and data is served and recorded by the in-process
 * BackendServer. Tests whose screens fetch data log in first. Started activities are checked as
 * intents and are not launched.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.network.HttpCallback;
import com.example.taojinzi_seller.network.HttpRequest;
import com.example.taojinzi_seller.ui.AboutActivity;
import com.example.taojinzi_seller.ui.MallActivity;
import com.example.taojinzi_seller.ui.OrderTemplateActivity;
import com.example.taojinzi_seller.ui.PurchasePreviewActivity;
import com.example.taojinzi_seller.ui.share9pic.PhotoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Screens nothing in the app opens (section 12), started with the extras they read. */
public class OrphanScreensJobsTest extends AppTestCase {

    /**
     * Asks the adapter for a new, unattached view of the row, so its children can be read or
     * clicked without the list laying it out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void mallListsCategoryAndOpensPreview() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("id", "1"));
        ListView list = mall.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the second row's icon must start the preview for that goods, with id "2" and
        // type "0".
        row(list, 1).findViewById(R.id.icon).performClick();
        Intent preview = shadowOf(mall).getNextStartedActivity();
        assertEquals(PurchasePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("2", preview.getStringExtra("goods_id"));
        assertEquals("0", preview.getStringExtra("type"));
    }

    /** The async POST helper nothing sends with: its callbacks run on the main thread, and its thread ends. */
    @Test
    public void asyncPostFailsOnTheMainThreadAndEnds() throws Exception {
        // Captured so each callback can record whether it ran on the test's main thread.
        Thread main = Thread.currentThread();
        List<String> calls = new ArrayList<>();
        // Posts "a=1" to a path the backend does not serve, so onFailure must report status 0 and
        // a message that carries the 404 code.
        new HttpRequest().requestAsync(System.getProperty("tjz.server") + "/none", "a=1", new HttpCallback() {
            @Override
            public void onStart() {
                calls.add("start " + (Thread.currentThread() == main));
            }

            @Override
            public void onFailure(Throwable error, int status, String message) {
                calls.add(status + " " + message + " " + (Thread.currentThread() == main));
            }
        });
        // Two calls are expected; their order in the list proves onStart runs before onFailure.
        waitFor(() -> calls.size() == 2);
        assertEquals("[start true, 0 服务器连接错误, code: 404 true]", calls.toString());
        // The test ends only once no live thread has the class name RequestThread, so the helper's
        // worker thread must finish after failing.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("RequestThread")));
    }

    @Test
    public void aboutShowsAndGoesBack() throws Exception {
        // A null intent means the screen starts with no extras.
        AboutActivity about = launch(AboutActivity.class, null);
        assertEquals("关于淘金子", text(about, R.id.title_text));
        // The title bar's left area is the back control; a click must finish the screen.
        about.findViewById(R.id.left_area).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void orderTemplateListsToPayOrdersAndCancelsOne() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // orderStatus 1 selects the to-pay orders, of which the backend holds two.
        OrderTemplateActivity orders = launch(OrderTemplateActivity.class, new Intent().putExtra("orderStatus", 1));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        // The refreshable list wraps its adapter for header and footer views, so the inner adapter
        // is unwrapped to count data rows only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("玻尿酸补水面膜10片", text(first, R.id.product_name));
        assertEquals("共 1 件商品", text(first, R.id.total_amount));
        // The row's left button opens a confirm dialog whose R.id.cancel view holds the "是" (yes)
        // label, so clicking it confirms the cancel.
        first.findViewById(R.id.button_l).performClick();
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.cancel);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
        // After the cancel the list reloads with one row, and the first orders row holds status
        // "4".
        waitFor(() -> rows.getCount() == 1);
        assertEquals("4", BackendServer.table("orders").get(0).get("order_status"));
    }

    @Test
    public void photoPagerStartsAtIndex() throws Exception {
        // Three image URLs, so index 2 selects the last page.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg",
                "http://127.0.0.1/c.jpg"));
        PhotoActivity photos = launch(PhotoActivity.class, new Intent().putExtra("image_list", images).putExtra("index", 2));
        ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The exit button must finish the viewer.
        photos.findViewById(R.id.photo_bt_exit).performClick();
        assertTrue(photos.isFinishing());
    }
}
