/*
 * Drives the picture verification dialog through the SDK's public calls on a Robolectric activity.
 * It covers typing the server's challenge or a wrong answer, the silent check that passes a bound
 * number without a picture, closing the dialog, and calls with showPic false that must show no
 * dialog. Each call's single result is awaited through a Result callback. One test holds the SDK's
 * TaskExecutor with a latch to check that closing the dialog early wins over a result that arrives
 * later.
 */
package com.g.gysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.g.gysdk.carrierauth.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PicVerifyTest extends SdkTestBase {
    /**
     * BOUND is bound with bind() where a test needs it, and UNBOUND never is. PIC is the picture
     * id that server.challenge is asked about.
     */
    private static final String PIC = "pic-1", BOUND = "13812345678", UNBOUND = "13912345678";
    private Activity activity;

    @Before
    public void setUp() {
        initSdk();
        // setup() takes the activity to the resumed state, which is where the SDK opens its
        // dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The dialog, once it shows the server's challenge. */
    private Dialog challengeShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView challenge = dialog.findViewById(R.id.gy_pic_challenge);
        // The challenge text arrives after the dialog opens, so the test waits until it matches
        // the server's value.
        await(() -> challenge.getText().toString().equals(server.challenge(PIC)));
        assertEquals(server.challenge(PIC), challenge.getText().toString());
        return dialog;
    }

    /** Types and confirms the right or a wrong answer; the result, after which the dialog is closed. */
    private GYResponse answer(boolean right, Result r) {
        Dialog dialog = challengeShown();
        ((EditText) dialog.findViewById(R.id.gy_pic_answer)).setText(right ? server.challenge(PIC) : "0000");
        dialog.findViewById(R.id.gy_pic_confirm).performClick();
        GYResponse response = result(r);
        // Whatever the outcome, confirming must dismiss the dialog.
        assertFalse(dialog.isShowing());
        return response;
    }

    private static void assertResult(int code, boolean ok, GYResponse response) {
        assertEquals(code, response.getCode());
        assertEquals(ok, response.isSuccess());
    }

    @Test
    public void picVerifyPassesTheRightAnswerOnly() {
        Result right = new Result(), wrong = new Result();
        // The same picture id is used for both calls, and each call opens its own dialog.
        gy.picVerify(activity, PIC, true, right);
        assertResult(GYManager.MSG.PIC_VERIFY_SUCCESS, true, answer(true, right));
        gy.picVerify(activity, PIC, true, wrong);
        assertFalse(answer(false, wrong).isSuccess());
    }

    @Test
    public void nonSenseVerifyPassesABoundNumberElseTheSolvedPicture() {
        bind(BOUND);
        Result bound = new Result(), pic = new Result();
        // The bound number passes the silent check, so the result comes without a picture.
        gy.nonSenseVerify(BOUND, "t", PIC, activity, true, bound);
        assertResult(GYManager.MSG.NONSENSE_VERIFY_SUCCESS, true, result(bound));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The number has no binding, so the call falls back to the picture, and solving it gives
        // PIC_VERIFY_SUCCESS rather than NONSENSE_VERIFY_SUCCESS.
        gy.nonSenseVerify(UNBOUND, "t", PIC, activity, true, pic);
        assertResult(GYManager.MSG.PIC_VERIFY_SUCCESS, true, answer(true, pic));
    }

    @Test
    public void closingReports10015AndNothingAfter() throws InterruptedException {
        Result closed = new Result(), early = new Result();
        gy.picVerify(activity, PIC, true, closed);
        Dialog dialog = challengeShown();
        dialog.findViewById(R.id.gy_pic_close).performClick();
        assertResult(GYManager.MSG.PIC_VERIFY_CANCEL, false, result(closed));
        assertFalse(dialog.isShowing());
        // closed while the silent check is held back: its later 28001 must not follow the 10015
        bind(BOUND);
        CountDownLatch hold = new CountDownLatch(1), done = new CountDownLatch(1);
        // Occupies the executor with a task that waits on hold, so the silent check queued next
        // cannot run yet.
        TaskExecutor.getInstance().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        gy.nonSenseVerify(BOUND, "t", PIC, activity, true, early);
        // The dialog is closed while the check is still held back.
        ShadowDialog.getLatestDialog().findViewById(R.id.gy_pic_close).performClick();
        assertResult(GYManager.MSG.PIC_VERIFY_CANCEL, false, result(early));
        hold.countDown();
        // After releasing hold, a marker task is queued and awaited. The main looper is then
        // drained so that any result the held-back check posts is delivered before the last
        // assertion.
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the field directly rather than through result(), so a later
        // NONSENSE_VERIFY_SUCCESS would replace the cancel and fail the test.
        assertResult(GYManager.MSG.PIC_VERIFY_CANCEL, false, early.response);
    }

    @Test
    public void withoutShowPicNoDialogOnlyResults() {
        Result ready = new Result(), failed = new Result(), badPhone = new Result();
        gy.picVerify(activity, PIC, false, ready);
        // With showPic false, the picture is only prepared and reported as PIC_READY.
        assertResult(GYManager.MSG.PIC_READY, true, result(ready));
        gy.nonSenseVerify(UNBOUND, "t", PIC, activity, false, failed);
        assertResult(GYManager.MSG.NONSENSE_VERIFY_FAILED, false, result(failed));
        // A five-digit number is refused as VERIFY_PHONE_IS_EMPTY even though showPic is true, and
        // no dialog opens.
        gy.nonSenseVerify("12345", "t", PIC, activity, true, badPhone);
        assertResult(GYManager.MSG.VERIFY_PHONE_IS_EMPTY, false, result(badPhone));
        // Null means no dialog was opened at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
