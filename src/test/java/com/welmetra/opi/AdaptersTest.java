/*
 * Robolectric tests that build NgopiActivity and then use it as the context for the row adapters.
 * Each adapter test builds an adapter with two entries per array and checks, through second, that
 * the view for position 1 shows the second entry of each array in the expected view. The test for
 * CustomListOfi also checks position 0, to see that the status "0" and "1" rows differ in text and
 * colour.
 */
package com.welmetra.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NgopiActivity's screen, and the row adapters that no screen calls yet, each filled with two rows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new test instance per test method, so every test gets a freshly built activity
     * and new bitmaps.
     */
    final Activity activity = Robolectric.buildActivity(NgopiActivity.class).setup().get();
    final Bitmap[] bitmaps = {Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)};
    final Integer[] icons = {R.mipmap.grafik, R.mipmap.arrow};

    /**
     * Checks the count first, so an adapter that drops or adds rows fails before its views are
     * read; the view for position 1 is built with no recycled view and no parent.
     */
    static View second(ArrayAdapter<String> adapter) {
        assertEquals(2, adapter.getCount());
        return adapter.getView(1, null, null);
    }

    static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void ngopiShowsItsScreen() {
        assertNotNull(activity.findViewById(android.R.id.content));
        // The content frame holds exactly one child, the layout that NgopiActivity set as its
        // content.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void customList() {
        View row = second(new CustomList(activity, new String[]{"a", "b"}, icons, new String[]{"1", "2"},
                new String[]{"x1", "x2"}, new String[]{"v1", "v2"}));
        assertEquals("b", text(row, R.id.txtContent).getText().toString());
        assertEquals("2", text(row, R.id.txtID).getText().toString());
        assertEquals("x2", text(row, R.id.txtext).getText().toString());
        assertEquals("v2", text(row, R.id.txtView).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imglist)).getDrawable());
    }

    @Test
    public void customListInfo() {
        View row = second(new CustomListInfo(activity, new String[]{"a", "b"}, bitmaps,
                new String[]{"2026-01-01", "2026-01-02"}, new String[]{"1", "2"}));
        assertEquals("b", text(row, R.id.txtContent).getText().toString());
        assertEquals("2026-01-02", text(row, R.id.txtTglInfo).getText().toString());
        assertEquals("2", text(row, R.id.txtIdInfo).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imglist)).getDrawable());
    }

    @Test
    public void customListNotif() {
        View row = second(new CustomListNotif(activity, new String[]{"a", "b"}, new String[]{"1", "2"},
                new String[]{"info", "ofi"}));
        assertEquals("b", text(row, R.id.txtnotif).getText().toString());
        assertEquals("2", text(row, R.id.txtIdNotif).getText().toString());
        assertEquals("ofi", text(row, R.id.txtJenis).getText().toString());
    }

    @Test
    public void customListOfiTellsFollowedUpFromNot() {
        // The same bitmap array is passed for both image arguments; only the imgOfi view is
        // checked for a drawable.
        CustomListOfi adapter = new CustomListOfi(activity, new String[]{"Sari", "Andi"}, bitmaps,
                new String[]{"0", "1"}, bitmaps, new String[]{"7", "8"}, new String[]{"Kabel", "Panel"});
        View first = adapter.getView(0, null, null);
        assertEquals("Status : Belum ditindaklanjuti", text(first, R.id.txtStatus).getText().toString());
        // Status "0" must show in red and status "1" in blue, so a change to either mapping fails
        // here.
        assertEquals(Color.RED, text(first, R.id.txtStatus).getCurrentTextColor());
        View row = second(adapter);
        assertEquals("Status : Sudah ditindaklanjuti", text(row, R.id.txtStatus).getText().toString());
        assertEquals(Color.BLUE, text(row, R.id.txtStatus).getCurrentTextColor());
        assertEquals("Andi", text(row, R.id.txtNama).getText().toString());
        assertEquals("8", text(row, R.id.txtIdOfi).getText().toString());
        assertEquals("Panel", text(row, R.id.txtJudul).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imgOfi)).getDrawable());
    }

    @Test
    public void customListSkor() {
        View row = second(new CustomListSkor(activity, new String[]{"K3", "Budaya"}, icons,
                new String[]{"1", "2"}, new String[]{"40", "50"}));
        assertEquals("Budaya", text(row, R.id.txtContent).getText().toString());
        assertEquals("2", text(row, R.id.txtID).getText().toString());
        assertEquals("50", text(row, R.id.txtSkor).getText().toString());
    }
}
