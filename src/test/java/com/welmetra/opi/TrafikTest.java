package com.welmetra.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafikTest {

    static ListView menu() throws Exception {
        TrafikActivity activity = Robolectric.buildActivity(TrafikActivity.class).setup().get();
        Backend.waitForDialog();
        return (ListView) activity.findViewById(R.id.listTrafik);
    }

    @Test
    public void unitRowOpensItsRankingPage() throws Exception {
        ListView list = menu();
        assertEquals(24, list.getAdapter().getCount());
        Backend.click(list, 6);
        assertNull(Backend.nextStarted());

        Backend.click(list, 9);
        Intent page = Backend.nextStarted();
        assertEquals("Download Terbanyak Puslis Bakaru", page.getStringExtra("nama"));
        WebdetailActivity detail = Robolectric.buildActivity(WebdetailActivity.class, page).setup().get();
        assertEquals("Download Terbanyak Puslis Bakaru", detail.getTitle().toString());
        assertEquals("http://traffic-host.example/acp/trafik/download.php?unit=Bakaru",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mamujuUploadRowLinksMamuju() throws Exception {
        ListView list = menu();
        Backend.click(list, 23);
        assertEquals("http://traffic-host.example/acp/trafik/ofi.php?unit=Mamuju", Backend.nextStarted().getStringExtra("link"));
    }
}
