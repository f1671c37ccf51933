/*
 * Drives the track screen (MyPathActivity) and MovingPathViewModel against the in-memory backend.
 * The checks are that a day's positions are drawn in time order as one polyline with a start
 * marker and an end marker, that a past day is written to the Room store only after it is shown
 * and is read from the store afterwards, and that today, empty days and refused queries are never
 * stored. The helpers day, offMain, stored and load turn dates into the store's key, run Room
 * queries off the main thread and wait for the view model's LiveData to be filled.
 */
package com.smart.bluelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.smart.bluelocation.data.AppDatabase;
import com.smart.bluelocation.data.entity.LatlngPoint;
import com.smart.bluelocation.net.req.AddLocaitonReq;
import com.smart.bluelocation.testing.AppTest;
import com.smart.bluelocation.ui.activity.location.MyPathActivity;
import com.smart.bluelocation.ui.viewmodel.MovingPathViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TrackTest extends AppTest {

    /**
     * Gives the yyyy-MM-dd key used by the store and by the server queries. Calendar.MONTH counts
     * from 0, so MONTH 2 with DATE 5 is written as "-03-05" after the year.
     */
    private static String day(Calendar c) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    private static Calendar yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c;
    }

    private static void addLocation(String lat, String lon) {
        assertTrue(api().addLocation(new AddLocaitonReq("addr", lat, lon)).isSuccess());
    }

    // Room refuses the main thread; the test runs on it
    private static <T> T offMain(Supplier<T> work) throws Exception {
        // supplyAsync runs the work on the common fork-join pool, and get() blocks the test until
        // it ends. A failure inside the work comes back as an ExecutionException.
        return CompletableFuture.supplyAsync(work).get();
    }

    private List<LatlngPoint> stored(String user, String date) {
        try {
            return offMain(() -> AppDatabase.getDatabase(app).latlngPointDao().findList(user, date));
        } catch (Exception e) {
            // A failing query fails the test rather than reading as an empty day, so the isEmpty
            // checks cannot pass by accident.
            throw new AssertionError(e);
        }
    }

    private static List<String> load(MovingPathViewModel vm, String user, Calendar c) {
        // points is cleared first so that idleUntil waits for this call's answer; a value left by
        // the previous load would end the wait at once. Only null is waited out, so an empty list
        // still counts as done.
        vm.points.setValue(null);
        vm.getPointsByDate(user, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        idleUntil(() -> vm.points.getValue() != null);
        List<String> out = new ArrayList<>();
        for (LatlngPoint p : vm.points.getValue()) {
            // Each point becomes "lat,lng", for example "30.1,120.1", so whole tracks compare as
            // string lists.
            out.add(p.lat + "," + p.lng);
        }
        return out;
    }

    // From the home tab, an empty today gets the prompt; a past day picked in the date picker is drawn
    // in time order, from the server and, opened again, from the store
    @Test
    public void myTrackEmptyTodayThenPickedDayFromServerThenStore() {
        String me = registerUser();
        Calendar past = yesterday();
        // past is two days before today.
        past.add(Calendar.DATE, -1);
        for (int i = 1; i <= 3; i++) {
            // HOUR_OF_DAY becomes 8, 12 and 16 for i = 1, 2 and 3, so all three positions fall on
            // one day in the order 31.1, 31.2, 31.3. The server answers newest first, so the
            // ascending line expected below means the screen must reorder what it gets.
            past.set(Calendar.HOUR_OF_DAY, 4 * i + 4);
            server.addLocation(me, past.getTime(), "31." + i, "121." + i);
        }
        MainActivity main = startSignedIn(me);
        SupportSQLiteDatabase store = AppDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        // The first pass fetches the day from the server. The second pass must draw the same track
        // after the first pass has written the day to the store.
        for (int open = 0; open < 2; open++) {
            // the store is held until the track is drawn, so the screen always draws before the store is written
            store.beginTransaction();
            click(main.findViewById(R.id.iv_my_path));
            MyPathActivity path = startNext(MyPathActivity.class);
            String today = day(Calendar.getInstance());
            assertEquals("选择时间：" + today, ((TextView) path.findViewById(R.id.tv_select_data)).getText().toString());
            // The no-positions prompt appears only after today's query returns, so the wait is for
            // a dialog that holds dialog_prompt, not for just any dialog.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.dialog_prompt) != null);
            assertTrue(text(dialog(), R.id.dialog_prompt).startsWith("您选择的日期" + today + "没有位置信息"));

            click(path.findViewById(R.id.ll_select_data));
            DatePickerDialog picker = (DatePickerDialog) dialog();
            // DatePickerDialog also counts months from 0, so Calendar.MONTH is passed unchanged.
            picker.updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DATE));
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            BaiduMap map = map(path);
            // Two markers (start and end, ordered by z index in overlays) show that the track is
            // drawn. get(0) below expects a single polyline.
            idleUntil(() -> overlays(map, Marker.class).size() == 2);
            List<String> line = new ArrayList<>();
            for (LatLng p : overlays(map, Polyline.class).get(0).getPoints()) {
                line.add(pos(p));
            }
            assertEquals(List.of("31.1,121.1", "31.2,121.2", "31.3,121.3"), line);
            List<Marker> markers = overlays(map, Marker.class);
            assertEquals("31.1,121.1", pos(markers.get(0).getPosition()));
            assertEquals("31.3,121.3", pos(markers.get(1).getPosition()));
            // This thread wrote nothing in the held transaction. Ending it lets the screen's write
            // go through, and the next line waits until all three points are stored.
            store.endTransaction();
            idleUntil(() -> stored(me, day(past)).size() == 3);
            // The second pass starts again from the home tab.
            click(path.findViewById(R.id.iv_back));
        }
    }

    // getPointsByDate stores a fetched past day and reads it first, never stores today, empties on failure
    @Test
    public void trackRules_pastDayStoredOnce_todayAlwaysFetched_failureAndEmptyGiveEmpty() throws Exception {
        String me = registerUser();
        String stranger = registerUser();
        signIn(stranger);
        addLocation("10.0", "20.0");
        signIn(me);
        MovingPathViewModel vm = new MovingPathViewModel(app);
        Calendar today = Calendar.getInstance();
        Calendar past = yesterday();

        addLocation("30.1", "120.1");
        // Today's single upload is returned from the server but not written to the store.
        assertEquals(List.of("30.1,120.1"), load(vm, me, today));
        assertTrue(stored(me, day(today)).isEmpty());
        addLocation("30.2", "120.2");
        // A second upload shows up at once, so today is fetched every time and never read back
        // from a cache.
        assertEquals(2, load(vm, me, today).size());

        // a past day with positions is fetched once and stored; later loads read the store, not the server
        server.addLocation(me, past.getTime(), "40.0", "116.0");
        assertEquals(List.of("40.0,116.0"), load(vm, me, past));
        // the store is written after the track is shown
        idleUntil(() -> stored(me, day(past)).size() == 1);
        server.addLocation(me, past.getTime(), "41.0", "117.0");
        // The new position exists only on the server. load still returns one point, which shows
        // that the stored day was read.
        assertEquals(List.of("40.0,116.0"), load(vm, me, past));

        // the server answers an empty day: an empty track, nothing stored
        past.add(Calendar.DATE, -1);
        // past is now two days back, and this user uploaded nothing that day.
        assertEquals(List.of(), load(vm, me, past));
        assertTrue(stored(me, day(past)).isEmpty());

        // not a friend: the server refuses, the track is empty and nothing is stored
        assertTrue(!api().queryFriendLocationRecord(stranger, day(today) + " 00:00:00", day(today) + " 23:59:59").isSuccess());
        assertEquals(List.of(), load(vm, stranger, today));
        assertTrue(stored(stranger, day(today)).isEmpty());
    }
}
