/*
 * Drives the event publish form under Robolectric against the test server. openForm parses the
 * server settings, builds a category name-to-id map from the server and launches the activity with
 * it. The helpers then fill the form the way a user would: fields are found by their hint text,
 * date dialogs are confirmed, drawer entries are picked, and an image file is fed back through the
 * activity-result path. submit taps the action bar button and returns the latest toast. The tests
 * cover a full publish and approval, the order in which validation messages appear, and a retry
 * after the server refuses a publish.
 */
package com.yk.cqsjb_4g.activity.lucky.event.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.PickImageActivity;
import com.yk.cqsjb_4g.activity.lucky.FilterView;
import com.yk.cqsjb_4g.activity.lucky.event.CategoryMapPack;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.AppSettingManager;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * login, post, waitUntil and settle are inherited from AppTest, and every test starts from the
 * fresh form that openForm builds.
 */
public class EventPublishActivityTest extends AppTest {

    /** A 1x1 PNG, the picked image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * The form under test, rebuilt by openForm before each test, so no state carries over between
     * tests.
     */
    private EventPublishActivity activity;
    /**
     * The file the gallery pick hands back; the image-swap test points it at a second file so a
     * later addImage returns that file instead.
     */
    private File image;

    /**
     * Order matters here: the settings and the category map must exist before the activity is
     * built, and the image can only be written after setup because it goes into the activity's own
     * files directory.
     */
    @Before
    public void openForm() throws Exception {
        // IndexActivity loads the county list with the settings; EventListActivity passes the loaded categories.
        AppSettingManager.getInstance().analysisSettingJson(RuntimeEnvironment.getApplication(), post(ServerInterface.setting.URL_CONFIG).toString());
        // Maps each category name to its id for county 1, so the drawer can show names and the
        // form can send ids; a duplicate name keeps the id of its last occurrence.
        HashMap<String, String> categories = new HashMap<>();
        for (JsonElement t : post(ServerInterface.lucky.URL_TYPE_LIST, "countyId", "1").getAsJsonArray("obj")) {
            categories.put(t.getAsJsonObject().get("name").getAsString(), t.getAsJsonObject().get("id").getAsString());
        }
        // Column id 23 is the same column the approved event is later looked up under through the
        // event list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPublishActivity.class)
                .putExtra(EventPublishActivity.ARG_CATEGORY_PACK, new CategoryMapPack(categories))
                .putExtra(EventPublishActivity.ARG_COLUMN_ID, "23");
        // setup() runs create, start and resume, so the form's views exist before the first field
        // lookup.
        activity = Robolectric.buildActivity(EventPublishActivity.class, intent).setup().get();
        image = new File(activity.getFilesDir(), "pick.png");
        Files.write(image.toPath(), PNG);
    }

