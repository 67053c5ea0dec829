/*
 * Drives the learning screen's statistics dialog and the zooming image view under Robolectric,
 * idling the main looper by hand after each UI step. The dialog tests start a session through the
 * BYLearnController singleton and record answers on it. They then show the dialog on a built
 * BYLearningActivity and read its text views and the statistics rows stored for upload. The image
 * view test feeds hand-built MotionEvents straight to onTouchEvent. It then reads the scale and
 * translation that onDraw applies, through a canvas that only records those calls.
 */
package com.meltavex.meltavex2.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.logical.learnmethod.BYLearnController;
import com.meltavex.meltavex2.model.BYLearnSession;
import com.meltavex.meltavex2.ui.BYLearningActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learn-session statistics dialog on the learning screen, and the zooming image view.
 */
@RunWith(RobolectricTestRunner.class)
public class BYStatisticsDialogAndImageViewTest {

    /**
     * The six box count views in box order, so BOXES[i] is box i + 1 in the loop that checks
     * counts and selection.
     */
    private static final int[] BOXES = {R.id.dialog_online_statistics_box1, R.id.dialog_online_statistics_box2,
            R.id.dialog_online_statistics_box3, R.id.dialog_online_statistics_box4, R.id.dialog_online_statistics_box5,
            R.id.dialog_online_statistics_box6};

    private Application app;

