package com.welmetra.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Toast;

import com.welmetra.opi.gauge.SpeedometerGauge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KinerjaTest {

    /** What a gauge drew: its texts, and the colours of its arcs in order. */
    static class Drawn {
        final List<String> texts = new ArrayList<>();
        final List<Integer> arcColors = new ArrayList<>();
    }

    static Drawn draw(SpeedometerGauge gauge) {
        final Drawn drawn = new Drawn();
        gauge.layout(0, 0, 600, 400);
        gauge.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.texts.add(text);
            }

            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                drawn.arcColors.add(paint.getColor());
            }
        });
        return drawn;
    }

    static <T extends android.app.Activity> T loaded(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Backend.waitForDialog();
        return activity;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void kinerja1ShowsSixGaugesFromRowsOneToSix() throws Exception {
        KinerjaActivity a = loaded(KinerjaActivity.class);
        assertEquals("EFEKTIFITAS PRODUK DAN PROSES", a.getTitle().toString());
        assertEquals(100, a.EAFmax, 0);
        assertEquals(85.2, a.EAFcapai, 0);
        assertEquals("EFOR : 2.5 %, Target : 4 %", a.EFORlabel);
        assertEquals(0.8, a.SDOFcapai, 0);
        assertEquals(112, a.Ratiocapai, 0);
        Drawn eaf = draw((SpeedometerGauge) a.findViewById(R.id.speedometerEAF));
        assertTrue(eaf.texts.containsAll(Arrays.asList("0", "50", "100", "EAF : 85.2 %, Target : 90 %")));
        // polaris 0: low is bad; polaris 1 (EFOR): low is good
        assertEquals(Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN), eaf.arcColors);
        assertEquals(Arrays.asList(Color.GREEN, Color.YELLOW, Color.RED),
                draw((SpeedometerGauge) a.findViewById(R.id.speedometerEFOR)).arcColors);
    }

    @Test
    public void kinerja2ShowsFourGaugesFromRowsSevenToTen() throws Exception {
        KinerjaActivity2 a = loaded(KinerjaActivity2.class);
        assertEquals("PRESPEKTIF SDM", a.getTitle().toString());
        assertEquals(72, a.EFORcapai, 0);
        assertEquals(50, a.SDOFmax, 0);
        assertEquals("Kehadiran  96.5 %, Target : 95 %", a.EAFlabel);
        assertTrue(draw((SpeedometerGauge) a.findViewById(R.id.speedometerSOF)).texts
                .contains("Kecelakaan Kerja : 0 kasus, Target : 1 kasus"));
    }

    @Test
    public void kinerja3ShowsThreeGaugesFromRowsTwelveToFourteen() throws Exception {
        KinerjaActivity3 a = loaded(KinerjaActivity3.class);
        assertEquals("KEUANGAN DAN PASAR", a.getTitle().toString());
        assertEquals(88, a.EFORcapai, 0);
        assertEquals(104, a.SDOFcapai, 0);
        assertTrue(draw((SpeedometerGauge) a.findViewById(R.id.speedometerEAF)).texts
                .contains("Penyerapan Anggaran : 67 %, Target : 90 %"));
    }

    @Test
    public void kinerja4ShowsSixGaugesFromRowsFifteenToTwenty() throws Exception {
        KinerjaActivity4 a = loaded(KinerjaActivity4.class);
        assertEquals("KEPEMIMPINAN", a.getTitle().toString());
        assertEquals(14, a.EFORcapai, 0);
        assertEquals(4, a.SOFcapai, 0);
        assertEquals(0.5, a.Ratiostep, 0);
        assertTrue(draw((SpeedometerGauge) a.findViewById(R.id.speedometerRatio)).texts
                .contains("Penilaian 360 : 4.2 skor, Target : 4 skor"));
    }

    @Test
    public void bobotShowsTheTotal() throws Exception {
        KinerjaBobotActivity a = loaded(KinerjaBobotActivity.class);
        assertEquals("TOTAL NILAI KESELURUHAN", a.getTitle().toString());
        Drawn total = draw((SpeedometerGauge) a.findViewById(R.id.speedometerTotal));
        assertTrue(total.texts.containsAll(Arrays.asList("0", "90", "100", "Total Nilai = 87.5")));
    }

    @Test
    public void unreachableBackendToastsServerDisconnectThenServerGagal() throws Exception {
        for (Class<? extends android.app.Activity> screen : Arrays.asList(KinerjaActivity.class, KinerjaActivity2.class,
                KinerjaActivity3.class, KinerjaActivity4.class, KinerjaBobotActivity.class)) {
            ShadowToast.reset();
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen);
            Field url = screen.getDeclaredField("urlKinerja");
            url.setAccessible(true);
            url.set(controller.get(), "http://offline.invalid/acp/api/kinerja.php");
            controller.setup();
            Backend.waitForDialog();
            assertTrue(screen.getName(), ShadowToast.showedToast("Server Disconnect "));
            assertEquals(screen.getName(), "Server Gagal ", ShadowToast.getTextOfLatestToast());
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
    }

    @Test
    public void tickLabelsComeFromTheConverterAtEachStepUpToTheMax() {
        SpeedometerGauge gauge = new SpeedometerGauge(RuntimeEnvironment.getApplication());
        gauge.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });
        gauge.setMaxSpeed(2);
        gauge.setMajorTickStep(0.5);
        gauge.setUnitsText("units");
        assertEquals(Arrays.asList("0", "1", "1", "2", "2", "units"), draw(gauge).texts);
    }

    @Test
    public void gaugeWithoutItsRowDrawsOnlyItsUnitsText() {
        SpeedometerGauge gauge = new SpeedometerGauge(RuntimeEnvironment.getApplication());
        gauge.setMaxSpeed(0);
        gauge.setMajorTickStep(0);
        gauge.setSpeed(0);
        gauge.setUnitsText("");
        gauge.addColoredRange(0, 0, Color.RED);
        Drawn drawn = draw(gauge);
        assertEquals(Arrays.asList(""), drawn.texts);
        assertTrue(drawn.arcColors.isEmpty());
    }
}
