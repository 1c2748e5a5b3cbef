package com.welmetra.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImprovmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    static Intent as(String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprovmentActivity.class);
        intent.putExtra("FOTO", "http://backend.example/acp/gbr/thumbs/" + email + ".jpg");
        intent.putExtra("EMAIL", email);
        return intent;
    }

    static ListView open(Intent intent) throws Exception {
        ImprovmentActivity activity = Robolectric.buildActivity(ImprovmentActivity.class, intent).setup().get();
        Backend.waitForDialog();
        return (ListView) activity.findViewById(R.id.listImprovment);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int position(ListView list, String idImprov) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(Backend.row(list, i), R.id.txtID).equals(idImprov)) {
                return i;
            }
        }
        throw new AssertionError("no improvement " + idImprov);
    }

    static Intent waitForStart() throws InterruptedException {
        final Intent[] started = new Intent[1];
        Backend.waitUntil(() -> (started[0] = Backend.nextStarted()) != null);
        return started[0];
    }

    @Test
    public void listShowsRowsWithUnitNamesDatesAndPhotos() throws Exception {
        ListView list = open(as("budi@opi.example"));
        View row = Backend.row(list, position(list, "2"));
        assertEquals("Rina Putri", text(row, R.id.txtNama));
        assertEquals("Puslis Bakaru", text(row, R.id.txtUnit));
        assertEquals(": 15 October 2026", text(row, R.id.txtTglPosting));
        assertEquals(": Laporan patroli lengkap", text(row, R.id.txtoutput));
        assertEquals("Approval", text(row, R.id.txtStatusDeskrip));
        assertEquals("Sektor Bakaru", text(Backend.row(list, position(list, "5")), R.id.txtUnit));
        assertEquals("Reject", text(Backend.row(list, position(list, "3")), R.id.txtStatusDeskrip));
        // Lina has no photo: her row gets the fallback logo
        View lina = Backend.row(list, position(list, "4"));
        assertEquals("Puslis Mamuju", text(lina, R.id.txtUnit));
        assertNotNull(((ImageView) lina.findViewById(R.id.imgImprov)).getDrawable());
    }

    @Test
    public void answerWithoutImprovementRowsToastsServerGagalAndShowsNoList() throws Exception {
        ActivityController<ImprovmentActivity> controller = Robolectric.buildActivity(ImprovmentActivity.class, as("budi@opi.example"));
        Field url = ImprovmentActivity.class.getDeclaredField("urlDownload");
        url.setAccessible(true);
        url.set(controller.get(), "http://app-backend.example/acp/api/kuis.php");
        controller.setup();
        Backend.waitForDialog();
        assertEquals("Server Gagal ", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) controller.get().findViewById(R.id.listImprovment)).getAdapter());
    }

    @Test
    public void ownWaitingRowIsNotYetApproved() throws Exception {
        ListView list = open(as("lina@opi.example"));
        Backend.click(list, position(list, "4"));
        assertEquals("Improvement anda belum di Approv oleh pimpinan ", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.nextStarted());
    }

    @Test
    public void leaderOfAnotherUnitMayNotApprove() throws Exception {
        ListView list = open(as("yusuf@opi.example"));
        Backend.click(list, position(list, "6"));
        Backend.waitUntil(() -> "Anda Tidak Punya Hak untuk Aprroval !!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Backend.nextStarted());
    }

    @Test
    public void leaderApprovesAWaitingRowOfTheUnit() throws Exception {
        ListView list = open(as("budi@opi.example"));
        Backend.click(list, position(list, "1"));
        Intent verifikasi = waitForStart();
        assertEquals(ImprovmentVerifikasiActivity.class.getName(), verifikasi.getComponent().getClassName());
        assertEquals("1", verifikasi.getStringExtra("IDIMPROV"));
        assertEquals("sari@opi.example", verifikasi.getStringExtra("EMAILPUNYA"));
        ImprovmentVerifikasiActivity screen = Robolectric.buildActivity(ImprovmentVerifikasiActivity.class, verifikasi).setup().get();
        assertEquals("Penjadwalan ulang inspeksi trafo", ((TextView) screen.findViewById(R.id.txtStatus)).getText().toString());
        screen.findViewById(R.id.btnApprove).performClick();
        Intent back = waitForStart();
        assertEquals("Sukses Verifikasi Improvement", ShadowToast.getTextOfLatestToast());
        assertEquals("budi@opi.example", back.getStringExtra("EMAIL"));
        list = open(back);
        assertEquals("Approval", text(Backend.row(list, position(list, "1")), R.id.txtStatusDeskrip));
    }

    @Test
    public void approvedRowOpensItsCommentsWhereACommentIsPosted() throws Exception {
        ListView list = open(as("budi@opi.example"));
        Backend.click(list, position(list, "2"));
        Intent komentar = Backend.nextStarted();
        assertEquals(ImprovmentCommentActivity.class.getName(), komentar.getComponent().getClassName());
        assertEquals("rina@opi.example", komentar.getStringExtra("MAIL"));
        ImprovmentCommentActivity screen = Robolectric.buildActivity(ImprovmentCommentActivity.class, komentar).setup().get();
        assertEquals("Checklist digital untuk patroli jaringan", ((TextView) screen.findViewById(R.id.txtImprov)).getText().toString());
        final ListView komentarList = (ListView) screen.findViewById(R.id.listKomentar);
        Backend.waitUntil(() -> komentarList.getAdapter() != null);
        final int before = komentarList.getAdapter().getCount();
        assertEquals("Andi Wijaya : Bagus, lanjutkan", text(Backend.row(komentarList, 0), R.id.txtContent));

        ((EditText) screen.findViewById(R.id.txtKomentar)).setText("Mantap, kami coba di Sektor");
        screen.findViewById(R.id.btnKirim).performClick();
        Backend.waitUntil(() -> komentarList.getAdapter().getCount() == before + 1);
        assertEquals("Sukses Kirim Komentar", ShadowToast.getTextOfLatestToast());
        assertEquals("Budi Santoso : Mantap, kami coba di Sektor", text(Backend.row(komentarList, before), R.id.txtContent));
    }

    @Test
    public void menuOpensTheFormAndAPostedImprovementWaits() throws Exception {
        ImprovmentActivity activity = Robolectric.buildActivity(ImprovmentActivity.class, as("dewi@opi.example")).setup().get();
        Backend.waitForDialog();
        shadowOf(activity).clickMenuItem(R.id.action_improv);
        Intent form = Backend.nextStarted();
        assertEquals(ImprovmentUpdateActivity.class.getName(), form.getComponent().getClassName());
        ImprovmentUpdateActivity screen = Robolectric.buildActivity(ImprovmentUpdateActivity.class, form).setup().get();

        screen.findViewById(R.id.btnSimpan).performClick();
        assertEquals("Improvement Belum Diisi", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.txtImprov)).setText("Jadwal piket digital");
        screen.findViewById(R.id.btnSimpan).performClick();
        assertEquals("Output Belum Diisi", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.nextStarted());

        ((EditText) screen.findViewById(R.id.txtOutput)).setText("Serah terima lebih cepat");
        screen.findViewById(R.id.btnSimpan).performClick();
        ListView list = open(waitForStart());
        View row = Backend.row(list, 0);
        assertEquals("Jadwal piket digital", text(row, R.id.txtStatus));
        assertEquals("Dewi Lestari", text(row, R.id.txtNama));
        assertEquals("Waiting Approval", text(row, R.id.txtStatusDeskrip));
    }
}
