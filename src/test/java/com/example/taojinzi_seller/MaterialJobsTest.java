/*
 * Exercises the material-sharing screen: the list of shares with relative timestamps and paging,
 * the two category pickers, the image viewer and the forward button. Shares are edited in
 * BackendServer's shares table before the screen opens. Rows are built straight from the adapter
 * of the ListView inside the PullToRefreshListView, offset past its header views, so tests read
 * row contents without scrolling.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.ui.MaterialShareActivity;
import com.example.taojinzi_seller.ui.share9pic.ImagePagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class MaterialJobsTest extends AppTestCase {

    /**
     * Logs in, taps the materials tile on home, follows the intent that tile started, and returns
     * once the first page has rows.
     */
    private static MaterialShareActivity openMaterials() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        home.findViewById(R.id.weapons_home).performClick();
        MaterialShareActivity materials = (MaterialShareActivity) follow(home);
        waitFor(() -> rows(materials) > 0);
        return materials;
    }

    private static ListView list(MaterialShareActivity materials) {
        return ((PullToRefreshListView) materials.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int rows(MaterialShareActivity materials) {
        ListView list = list(materials);
        // Counts data rows only, leaving out header and footer views; a missing adapter counts as
        // zero, so waitFor can poll before the first load.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(MaterialShareActivity materials, int position) {
        ListView list = list(materials);
        // Passing null as the recycled view makes the adapter build a new row on each call, so
        // every check sees the current data.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The user scrolls to the end of the list and lets go. */
    private static void scrollToEnd(MaterialShareActivity materials) {
        PullToRefreshListView pull = materials.findViewById(R.id.listview);
        int total = list(materials).getAdapter().getCount();
        // Reports the last two of total items as visible, which counts as reaching the end; the
        // idle scroll state then acts as the user letting go, which starts loading the next page.
        pull.onScroll(list(materials), total - 2, 2, total);
        pull.onScrollStateChanged(list(materials), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Returns the shares row itself by id, so edits with put change that row; an unknown id fails
     * the test.
     */
    private static Map<String, Object> share(String id) {
        for (Map<String, Object> row : BackendServer.table("shares")) {
            if (id.equals(row.get("id"))) return row;
        }
        throw new AssertionError(id);
    }

    @Test
    public void materialsByCategoryPageAndKeepTheChoice() throws Exception {
        // Epoch seconds of today's local midnight; every gmt_created below is an offset from it,
        // so the 今天/昨天/前天 labels hold on whatever day the test runs.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        share("801").put("gmt_created", (midnight + 60) + "");
        share("802").put("gmt_created", (midnight - 3600) + "");
        // 801 is at 00:01 today, 802 at 23:00 yesterday (midnight minus 3600 s), and 803 at 23:00
        // the day before (minus 86400 + 3600 s).
        share("803").put("gmt_created", (midnight - 86400 - 3600) + "");
        // Nine copies of 802 with ids 900 to 908, dated three days back at 00:00, raise the total
        // to twelve, more than one page.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> more = new LinkedHashMap<>(share("802"));
            more.put("id", "90" + i);
            more.put("gmt_created", (midnight - 3 * 86400) + "");
            BackendServer.table("shares").add(more);
        }
        MaterialShareActivity materials = openMaterials();
        // The first page shows ten of the twelve shares.
        assertEquals(10, rows(materials));
        assertEquals("补水面膜第二件半价，今晚八点开抢！", text(row(materials, 0), R.id.share_content));
        assertEquals("今天 00:01  转发次数:12", text(row(materials, 0), R.id.forward_count));
        assertEquals("昨天 23:00  转发次数:5", text(row(materials, 1), R.id.forward_count));
        assertEquals("前天 23:00  转发次数:30", text(row(materials, 2), R.id.forward_count));
        // Three days back no longer gets a relative label; the full date is shown instead.
        assertTrue(text(row(materials, 3), R.id.forward_count).matches("\\d{4}/\\d\\d/\\d\\d 00:00  转发次数:5"));

        scrollToEnd(materials);
        // The second page adds the remaining two.
        waitFor(() -> rows(materials) == 12);

        // The title's 类别 shows one button per category, "所有文案" first; a choice reloads from page 1.
        materials.findViewById(R.id.right_area).performClick();
        assertEquals(View.VISIBLE, materials.findViewById(R.id.type_select_fix_area).getVisibility());
        ViewGroup types = materials.findViewById(R.id.type_select_fix_grid);
        assertEquals("所有文案", ((TextView) types.getChildAt(0)).getText().toString());
        // Index 2 is the category chosen below; index 1 is not checked.
        assertEquals("招商文案", ((TextView) types.getChildAt(2)).getText().toString());
        types.getChildAt(2).performClick();
        assertEquals(View.GONE, materials.findViewById(R.id.type_select_fix_area).getVisibility());
        waitFor(() -> rows(materials) == 1);
        assertEquals("零门槛开店，和我们一起淘金！", text(row(materials, 0), R.id.share_content));
        assertEquals("招商文案", materials.getTitleText().getText().toString());

        // One button view is kept, so the refresh can be seen by the grid's children being
        // rebuilt.
        View before = types.getChildAt(0);
        materials.findViewById(R.id.refresh_icon).performClick();
        waitFor(() -> types.getChildAt(0) != before);
        // After the refresh there are still three buttons, so the category list was rebuilt rather
        // than added to.
        assertEquals(3, types.getChildCount());

        // A new screen instance opens on the category chosen last, so the choice outlives the
        // activity.
        MaterialShareActivity reopened = launch(MaterialShareActivity.class, null);
        waitFor(() -> rows(reopened) > 0);
        assertEquals(1, rows(reopened));
        assertEquals("招商文案", reopened.getTitleText().getText().toString());
    }

    @Test
    public void typeDropDownListsCategoriesAndLoadsTheChosenOne() throws Exception {
        MaterialShareActivity materials = openMaterials();
        materials.findViewById(R.id.type_sel_button).performClick();
        assertEquals(View.VISIBLE, materials.findViewById(R.id.type_select).getVisibility());
        ListView types = materials.findViewById(R.id.type_list_view);
        // The drop-down lists the same three entries as the grid.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("所有文案", text(types.getAdapter().getView(0, null, types), R.id.type_text));
        View chosen = types.getAdapter().getView(2, null, types);
        assertEquals("招商文案", text(chosen, R.id.type_text));
        // The click goes to the row's type_area, not to the row view itself.
        chosen.findViewById(R.id.type_area).performClick();
        assertEquals(View.GONE, materials.findViewById(R.id.type_select).getVisibility());
        assertEquals("招商文案", text(materials, R.id.type_text));
        waitFor(() -> rows(materials) == 1);
        assertEquals("零门槛开店，和我们一起淘金！", text(row(materials, 0), R.id.share_content));
    }

    @Test
    public void tappedImageOpensInThePagerViewer() throws Exception {
        MaterialShareActivity materials = openMaterials();
        // The image container is the first child of img_area; the row for 801 holds two images.
        ViewGroup images = (ViewGroup) ((ViewGroup) row(materials, 0).findViewById(R.id.img_area)).getChildAt(0);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(materials).getNextStartedActivity();
        List<String> urls = intent.getStringArrayListExtra("image_urls");
        assertTrue(urls.get(0).endsWith("/img/s1.png") && urls.get(1).endsWith("/img/s2.png"));
        // image_index is the tapped position, 1 for the second image.
        assertEquals(1, intent.getIntExtra("image_index", -1));

        ImagePagerActivity viewer = (ImagePagerActivity) launch(intent);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator counts from one: item 1 of 2 reads 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        viewer.findViewById(R.id.photo_bt_exit).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void forwardNeedsSavedImagesAndWeChatAndCountsSeven() throws Exception {
        // 802's only image is pointed at gone.png, which this test expects never to reach the disk
        // cache, so forwarding 802 is refused.
        share("802").put("img_url", "[{\"img_url\":\"http://127.0.0.1:9/gone.png\"}]");
        MaterialShareActivity materials = openMaterials();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> images = (List<Map<String, Object>>) share("801").get("img_url");
        // Waits until every image of 801 is in the disk cache, so its forward gets past the
        // saved-images check.
        waitFor(() -> images.stream().allMatch(image -> {
            File file = ImageLoader.getInstance().getDiskCache().get((String) image.get("img_url"));
            return file != null && file.exists();
        }));

        row(materials, 1).findViewById(R.id.submit).performClick();
        assertEquals("请等待图片保存完毕！", ShadowToast.getTextOfLatestToast());
        // The refused forward leaves 802's count on the backend at 5.
        assertEquals("5", share("802").get("forward_count"));

        // With its images saved, 801 passes the first check and stops at the WeChat check, as no
        // WeChat client is installed under Robolectric.
        row(materials, 0).findViewById(R.id.submit).performClick();
        assertEquals("使用此功能需要先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // The count still rises by seven, from 12 to 19, and the row shows it at once.
        assertTrue(text(row(materials, 0), R.id.forward_count).endsWith("转发次数:19"));
        // The backend count is updated asynchronously, so it is awaited.
        waitFor(() -> "19".equals(share("801").get("forward_count")));
    }
}
