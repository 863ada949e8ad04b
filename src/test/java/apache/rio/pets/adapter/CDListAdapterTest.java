/*
 * Checks CDListAdapter's play flow in a real RecyclerView. Tapping the second row starts its clip,
 * marks the bean as playing, lists it in the adapter's playing list and shows the playing state
 * text. Once the 500 ms clip ends, the bean, the list and the text are all reset.
 */
package apache.rio.pets.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import apache.rio.pets.Idle;
import apache.rio.pets.R;
import apache.rio.pets.bean.VoiceBean;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CDListAdapterTest {

    @Test
    public void tapPlaysTheRowsVoiceAndItsEndResetsTheRow() {
        // Every source reports a 500 ms duration, so advancing 600 ms later passes the end of the
        // clip and fires completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceBean dog = new VoiceBean("狗狗", "dogSound/dog_1.mp3");
        CDListAdapter adapter = new CDListAdapter(activity,
                Arrays.asList(new VoiceBean("猫咪", "catSound/cat_1.mp3"), dog));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lays the list out, so that the rows exist as children before the click.
        Idle.forMillis(0);

        // Child 1 is the dog row, because the list lays out from position 0.
        list.getChildAt(1).performClick();
        Idle.forMillis(0);
        assertTrue(dog.isPlaying());
        assertEquals(Arrays.asList(dog), CDListAdapter.getPlayingList(adapter));
        assertEquals("播放中", state(list));

        // 600 ms is more than the 500 ms duration, so completion has run by now.
        Idle.forMillis(600);
        assertFalse(dog.isPlaying());
        assertTrue(CDListAdapter.getPlayingList(adapter).isEmpty());
        assertEquals("", state(list));
    }

    /**
     * Reads the state label of the second row, the one that was tapped.
     */
    static String state(RecyclerView list) {
        return ((TextView) list.getChildAt(1).findViewById(R.id.tv_voice_state)).getText().toString();
    }
}
