/*
 * Tests how InformationListAdapter shows rows: which of a row's layouts is visible for each type
 * and image type, the live badge relative to the server time, reuse of a row view, and rows with
 * several images. show() parses single-quoted JSON through Gson. It has the adapter build each row
 * with server time 1000 and the last argument "1". row() builds one entry in which only the type,
 * image type and the two times vary.
 */
package com.yk.cqsjb_4g.activity.information;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationListAdapterTest extends AppTest {

    /** The rows of the JSON list as the adapter shows them, with the server time 1000. */
    private static View[] show(String json) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Single quotes are swapped for double quotes so the JSON can be written inside Java
        // strings without escaping.
        List<InformationListEntity> data = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<List<InformationListEntity>>() { }.getType());
        InformationListAdapter adapter = new InformationListAdapter(host, data, 1000, "1");
        ListView list = new ListView(host);
        View[] rows = new View[data.size()];
        // convertView is null, so each row is freshly inflated rather than reused.
        for (int i = 0; i < rows.length; i++) rows[i] = adapter.getView(i, null, list);
        return rows;
    }

    private static String row(String type, String imageType, String pubtime, String invalidtime) {
        return "{'listtitle':'t','rnum':'5','tagscolor':'#E00D1E','headimg':'','type':'" + type + "','showimgtype':'" + imageType
                + "','pubtime':'" + pubtime + "','invalidtime':'" + invalidtime + "'}";
    }

    @Test
    public void rowLayoutFollowsTheTypeAndTheImageType() {
        // Each case pairs type with showimgtype, and layouts[i] is the one layout row i must show.
        // For example, type 2 with image type 5 gives the multi layout, type 4 the direct layout,
        // type 5 video, and type 7 falls back to the normal list.
        String[][] cases = {{"1", "1"}, {"1", "4"}, {"3", "3"}, {"2", "5"}, {"1", "2"}, {"4", "1"}, {"5", "1"}, {"7", "1"}};
        int[] layouts = {R.id.item_information_list_single_big_image, R.id.item_information_list_single_image,
                R.id.item_information_list_mosaic, R.id.item_information_list_multi, R.id.item_information_list_normal_list,
                R.id.item_information_list_direct, R.id.item_information_list_video, R.id.item_information_list_normal_list};
        StringBuilder json = new StringBuilder("[");
        // The comma goes before each row but the first, since json.length() is 1 while only "["
        // has been written.
        for (String[] c : cases) json.append(json.length() > 1 ? "," : "").append(row(c[0], c[1], "900", "1100"));
        View[] rows = show(json.append(']').toString());
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = (ViewGroup) rows[i];
            for (int j = 0; j < row.getChildCount(); j++) {
                View layout = row.getChildAt(j);
                // Checks both ways: the expected layout is visible, and every other child layout
                // of the row is not.
                assertEquals("row " + i + " layout " + j, layout.getId() == layouts[i], layout.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void liveBadgeFollowsTheServerTime() {
        // With server time 1000, the first row (900 to 1100) is live, the second (500 to 900) has
        // ended, and the third (1100 to 1200) has not started.
        View[] rows = show("[" + row("4", "1", "900", "1100") + "," + row("4", "1", "500", "900") + "," + row("4", "1", "1100", "1200") + "]");
        assertTrue(Views.texts(rows[0]).containsAll(Arrays.asList("正在直播", "5人参加")));
        assertTrue(Views.texts(rows[1]).containsAll(Arrays.asList("直播结束", "直播回顾")));
        // The start text comes from pubtime in seconds: 1100 becomes 1100000 ms, formatted as
        // month-day hour:minute in the default locale and time zone.
        String start = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(1100 * 1000L)) + "开始";
        assertTrue(Views.texts(rows[2]).containsAll(Arrays.asList("即将直播", start)));
    }

    @Test
    public void aLiveRowWithoutTimesKeepsNothingOfTheRowItReuses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String json = "[" + row("4", "1", "900", "1100") + "," + row("4", "1", "", "") + "]";
        List<InformationListEntity> data = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<List<InformationListEntity>>() { }.getType());
        InformationListAdapter adapter = new InformationListAdapter(host, data, 1000, "1");
        View row = adapter.getView(0, null, new ListView(host));
        // Row 0 is live and fills the badge. Row 1 then reuses the same view with empty times, so
        // everything row 0 set, apart from the title t, must be cleared.
        adapter.getView(1, row, new ListView(host));
        assertEquals(Arrays.asList("t"), Views.texts(row));
        // A row without times starts no screen when clicked.
        row.findViewById(R.id.item_information_list_direct).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void multiAndMosaicRowsWithTwoImagesShow() {
        // headimg is itself a JSON array held in a string; the escaped double quotes are untouched
        // by the quote swap in show().
        String two = "'headimg':'[\\\"a.jpg\\\",\\\"b.jpg\\\"]'";
        // Only headimg is swapped in, so these rows differ from the cases of the first test just
        // by carrying two images.
        View[] rows = show("[" + row("2", "5", "900", "1100").replace("'headimg':''", two) + "," + row("3", "3", "900", "1100").replace("'headimg':''", two) + "]");
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.item_information_list_multi).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.item_information_list_mosaic).getVisibility());
    }
}
