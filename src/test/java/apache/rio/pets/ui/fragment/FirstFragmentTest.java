/*
 * Tests FirstFragment inside a MainActivity. The dog and cat tabs move with the pager and show the
 * selected style. A press on a pet recorder plays a dog or cat clip. The owner recorder asks for
 * login, then offers VIP, then plays a clip from sound/. Setup records every media source, so a
 * test can tell which asset played. Login and VIP are granted by writing SharedPreferences flags
 * and posting d_2 on EventBus.
 */
package apache.rio.pets.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.Idle;
import apache.rio.pets.R;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.VipActivity;
import app.lib.base.util.SpUtils;
import b.a.d.k.d0.d_2;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {
    /**
     * Every source ShadowMediaPlayer is asked about, in order; an empty list means nothing played.
     */
    final List<DataSource> played = new ArrayList<>();
    MainActivity activity;
    FirstFragment fragment;

    @Before
    public void start() {
        // Clips arrive as asset file descriptors, so each becomes a string holding its start
        // offset, and that offset is what assertLastClipIsOneOf compares.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // The 300 ms duration is why the dog test advances 300 ms to reach the completion
            // toast.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup, so the fragment and its pager are in place.
        Idle.forMillis(0);
        // Takes the first fragment the manager holds as FirstFragment; the cast fails if it is
        // another type.
        fragment = (FirstFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Asserts that the last clip played is one of the assets prefix1.mp3 … prefix{count}.mp3. */
    void assertLastClipIsOneOf(String prefix, int count) throws IOException {
        // Throws IndexOutOfBoundsException if nothing has played.
        DataSource last = played.get(played.size() - 1);
        for (int n = 1; n <= count; n++) {
            // Opens each candidate to learn its offset and builds a source the same way setup did;
            // for example, prefix dogSound/dog_ with count 15 tries dog_1.mp3 through dog_15.mp3.
            try (AssetFileDescriptor clip = activity.getAssets().openFd(prefix + n + ".mp3")) {
                if (last.equals(DataSource.toDataSource("asset@" + clip.getStartOffset()))) {
                    return;
                }
            }
        }
        throw new AssertionError("not a " + prefix + " clip");
    }

    static void press(View recorder) {
        // Holding for 1500 ms of looper time between down and up lets work delayed from the press
        // run while the finger is still down.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Idle.forMillis(1500);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs what the release posted, because tests inspect played right after press returns.
        Idle.forMillis(0);
    }

    View recorder(int page, int id) {
        // Relies on the pager's child index matching the page index.
        return fragment.moretabViewPager.getChildAt(page).findViewById(id);
    }

    TextView tab(int position) {
        return (TextView) ((ViewGroup) fragment.moretabIndicator.getChildAt(0)).getChildAt(position);
    }

    void assertSelected(int position) {
        // scaledDensity turns sp into px, the unit used by a.apply; selected tabs are 19.6 sp and
        // the others 14 sp, so at scaledDensity 1 that is 19.6 px and 14 px.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // Checks both tabs, so exactly the tab at position has the selected colour and size.
        for (int i = 0; i < 2; i++) {
            assertEquals(activity.getColor(i == position ? R.color.indicator_text_color
                    : R.color.indicator_text_unselect_color), tab(i).getCurrentTextColor());
            assertEquals((i == position ? 19.6f : 14f) * sp, tab(i).getTextSize(), 0.01f);
        }
        assertEquals(position, fragment.moretabViewPager.getCurrentItem());
    }

    void store(String key) {
        // commit writes synchronously, so the flag is stored before d_2 is posted and reaches the
        // fragment.
        activity.getSharedPreferences(SpUtils.FILE_NAME, 0).edit().putBoolean(key, true).commit();
        EventBus.getDefault().post(new d_2());
    }

    @Test
    public void tabsAndPagesMoveTogether() {
        assertEquals("狗狗沟通", tab(0).getText().toString());
        assertEquals("猫咪沟通", tab(1).getText().toString());
        assertSelected(0);
        // A tab click moves the pager, and setting the pager restyles the tabs: both directions of
        // c_2.
        tab(1).performClick();
        assertSelected(1);
        fragment.moretabViewPager.setCurrentItem(0);
        assertSelected(0);
    }

    @Test
    public void dogPageRecordsThenPlaysADogClip() throws IOException {
        // The pet recorder on page 0 plays one of 15 dog clips; 300 ms later the clip ends and the
        // completion toast appears.
        press(recorder(0, R.id.record_play_pet));
        assertLastClipIsOneOf("dogSound/dog_", 15);
        Idle.forMillis(300);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catPageRecordsThenPlaysACatClip() throws IOException {
        press(recorder(1, R.id.record_play_pet));
        assertLastClipIsOneOf("catSound/cat_", 15);
    }

    @Test
    public void ownerRecorderAsksForLoginThenOffersVipThenRecords() throws IOException {
        // Without the login flag, a press only shows the login toast.
        press(fragment.firstTabManRecorder);
        assertEquals("请登录后再体验", ShadowToast.getTextOfLatestToast());
        assertTrue(played.isEmpty());

        store(BaseFragment.KEY_LOGIN);
        // Logged in but not VIP: the press opens the VIP dialog; the positive button starts
        // VipActivity, and the negative one just closes it.
        press(fragment.firstTabManRecorder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("超级会员开通", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.forMillis(0);
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        press(fragment.firstTabManRecorder);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Idle.forMillis(0);
        assertFalse(dialog.isShowing());
        assertTrue(played.isEmpty());

        // With both flags, the press plays one of 13 clips, the range randomInRange(1, 13) draws
        // from.
        store(BaseFragment.KEY_VIP);
        press(fragment.firstTabManRecorder);
        assertLastClipIsOneOf("sound/", 13);
    }

    @Test
    public void vipEventReachesBothOwnerRecordersUntilTheViewIsDestroyed() throws IOException {
        store(BaseFragment.KEY_LOGIN);
        store(BaseFragment.KEY_VIP);
        // Each page has its own owner recorder; two clips played shows that both saw the VIP
        // event.
        press(recorder(0, R.id.record_play_man));
        press(recorder(1, R.id.record_play_man));
        assertEquals(2, played.size());
        assertLastClipIsOneOf("sound/", 13);

        // commitNow removes the fragment synchronously, destroying its view, and it must be
        // unregistered from EventBus by then.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void randomInRangeGivesEachValueFromMinToMax() throws Exception {
        // setAccessible lets the test call the method whatever its access.
        Method random = FirstFragment.class.getDeclaredMethod("randomInRange", int.class, int.class);
        random.setAccessible(true);
        TreeSet<Object> seen = new TreeSet<>();
        // 1000 draws over 13 values miss one only with a chance of about 13 × (12/13)^1000, near
        // e^-77, so all 13 appearing shows that both ends are included.
        for (int i = 0; i < 1000; i++) {
            // invoke boxes the result, so the set holds Integers and first and last compare as
            // objects.
            seen.add(random.invoke(fragment, 1, 13));
        }
        assertEquals(13, seen.size());
        assertEquals(1, seen.first());
        assertEquals(13, seen.last());
    }
}
