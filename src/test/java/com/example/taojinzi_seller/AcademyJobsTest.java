/*
 * Robolectric tests that drive the academy and exam screens from start to finish against
 * BackendServer's tables. Each test logs in to reach home, then clicks through tabs, dialogs and
 * list rows. Results are checked both on the views and in backend tables such as users and
 * exam_records. Helpers find views by their text and press buttons in the latest dialog. Exam rows
 * are answered by looking up each question's correct option in the questions table, so question
 * titles must be unique there.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.ui.ExamineActivity;
import com.example.taojinzi_seller.ui.MedalShowActivity;
import com.example.taojinzi_seller.ui.MoreVideoActivity;
import com.example.taojinzi_seller.ui.video.MyVideoViewActivity;
import com.example.taojinzi_seller.ui.video.PagerSlidingTab;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.webview.PreviewStoreWV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class AcademyJobsTest extends AppTestCase {
    /**
     * The answer buttons in option order, so option number n (1 to 4) is OPTIONS[n - 1].
     */
    private static final int[] OPTIONS = {R.id.aAnswer, R.id.bAnswer, R.id.cAnswer, R.id.dAnswer};

    /** Logs in and waits until home has read the account's exam passes (the auth flags). */
    private static Activity home(String phone, String password) throws Exception {
        Activity home = logIn(phone, password);
        // waitFor runs the main looper, so the replies queued by the login are delivered before
        // home is returned.
        waitFor(() -> home.findViewById(R.id.cart).getVisibility() == View.VISIBLE);
        return home;
    }

    private static PagerSlidingTab academy(Activity home) throws Exception {
        // The training entry makes home start the academy screen, and follow launches that intent
        // as a device would.
        home.findViewById(R.id.train_home).performClick();
        return (PagerSlidingTab) follow(home);
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Text views match when their text contains the searched text, ignoring case. The result
        // is null when nothing matches, which the tests use to assert that something is absent.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void pressDialog(int button) {
        // Always acts on the most recently created dialog, so callers must press buttons in the
        // order the dialogs appear.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    private static Map<String, Object> row(String... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments alternate key and value, and an odd count runs past the array. LinkedHashMap
        // keeps the insertion order.
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** Starts the exam from its start dialog; answers the first `answered` questions, the first `right` correctly. */
    private static ListView startAndAnswer(ExamineActivity exam, int right, int answered) {
        // Waits until the rules dialog is showing, recognised by the start of its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().startsWith("1.本次考核"));
        // In this dialog, the cancel button starts the exam.
        pressDialog(R.id.cancel);
        ListView list = exam.findViewById(R.id.listview);
        // Answers questions 0 to answered - 1, giving the correct option while i < right. With
        // right 17 and answered 19, that is 17 right, 2 wrong and the rest blank.
        for (int i = 0; i < answered; i++) answer(list, i, i < right);
        return list;
    }

    private static void answer(ListView list, int position, boolean correctly) {
        // Asks the adapter for a new row view instead of a child of the list, so rows that are off
        // screen can be answered too.
        View item = list.getAdapter().getView(position, null, list);
        String title = ((TextView) item.findViewById(R.id.examine_content)).getText().toString();
        // Reads the correct option number (1 to 4) from the questions table by matching the row's
        // title. A title missing from the table makes get() throw NoSuchElementException.
        int correct = Integer.parseInt((String) BackendServer.table("questions").stream()
                .filter(q -> title.equals(q.get("title"))).findFirst().get().get("correct"));
        // A wrong answer takes the next option around the cycle: correct 2 becomes 3, and correct
        // 4 becomes 4 % 4 + 1 = 1.
        item.findViewById(OPTIONS[(correctly ? correct : correct % 4 + 1) - 1]).performClick();
    }

    private static void submit(ListView list) {
        // The submit button is in the adapter's last row, after the question rows, e.g. 21 rows
        // for 20 questions.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.examine_submit).performClick();
    }

    @Test
    public void academyShowsIntroThenCategoryTabsLiveAndVideos() throws Exception {
        // The first academy visit shows two intro dialogs one after the other; confirming both
        // sets the init_video flag.
        PagerSlidingTab tab = academy(home(SELLER_PHONE, SELLER_PASSWORD));
        assertTrue(dialogText().contains("考核90分"));
        pressDialog(R.id.ok);
        assertTrue(dialogText().contains("先学习吧"));
        pressDialog(R.id.ok);
        assertTrue(PreferenceUtils.getInstance().isInitFlagSet("init_video"));

        ViewPager pager = tab.findViewById(R.id.pager);
        TextView live = tab.findViewById(R.id.live_content);
        // Waits until the pager, the live notice and the first page's video list are all filled
        // from the backend.
        waitFor(() -> pager.getAdapter() != null && live.getText().length() > 0 && withText(pager, "三分钟开好店") != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("新手入门", pager.getAdapter().getPageTitle(0));
        assertEquals("明晚直播：夏季爆款选品", live.getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.live_time)).getText().toString().startsWith("直播时间：20"));
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // finds the view of page 0.
        View page = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        assertTrue(withText(page, "开店必看") != null && withText(page, "产品知识") != null);
        // Page 0 lists the 开店必看 and 产品知识 groups but not 营销技巧.
        assertNull(withText(page, "营销技巧"));

        ((ViewGroup) withText(page, "三分钟开好店").getParent()).getChildAt(0).performClick();
        // The click on the video row starts the player with the video's URL in the url extra.
        Intent play = shadowOf(tab).getNextStartedActivity();
        assertTrue(play.getStringExtra("url").endsWith("/video/1"));
        // Launching the player shows a dialog offering to open the video in a browser.
        launch(play);
        assertTrue(dialogText().contains("浏览器打开"));
    }

    @Test
    public void academyRules() throws Exception {
        home(SELLER_PHONE, SELLER_PASSWORD);
        // With init_video already set, opening the academy shows no intro. Emptying the live table
        // leads to the placeholder live time.
        PreferenceUtils.getInstance().setInitFlag("init_video");
        BackendServer.table("live").clear();
        // Adds a text-material category with one entry, and three more videos to category 11,
        // which brings that group to the 5 asserted below.
        BackendServer.table("video_categories").add(row("id", "3", "cat_name", "文字素材", "parent_id", "-1"));
        BackendServer.table("videos").add(row("cat_id", "3", "cat_name", "文字素材", "title", "招商话术", "video_url",
                "http://127.0.0.1:9/t/1", "gmt_created", "1700000000"));
        for (int i = 3; i < 6; i++) {
            BackendServer.table("videos").add(row("cat_id", "11", "cat_name", "开店必看", "title", "第" + i + "课",
                    "video_url", "http://127.0.0.1:9/v/" + i, "gmt_created", "1700000000", "content", "讲解" + i));
        }
        // Remembering the latest dialog lets the next assertion show that no new one opened.
        Dialog before = ShadowDialog.getLatestDialog();
        PagerSlidingTab tab = launch(PagerSlidingTab.class, null);
        assertEquals("no intro on later visits", before, ShadowDialog.getLatestDialog());
        ViewPager pager = tab.findViewById(R.id.pager);
        TextView liveTime = tab.findViewById(R.id.live_time);
        // The 更多>> links appear only once the video groups are built.
        waitFor(() -> pager.getAdapter() != null && withText(pager, "更多>>") != null && liveTime.length() > 0);
        assertEquals("直播时间：敬请期待！", liveTime.getText().toString());
        View page = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        ArrayList<View> links = new ArrayList<>();
        page.findViewsWithText(links, "更多>>", View.FIND_VIEWS_WITH_TEXT);
        // Only the five-video group shows a more link, and it hides its fifth video.
        assertEquals("only the group of 5 links to more", 1, links.size());
        assertNull("4 shown of 5", withText(page, "第5课"));

        links.get(0).performClick();
        Intent more = shadowOf(tab).getNextStartedActivity();
        // The more screen receives the whole group of 5 as a serializable list.
        assertEquals(5, ((List<?>) more.getSerializableExtra("video_list")).size());
        MoreVideoActivity moreScreen = (MoreVideoActivity) launch(more);
        assertTrue(withText(moreScreen.findViewById(R.id.video_content), "讲解5") != null);

        // The page added for text material opens PreviewStoreWV, titled with the category name,
        // instead of a video player.
        pager.setCurrentItem(2);
        waitFor(() -> withText(pager, "招商话术") != null);
        ((View) withText(pager, "招商话术").getParent()).performClick();
        Intent text = shadowOf(tab).getNextStartedActivity();
        assertEquals(PreviewStoreWV.class.getName(), text.getComponent().getClassName());
        assertEquals("文字素材", text.getStringExtra("title"));

        // The video screen's tip shows until confirmed once; Back asks before closing.
        Intent play = new Intent().putExtra("url", "http://127.0.0.1:9/v/3");
        launch(MyVideoViewActivity.class, play);
        // Confirming the tip on the first screen is what keeps the second screen from showing it.
        pressDialog(R.id.ok);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Built through a controller so the test can pause and resume this screen later.
        ActivityController<MyVideoViewActivity> videoScreen = Robolectric.buildActivity(MyVideoViewActivity.class, play).setup();
        MyVideoViewActivity video = videoScreen.get();
        assertEquals(tip, ShadowDialog.getLatestDialog());
        // The internet button wraps a view intent for the video URL in a chooser, whose
        // EXTRA_INTENT holds the inner intent.
        video.findViewById(R.id.internet).performClick();
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals("http://127.0.0.1:9/v/3", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // back from the chooser, the page is still there
        videoScreen.pause().resume();
        assertFalse(shadowOf((WebView) video.findViewById(R.id.web_view)).wasDestroyCalled());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A true return means Back is consumed instead of finishing the screen. Each Back opens
        // its own confirm dialog, which the next pressDialog answers.
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        pressDialog(R.id.cancel);
        assertFalse(video.isFinishing());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        pressDialog(R.id.ok);
        assertTrue(video.isFinishing());
    }

    @Test
    public void examHubIsForSellersAndGatesTheExpertExam() throws Exception {
        // Sets is_investment_auth to 0 on the first users row before logging in, so the hub shows
        // no pass icon and the expert entry is locked.
        BackendServer.table("users").get(0).put("is_investment_auth", "0");
        PreferenceUtils.getInstance().setInitFlag("init_video");
        PagerSlidingTab tab = academy(home(SELLER_PHONE, SELLER_PASSWORD));
        // right_area on the academy title bar opens the exam hub.
        tab.findViewById(R.id.right_area).performClick();
        MedalShowActivity hub = (MedalShowActivity) follow(tab);
        assertEquals(View.GONE, hub.findViewById(R.id.primary_passed_icon).getVisibility());
        hub.findViewById(R.id.service_experts).performClick();
        // Until the first exam is passed, the expert entry only shows a toast.
        assertEquals("请先通过新人考试！", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.primary).performClick();
        // The primary entry starts a screen with type 0 in its extras.
        assertEquals(0, shadowOf(hub).getNextStartedActivity().getIntExtra("type", -1));

        // Set again before the second account's academy visit, so that visit shows no intro
        // dialogs.
        PreferenceUtils.getInstance().setInitFlag("init_video");
        PagerSlidingTab distributorTab = academy(home(DIST_PHONE, DIST_PASSWORD));
        // For the distributor account, the hub entry is hidden.
        assertEquals(View.GONE, distributorTab.findViewById(R.id.right_area).getVisibility());
    }

    @Test
    public void firstPassedExamCertifiesAndRecordsTheScore() throws Exception {
        BackendServer.table("users").get(0).put("is_investment_auth", "0");
        PreferenceUtils.getInstance().setInitFlag("init_video");
        PagerSlidingTab tab = academy(home(SELLER_PHONE, SELLER_PASSWORD));
        tab.findViewById(R.id.right_area).performClick();
        MedalShowActivity hub = (MedalShowActivity) follow(tab);
        hub.findViewById(R.id.primary).performClick();
        ExamineActivity exam = (ExamineActivity) follow(hub);
        // 17 right and 2 wrong out of 19 answered, leaving question 20 blank.
        ListView list = startAndAnswer(exam, 17, 19);
        // The first exam counts down from 10 minutes and has 20 question rows plus the submit row.
        assertEquals("10:00", ((TextView) exam.findViewById(R.id.right_text)).getText().toString());
        assertEquals(21, list.getAdapter().getCount());
        // Counts the options in row 0 drawn with a ColorDrawable background, which marks the
        // chosen one; exactly one must be marked.
        int marked = 0;
        for (int id : OPTIONS) {
            if (list.getAdapter().getView(0, null, list).findViewById(id).getBackground() instanceof ColorDrawable) marked++;
        }
        assertEquals(1, marked);
        submit(list);
        // Submitting with a blank question is refused with a toast.
        assertEquals("还有题目未完成！", ShadowToast.getTextOfLatestToast());

        // Answering the last question correctly makes 18 of 20 right, which scores 90 at 5 points
        // each.
        answer(list, 19, true);
        submit(list);
        // Waits until the score has reached the backend and the result area is showing.
        waitFor(() -> !BackendServer.table("exam_records").isEmpty() && exam.findViewById(R.id.result_area).isShown());
        assertEquals("得分：90", ((TextView) exam.findViewById(R.id.res_count)).getText().toString());
        assertTrue(((TextView) exam.findViewById(R.id.res_tip)).getText().toString().contains("您已经通过考核"));
        // Passing the first exam sets is_investment_auth to 1 on the backend.
        assertEquals("1", BackendServer.table("users").get(0).get("is_investment_auth"));
        Map<String, Object> record = BackendServer.table("exam_records").get(0);
        // Joins the record's fields: user 1001, score 90, type 0 and an empty memo.
        assertEquals("1001/90/0/", record.get("user_id") + "/" + record.get("score") + "/" + record.get("type") + "/" + record.get("memo"));

        // Leaves the result screen; a new hub then reads the passed state again.
        exam.findViewById(R.id.leave).performClick();
        MedalShowActivity passedHub = launch(MedalShowActivity.class, null);
        assertEquals(View.VISIBLE, passedHub.findViewById(R.id.primary_passed_icon).getVisibility());
        passedHub.findViewById(R.id.service_experts).performClick();
        // With the first exam passed, the expert entry starts a screen with type 1.
        assertEquals(1, shadowOf(passedHub).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void examScoresFailsTimeUpAndExpertPass() throws Exception {
        BackendServer.table("users").get(0).put("is_investment_auth", "0");
        home(SELLER_PHONE, SELLER_PASSWORD);
        // 16 of 20 right (80 < 90) for an account not yet certified: the score shows, nothing is loading.
        ExamineActivity exam = launch(ExamineActivity.class, new Intent().putExtra("type", 0));
        submit(startAndAnswer(exam, 16, 20));
        assertEquals("得分：80", ((TextView) exam.findViewById(R.id.res_count)).getText().toString());
        assertEquals("下次再来", ((TextView) exam.findViewById(R.id.leave)).getText().toString());
        assertTrue(exam.findViewById(R.id.result_area).isShown());
        assertEquals(View.GONE, exam.findViewById(R.id.loading_page).getVisibility());

        // Expert exam: 30 questions, 15 minutes; unanswered at time-up counts 0 and is submitted.
        ActivityController<ExamineActivity> expertScreen = Robolectric.buildActivity(ExamineActivity.class,
                new Intent().putExtra("type", 1)).setup();
        ExamineActivity expert = expertScreen.get();
        // 2 answered correctly out of 30, so the time-up score is 10 at 5 points each.
        ListView list = startAndAnswer(expert, 2, 2);
        // 30 question rows plus the submit row.
        assertEquals(31, list.getAdapter().getCount());
        assertEquals("15:00", ((TextView) expert.findViewById(R.id.right_text)).getText().toString());
        // leaving the app and coming back keeps the time limit
        expertScreen.pause().stop().restart().start().resume();
        // Moves the main looper's clock on by the whole 15 minutes, which fires the 30-second
        // warning and the automatic submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(ShadowToast.showedToast("还剩30秒"));
        assertTrue(ShadowToast.showedToast("时间到，自动提交！"));
        assertEquals("得分：10", ((TextView) expert.findViewById(R.id.res_count)).getText().toString());
        // Neither the failed first exam nor the 10-point expert result left a row in exam_records.
        assertTrue(BackendServer.table("exam_records").isEmpty());

        // All 30 right (150) on the expert exam: the service pass is asked for and the record has type 1.
        ExamineActivity passed = launch(ExamineActivity.class, new Intent().putExtra("type", 1));
        submit(startAndAnswer(passed, 30, 30));
        // is_pass_advanced turns to 1 once the expert pass has been requested.
        waitFor(() -> "1".equals(BackendServer.table("users").get(0).get("is_pass_advanced"))
                && !BackendServer.table("exam_records").isEmpty());
        assertEquals("150/1", BackendServer.table("exam_records").get(0).get("score") + "/"
                + BackendServer.table("exam_records").get(0).get("type"));
    }
}