    @Before
    public void freshDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is reached through reflection and set to null on the class, since it is
        // static, so a test does not start with the data manager an earlier test left there.
        Field dataManager = MeltaVex2.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work such as a fragment
        // transaction or a click handler has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The session is handed over before show, and the idle lets the fragment transaction run so
     * getDialog() returns the built dialog; the same dialog is returned for chaining.
     */
    private static BYOnlineStatisticsDialog show(BYLearningActivity activity, BYLearnSession session, BYOnlineStatisticsDialog dialog) {
        dialog.setSession(session);
        dialog.show(activity.getSupportFragmentManager(), "statistics");
        idle();
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The statistics rows the synchronisation uploads (BYLearnSessionStatisticUploader reads every row). */
    private static List<Map<String, Object>> statisticsForUpload() {
        // The condition 1 = 1 holds for every row, so this returns the whole
        // by_learn_session_statistic table.
        return MeltaVex2.dataManager().getSyncTableDAO().loadRows("by_learn_session_statistic", "1 = 1");
    }

    @Test
    public void dialogShowsTheSessionsResultsAndBoxesAndStoresTheVoteForUpload() {
        BYLearningActivity activity = Robolectric.buildActivity(BYLearningActivity.class).setup().get();
        // Random mode with six starting box counts, one per box; the three answers below lead to
        // the counts and the box selection asserted further down.
        BYLearnSession session = BYLearnController.getInstance().startLearning(BYLearnController.RANDOM_MODE, 2, new int[]{5, 4, 3, 2, 1, 0});
        session.answered(true, 3);
        session.answered(true, 3);
        session.answered(false, 1);
        BYOnlineStatisticsDialog fragment = BYOnlineStatisticsDialog.newInstance(false, true, true, R.string.app_name);
        // A second dialog made before this one shows keeps its flags to itself.
        BYOnlineStatisticsDialog.newInstance(true, false, false, R.string.app_name);
        show(activity, session, fragment);
        Dialog dialog = fragment.getDialog();

        assertEquals("3", text(dialog, R.id.dialog_online_statistics_seen));
        assertEquals("2", text(dialog, R.id.dialog_online_statistics_right));
        assertEquals("1", text(dialog, R.id.dialog_online_statistics_wrong));
        // 2 right of 3 seen is 66.67 %, shown as 66, so the percentage is cut off rather than
        // rounded.
        assertEquals("66 %", text(dialog, R.id.dialog_online_statistics_progress));
        // The duration is an hh:mm:ss clock; the pattern allows at most nine seconds between
        // starting the session and this check.
        assertTrue(text(dialog, R.id.dialog_online_statistics_duration).matches("00:00:0\\d"));
        String[] cards = {"6", "1", "5", "2", "1", "0"};
        for (int box = 0; box < 6; box++) {
            assertEquals(cards[box], text(dialog, BOXES[box]));
            // Only the second box, index 1, is expected to be selected; the message names the
            // failing box.
            assertEquals("box " + (box + 1), box == 1, dialog.findViewById(BOXES[box]).isSelected());
        }
        assertEquals(app.getString(R.string.repeat), text(dialog, R.id.dialog_online_statistics_repeat_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_online_statistics_repeat_text).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.voting_view).getVisibility());
        // The fragment is not cancelable, so a back press or an outside touch does not close it.
        assertFalse(fragment.isCancelable());

        // Each click is followed by an idle so its handler and any posted work finish before the
        // next click or the database read.
        dialog.findViewById(R.id.voting_positive).performClick();
        idle();
        dialog.findViewById(R.id.voting_very_bad).performClick();
        idle();

        List<Map<String, Object>> statistics = statisticsForUpload();
        // The two clicks together leave a single statistics row, holding rating 4 with the
        // session's id and learn method.
        assertEquals(1, statistics.size());
        assertEquals(session.getLearnSessionId(), statistics.get(0).get("learn_session_id"));
        assertEquals(4L, statistics.get(0).get("rating"));
        assertEquals((long) BYLearnController.RANDOM_MODE, statistics.get(0).get("learn_method"));
        // Outside exam mode the dialog stays open after the vote.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aVoteInAnExamEndsTheExamClosesTheDialogAndOffersTheRepeat() throws InterruptedException {
        BYLearningActivity activity = Robolectric.buildActivity(BYLearningActivity.class).setup().get();
        // An exam session with two cards in the first box and one answer recorded before the
        // dialog shows.
        BYLearnSession session = BYLearnController.getInstance().startLearning(BYLearnController.EXAM_MODE, 1, new int[]{2, 0, 0, 0, 0, 0});
        session.answered(true, 2);
        // Snapshot of the live threads before the dialog shows, so the timer thread it starts can
        // be told apart from threads that already existed.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        BYOnlineStatisticsDialog fragment = show(activity, session, BYOnlineStatisticsDialog.newInstance(false, true, true, R.string.app_name));
        // java.util.Timer names its thread Timer-N by default; the first such thread not in the
        // snapshot is taken as the dialog's duration timer, and get() fails the test if there is
        // none.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !threads.contains(thread)).findFirst().get();

        fragment.getDialog().findViewById(R.id.voting_very_bad).performClick();
        idle();
        // The closed dialog's duration timer ends its thread.
        timer.join(5000);
        // The join above waits at most five seconds, so a timer that never stops fails here
        // instead of hanging the test.
        assertFalse(timer.isAlive());

        // The very bad vote is stored as rating 1 under the exam method.
        assertEquals(1L, statisticsForUpload().get(0).get("rating"));
        assertEquals((long) BYLearnController.EXAM_MODE, statisticsForUpload().get(0).get("learn_method"));
        // After the vote the fragment is removed, exam mode is off and the newest dialog is the
        // repeat offer.
        assertFalse(fragment.isAdded());
        assertFalse(BYLearnController.getInstance().isExamMode());
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(repeat.isShowing());
        // Confirming the repeat offer finishes the learning activity.
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Records where the view draws its image: the translation in screen pixels, then the scale. */
    private static final class RecordingCanvas extends Canvas {
        /**
         * Each field keeps only the arguments of the latest call, so after onDraw it holds the
         * last translate and scale; scale stores sx alone and drops the y factor.
         */
        float translationX;
        float translationY;
        float scale;

        RecordingCanvas() {
            // A canvas needs a backing bitmap, and one pixel is enough because the overrides below
            // skip super, leaving the canvas matrix unchanged.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            // No call to super: the values are kept and the canvas is not moved.
            translationX = dx;
            translationY = dy;
        }

        @Override
        public void scale(float sx, float sy) {
            scale = sx;
        }
    }

    private static RecordingCanvas draw(BYImageView view) {
        RecordingCanvas canvas = new RecordingCanvas();
        // onDraw is called directly, without layout or a window, to read the transform it applies
        // for the current zoom and pan.
        view.onDraw(canvas);
        return canvas;
    }

    /**
     * Builds a touchscreen event from x, y pairs, one finger pointer per pair, with ids 0, 1, … in
     * order; for example 10, 20, 30, 40 gives two pointers at (10, 20) and (30, 40).
     */
    private static MotionEvent touch(long downTime, long time, int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta state, button state and edge flags are 0, x and y precision are 1, device id 0 and
        // flags 0.
        return MotionEvent.obtain(downTime, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers on the horizontal middle line of the frame move from span apart to toSpan apart. */
    private static void pinch(BYImageView view, Rect frame, float span, float toSpan) {
        // Moves the clock on a second so this gesture's times start well after the last gesture's.
        SystemClock.sleep(1000);
        long down = SystemClock.uptimeMillis();
        float x = frame.width() / 2f;
        float y = frame.height() / 2f;
        view.onTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x - span / 2, y));
        // Pointer index 1 shifted into the action's pointer index bits marks the second finger as
        // the one going down here and up at the end.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.onTouchEvent(touch(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | pointer, x - span / 2, y, x + span / 2, y));
        float now = span;
        // Ten moves 10 ms apart change the span evenly; from 180 to 300 it grows by 12 per step,
        // 192, 204, …, 300 at step 10.
        for (int step = 1; step <= 10; step++) {
            now = span + (toSpan - span) * step / 10;
            view.onTouchEvent(touch(down, down + 10 + 10 * step, MotionEvent.ACTION_MOVE, x - now / 2, y, x + now / 2, y));
        }
        // The second finger lifts at the final span, then the first finger ends the gesture alone.
        view.onTouchEvent(touch(down, down + 130, MotionEvent.ACTION_POINTER_UP | pointer, x - now / 2, y, x + now / 2, y));
        view.onTouchEvent(touch(down, down + 140, MotionEvent.ACTION_UP, x - now / 2, y));
    }

    private static void drag(BYImageView view, float x, float y, float toX, float toY) {
        SystemClock.sleep(1000);
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x, y));
        // One move at the midpoint before the end point, so the drag arrives in two equal steps.
        view.onTouchEvent(touch(down, down + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2));
        view.onTouchEvent(touch(down, down + 100, MotionEvent.ACTION_MOVE, toX, toY));
        view.onTouchEvent(touch(down, down + 150, MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void imageViewShowsAFileFittedThenZoomsAndPansWithinBoundsAndATapFinishes() throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        // A blank 200 by 100 PNG in the cache directory, loaded back below as a Drawable from its
        // path.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        BYImageView view = new BYImageView(app);
        new LinearLayout(app).addView(view);
        view.setDrawable(Drawable.createFromPath(file.getPath()));
        Rect frame = new Rect();
        // The expected values below are worked from this frame's size.
        view.getWindowVisibleDisplayFrame(frame);
        float width = frame.width();
        float height = frame.height();

        // Fitted to the frame and centred.
        float fit = Math.min(Math.min(width / 200, height / 100), 5);
        // The fit is the smaller frame-to-image ratio, capped at 5; for a 480 by 800 frame it is
        // min(2.4, 8, 5) = 2.4, giving translation x = 0 and y = (800 - 240) / 2 = 280.
        RecordingCanvas fitted = draw(view);
        assertEquals(fit, fitted.scale, 1e-4);
        assertEquals((width - 200 * fit) / 2, fitted.translationX, 0.5);
        assertEquals((height - 100 * fit) / 2, fitted.translationY, 0.5);

        // Pinching apart zooms in, up to ten times.
        pinch(view, frame, 180, 300);
        // The pinch from 180 to 300 multiplies the span by 300/180, about 1.67, while the check
        // only asks for more than 1.3 times the fit.
        assertTrue(draw(view).scale > fit * 1.3);
        // Eight more pinches push past ten times, so the scale must sit exactly at the cap of 10.
        for (int i = 0; i < 8; i++) {
            pinch(view, frame, 180, 300);
        }
        assertEquals(10, draw(view).scale, 1e-4);

        // Dragging stops where the image's edge meets the frame's edge.
        for (int i = 0; i < 20; i++) {
            // Twenty drags toward the bottom right move the image as far as it goes, so its left
            // and top edges end on the frame's and the translation is 0, 0.
            drag(view, 10, 10, width - 10, height - 10);
        }
        RecordingCanvas topLeft = draw(view);
        assertEquals(0, topLeft.translationX, 0.01);
        assertEquals(0, topLeft.translationY, 0.01);
        for (int i = 0; i < 20; i++) {
            drag(view, width - 10, height - 10, 10, 10);
        }
        RecordingCanvas bottomRight = draw(view);
        // At scale 10 the image is 2000 by 1000 pixels, so its right and bottom edges meet the
        // frame's at translation width - 2000 and height - 1000.
        assertEquals(width - 2000, bottomRight.translationX, 0.01);
        assertEquals(height - 1000, bottomRight.translationY, 0.01);

        // Pinching together zooms out no further than the fit, which is centred again.
        for (int i = 0; i < 12; i++) {
            // Twelve inward pinches undo more than the nine outward ones, so the scale must be
            // held at the fit.
            pinch(view, frame, 300, 180);
        }
        RecordingCanvas zoomedOut = draw(view);
        assertEquals(fit, zoomedOut.scale, 1e-4);
        // Only the vertical centring is checked after zooming out.
        assertEquals((height - 100 * fit) / 2, zoomedOut.translationY, 0.5);

        // A tap calls the finish handlers.
        boolean[] finished = {false};
        view.registerFinishHandler(() -> finished[0] = true);
        SystemClock.sleep(1000);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, after a second's pause, form the tap.
        view.onTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(touch(down, down + 50, MotionEvent.ACTION_UP, 100, 100));
        assertTrue(finished[0]);
    }
}