    /**
     * Resolves the hint resource and returns the first TextView in the window whose hint matches
     * it exactly; with no match it returns null, and callers fail with a NullPointerException.
     */
    private TextView field(int hint) {
        String text = activity.getString(hint);
        return (TextView) find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getHint())));
    }

    /**
     * Depth-first, pre-order search: the view itself is tested first, then each child in order,
     * and the first hit is returned; for a view that is not a ViewGroup the loop runs zero times.
     */
    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), test);
            if (hit != null) return hit;
        }
        return null;
    }

    /**
     * Sets the text directly without key events, so any input filters or watchers run only as
     * setText triggers them.
     */
    private void type(int hint, String text) {
        field(hint).setText(text);
    }

    /** Taps a date row and confirms the time dialog on the day so many days from today. */
    private void pickDate(int hint, int days) {
        ((View) field(hint).getParent()).performClick();
        // Runs the posted work so the date dialog fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        // The dialog fragment is found by this tag; under any other tag the lookup returns null
        // and the cast call fails with a NullPointerException.
        Dialog dialog = ((AppCompatDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FontSize")).getDialog();
        // The target day is built from the current clock, so days=2 means two days after today;
        // Calendar.add rolls the month and year over when needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dialog.findViewById(R.id.dialog_date_pick)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets whatever the positive button posted reach the form before the next step reads it.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a drawer row (category or county), then the drawer entry showing value. */
    private void choose(int row, String value) {
        // An unchosen drawer row shows this string as the hint of a TextView; the row is opened by
        // clicking that TextView's parent.
        String hint = activity.getString(R.string.no_limit);
        ((View) find(activity.findViewById(row), v -> v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))).getParent()).performClick();
        // The entry list is child 1 of the first FilterView in the window.
        ListView drawer = (ListView) ((ViewGroup) find(activity.getWindow().getDecorView(), v -> v instanceof FilterView)).getChildAt(1);
        ListAdapter entries = drawer.getAdapter();
        // Each entry view is built fresh from the adapter with no convertView, and entry 0 is
        // looked up by a different id than the others; clicking a fresh view only works because
        // getView attaches its click handling.
        for (int i = 0; i < entries.getCount(); i++) {
            View entry = entries.getView(i, null, drawer).findViewById(i == 0 ? R.id.item_lv_lucky_filter_area_fiv_limit : R.id.item_lv_lucky_filter_area_fiv_simple);
            if (find(entry, v -> v instanceof TextView && value.equals(((TextView) v).getText().toString())) != null) {
                entry.performClick();
                return;
            }
        }
        // Fails with the missing value when no entry's text matches.
        throw new AssertionError("no entry " + value);
    }

    /** Picks the image file from the gallery: the add cell, the picker dialog, PickImageActivity's answer. */
    private void addImage() {
        // The add cell is the last grid position, after any images already added.
        GridView grid = activity.findViewById(R.id.luck_publish_igv_image);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.item_gv_share_publish_image_ibtn_empty).performClick();
        // The latest dialog is the image picker, and its album row starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image_picker_rl_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(515, pick.getIntExtra(PickImageActivity.ARG_TYPE, 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        // The fake result repeats request type 515 and carries the single path under the list key,
        // which is how the activity receives the picked image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(PickImageActivity.EXTRA_REQUEST_TYPE, 515).putStringArrayListExtra("EXTRA_IMAGE_URL_LIST", paths));
    }

    /**
     * Fills every field with values that pass validation: a start date 2 days out and an end date
     * 5 days out satisfy both date rules checked in formRefusesEachMistakeWithItsMessage, and the
     * phone number has 11 digits.
     */
    private void fillForm(String title) {
        type(R.string.luck_title_hint, title);
        type(R.string.contact_person_hint, "王老师");
        type(R.string.luck_phone_hint, "13800006199");
        pickDate(R.string.choose_event_start_time, 2);
        pickDate(R.string.choose_event_end_time, 5);
        choose(R.id.luck_publish_fr_category, "户外");
        type(R.string.event_join_restrict_hint, "20");
        choose(R.id.luck_publish_fr_county, "渝北");
        type(R.string.event_area_hint, "北碚区缙云山北门");
        type(R.string.event_describe_hint, "沿步道徒步八公里");
        addImage();
    }

    /**
     * Returns the latest toast, which can be left over from an earlier step when this tap shows
     * none; an asynchronous publish reports later, which is why the tests wait afterwards.
     */
    private String submit() {
        activity.mActionBar.getRightBtnRect().performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes element 0 of the user's publish list and fails if that list is empty; each test logs
     * in with its own phone number, so the list holds only that test's event.
     */
    private JsonObject myEvent(String userId) throws Exception {
        return post(ServerInterface.lucky.URL_PUBLISH_LIST, "userId", userId).getAsJsonArray("obj").get(0).getAsJsonObject();
    }

    @Test
    public void filledFormUploadsTheImageAndPublishesTheEventForReview() throws Exception {
        String userId = login("13800006101").getUserId();
        fillForm("周末缙云山徒步");
        submit();
        // The form finishes itself only after a successful publish, so this wait marks the end of
        // the whole upload-then-publish chain.
        waitUntil(() -> activity.isFinishing());
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject event = myEvent(userId);
        assertEquals("周末缙云山徒步", event.get("title").getAsString());
        // A freshly published event, before review, reports status 3.
        assertEquals(3, event.get("activityStatus").getAsInt());
        // Once approved, the event is listed under its column, category and county, with the uploaded image.
        new URL("http://m.portal.example/4g/admin/review?pass=1&activityId=" + event.get("activityId").getAsString()).openStream().readAllBytes();
        JsonObject listed = post(ServerInterface.lucky.URL_EVENT_LIST, "columnId", "23", "typeId", "3", "countyId", "7").getAsJsonArray("obj").get(0).getAsJsonObject();
        assertEquals("周末缙云山徒步", listed.get("listTitle").getAsString());
        // Byte-for-byte equality with PNG shows the upload stored the picked file unchanged.
        assertArrayEquals(PNG, new URL("http://m.portal.example/" + listed.get("img").getAsString()).openStream().readAllBytes());
    }

    @Test
    public void formRefusesEachMistakeWithItsMessage() throws Exception {
        // Each submit surfaces only the first failing rule, so fixing one field at a time reveals
        // the check order: title, contact, phone, dates, category, limit, county, image.
        assertEquals(activity.getString(R.string.title_illegal), submit());
        type(R.string.luck_title_hint, "五个字标题");
        // A five-character title is rejected.
        assertEquals(activity.getString(R.string.title_illegal), submit());
        type(R.string.luck_title_hint, "十六个字的活动标题超出了上限的啊");
        // A sixteen-character title is rejected.
        assertEquals(activity.getString(R.string.title_illegal), submit());
        type(R.string.luck_title_hint, "十五个字的活动标题没有超出上限");
        // A fifteen-character title passes, so the next message concerns the missing contact.
        assertEquals(activity.getString(R.string.contacts_illegal), submit());
        type(R.string.contact_person_hint, "王老师");
        // A seven-digit phone number is rejected.
        type(R.string.luck_phone_hint, "1380000");
        assertEquals(activity.getString(R.string.phone_is_illegal), submit());
        // An eleven-digit number beginning with 0 is accepted.
        type(R.string.luck_phone_hint, "02360000001");
        // Start today and end tomorrow is rejected: the start must fall after today.
        pickDate(R.string.choose_event_start_time, 0);
        pickDate(R.string.choose_event_end_time, 1);
        assertEquals(activity.getString(R.string.event_start_choose_day_after_today), submit());
        // Start at day 3 with the end still at day 1 is rejected as a start after the end.
        pickDate(R.string.choose_event_start_time, 3);
        assertEquals(activity.getString(R.string.start_cannot_after_end), submit());
        // Start and end on the same day are accepted.
        pickDate(R.string.choose_event_end_time, 3);
        assertEquals(activity.getString(R.string.category_illegal), submit());
        choose(R.id.luck_publish_fr_category, "户外");
        // A participant limit of 1 is rejected, while 2 passes.
        type(R.string.event_join_restrict_hint, "1");
        assertEquals(activity.getString(R.string.restrict_illegal), submit());
        type(R.string.event_join_restrict_hint, "2");
        assertEquals(activity.getString(R.string.county_illegal), submit());
        choose(R.id.luck_publish_fr_county, "渝北");
        type(R.string.event_area_hint, "渝北区");
        type(R.string.event_describe_hint, "描述");
        assertEquals(activity.getString(R.string.event_image_illegal), submit());
        // No submit succeeded, so the form is still open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backIsBlockedWhileUploadingAndAFailedPublishIsRetriedWithoutUploadingAgain() throws Exception {
        // A stale account: the server refuses the publish.
        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":\"0\"}", UserEntity.class));
        // The user is saved so the activity reads the stale user id 0 when it publishes.
        UserManager.getInstance().saveUser();
        fillForm("亲子陶艺手工课");
        submit();
        // Back is pressed right after submit, while the upload is still running, and it must not
        // close the form.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitUntil(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the picked file proves it existed; the second submit still succeeds without the
        // file, so the upload from the first attempt is reused.
        assertTrue(image.delete());
        String userId = login("13800006102").getUserId();
        submit();
        waitUntil(() -> activity.isFinishing());
        assertEquals("亲子陶艺手工课", myEvent(userId).get("title").getAsString());
    }

    @Test
    public void anImageSwappedAfterAFailedPublishIsUploadedAndPublished() throws Exception {
        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":\"0\"}", UserEntity.class));
        UserManager.getInstance().saveUser();
        fillForm("换图后的徒步活动");
        submit();
        waitUntil(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = activity.findViewById(R.id.luck_publish_igv_image);
        // Taps the cell of the image already added, then picks a second file, so the listed image
        // bytes show which upload was published.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_gv_share_publish_image_rl_added).performClick();
        // copyOf pads one zero byte, so this file's content differs from PNG.
        byte[] other = Arrays.copyOf(PNG, PNG.length + 1);
        image = new File(activity.getFilesDir(), "other.png");
        Files.write(image.toPath(), other);
        addImage();
        String userId = login("13800006103").getUserId();
        submit();
        waitUntil(() -> activity.isFinishing());
        new URL("http://m.portal.example/4g/admin/review?pass=1&activityId=" + myEvent(userId).get("activityId").getAsString()).openStream().readAllBytes();
        JsonObject listed = post(ServerInterface.lucky.URL_EVENT_LIST, "columnId", "23", "typeId", "3", "countyId", "7").getAsJsonArray("obj").get(0).getAsJsonObject();
        assertEquals("换图后的徒步活动", listed.get("listTitle").getAsString());
        assertArrayEquals(other, new URL("http://m.portal.example/" + listed.get("img").getAsString()).openStream().readAllBytes());
    }
}
