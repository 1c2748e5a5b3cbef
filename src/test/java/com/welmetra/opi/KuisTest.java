package com.welmetra.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KuisTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    static SoalActivity quiz(String idsoal, String tema, String email) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoalActivity.class);
        intent.putExtra("IDSOAL", idsoal);
        intent.putExtra("TEMA", tema);
        intent.putExtra("FOTO", "foto.jpg");
        intent.putExtra("EMAIL", email);
        SoalActivity activity = Robolectric.buildActivity(SoalActivity.class, intent).setup().get();
        Backend.waitForDialog();
        return activity;
    }

    static String text(SoalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void answer(SoalActivity activity, int radio) {
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
        activity.findViewById(R.id.btnJawab).performClick();
    }

    @Test
    public void quizSumsTheRightAnswersAndSavesTheScore() throws Exception {
        SoalActivity activity = quiz("1", "K3 Listrik", "sari@opi.example");
        assertEquals("K3 Listrik", text(activity, R.id.txtTema));
        assertEquals("Soal Nomor 1", text(activity, R.id.txtno));
        assertEquals("Apa kepanjangan K3?", text(activity, R.id.txtSoal));
        assertEquals("A.  Keselamatan dan Kesehatan Kerja", text(activity, R.id.radioJawabA));

        activity.findViewById(R.id.btnJawab).performClick();
        assertEquals("Jabawan  Belum DIpilih", ShadowToast.getTextOfLatestToast());
        assertEquals("Soal Nomor 1", text(activity, R.id.txtno));

        answer(activity, R.id.radioJawabA); // right, 10
        assertEquals("Alat pelindung untuk kepala adalah", text(activity, R.id.txtSoal));
        answer(activity, R.id.radioJawabA); // wrong
        assertEquals("Finish", ((Button) activity.findViewById(R.id.btnJawab)).getText().toString());
        answer(activity, R.id.radioJawabC); // right, 30
        assertEquals("Point Quiz K3 Listrik 40", ShadowToast.getTextOfLatestToast());

        final Intent[] started = new Intent[1];
        Backend.waitUntil(() -> (started[0] = Backend.nextStarted()) != null);
        assertEquals("Sukses Update Skor", ShadowToast.getTextOfLatestToast());
        assertEquals(KuisActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("sari@opi.example", started[0].getStringExtra("EMAIL"));
    }

    @Test
    public void scoreOfAnUnknownUserIsNotSaved() throws Exception {
        SoalActivity activity = quiz("2", "Budaya Kerja", "tamu@opi.example");
        answer(activity, R.id.radioJawabB);
        answer(activity, R.id.radioJawabD);
        assertEquals("Point Quiz Budaya Kerja 50", ShadowToast.getTextOfLatestToast());
        Backend.waitUntil(() -> "Gagal Update Skor !".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Backend.nextStarted());

        // Finish again sends the same score once more
        ShadowToast.reset();
        activity.findViewById(R.id.btnJawab).performClick();
        assertEquals("Point Quiz Budaya Kerja 50", ShadowToast.getTextOfLatestToast());
        Backend.waitUntil(() -> "Gagal Update Skor !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutServerScoreAndQuizToastTheFailure() throws Exception {
        SoalActivity activity = quiz("2", "Budaya Kerja", "sari@opi.example");
        answer(activity, R.id.radioJawabB);
        Backend.stop();
        try {
            answer(activity, R.id.radioJawabD);
            Backend.waitUntil(() -> "Server Disconnect ".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(Backend.nextStarted());
            quiz("1", "K3 Listrik", "sari@opi.example");
            assertEquals("Server Gagal ", ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void quizListOpensTheTappedQuiz() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuisActivity.class);
        intent.putExtra("FOTO", "foto.jpg");
        intent.putExtra("EMAIL", "rina@opi.example");
        KuisActivity activity = Robolectric.buildActivity(KuisActivity.class, intent).setup().get();
        Backend.waitForDialog();
        ListView list = (ListView) activity.findViewById(R.id.listKuis);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("K3 Listrik", ((TextView) Backend.row(list, 0).findViewById(R.id.txtContent)).getText().toString());

        Backend.click(list, 1);
        Intent soal = Backend.nextStarted();
        assertEquals(SoalActivity.class.getName(), soal.getComponent().getClassName());
        assertEquals("2", soal.getStringExtra("IDSOAL"));
        assertEquals("Budaya Kerja", soal.getStringExtra("TEMA"));
        assertEquals("foto.jpg", soal.getStringExtra("FOTO"));
        assertEquals("rina@opi.example", soal.getStringExtra("EMAIL"));
    }
}
