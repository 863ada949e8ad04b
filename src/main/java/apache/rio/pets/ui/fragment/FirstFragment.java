/*
 * Builds a two-tab pet communication screen in which each tab holds a pet recorder and a person
 * recorder. When a recording finishes, it plays a random MP3 bundled in assets. initView pairs the
 * scroll indicator and ViewPager in a c_2 object fed by TabAdapter, which inflates each page,
 * keeps references to its recorders and gives the person recorders the login and VIP state along
 * with vipListener. A d_2 event received over EventBus on the main thread pushes fresh login and
 * VIP state into both person recorders. vipListener turns a VIP prompt into a confirmation dialog
 * and a login prompt into a message, and the dialog's accept button reaches VipActivity only for a
 * logged-in user.
 */
package apache.rio.pets.ui.fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.R;
import apache.rio.pets.ui.VipActivity;

import b.a.d.k.d0.d_2;

import butterknife.BindView;

import com.common.nicedialog.TipMessageDialog;
import com.common.view.indicator.ScrollIndicatorView;
import com.custom.record.manager.RecordLinearlayout;
import com.custom.record.manager.RecordLinearlayoutEx;

import e.d.a.b.b1;
import e.d.a.b.v0;
import e.h.c.b_2;
import e.h.d.a.c_2;
import e.h.d.a.e.a;
import e.j.a.d.f_2;
import e.j.a.d.g_2;

import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 沟通和互动
 */

public class FirstFragment extends BaseFragment {

    /**
     * Titles are indexed by page position, so index 0 (dog) must line up with tabLayouts[0] and
     * with the dog branch in TabAdapter.a; the array's length is the page count.
     */
    public String[] tabTitles = {"狗狗沟通", "猫咪沟通"};
    public LayoutInflater inflater;
    public int selectedTextColor;
    public int unselectedTextColor;
    @BindView(R.id.moretab_indicator)
    public ScrollIndicatorView moretabIndicator;

    @BindView(R.id.moretab_viewPager)
    public ViewPager moretabViewPager;

    /**
     * Layout per page position: position 0, the dog tab, inflates first_tab_two, and position 1,
     * the cat tab, inflates first_tab_one.
     */
    public int[] tabLayouts = new int[]{R.layout.first_tab_two, R.layout.first_tab_one};

    /**
     * Assigned only when TabAdapter builds pages 0 and 1 respectively, and read by
     * onReceiveVipEvent to refresh their VIP state.
     */
    public RecordLinearlayout firstTabManRecorder, secondTabManRecorder;

    public static final String TAG = FirstFragment.class.getSimpleName();

    public c_2 indicatorViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        moretabIndicator = view.findViewById(R.id.moretab_indicator);

        selectedTextColor = getResources().getColor(R.color.indicator_text_color);
        unselectedTextColor = getResources().getColor(R.color.indicator_text_unselect_color);
        moretabIndicator.setOnTransitionListener(new a().a(selectedTextColor, unselectedTextColor).a(19.6f, 14));
        moretabIndicator.setSplitAuto(true);
        // With only two tabs, a limit of 2 keeps both pages retained once created, so both person
        // recorder fields keep pointing at live views.
        moretabViewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new c_2(moretabIndicator, moretabViewPager);
        // Set before the adapter is handed over, since TabAdapter inflates both pages and tab
        // headers through this inflater.
        inflater = LayoutInflater.from(getContext());
        indicatorViewPager.a(new TabAdapter());
        //注册事件订阅
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in initView so a recreated view can register again;
        // EventBus rejects registering a subscriber that is already registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views, and re-reads isLogin and isVip so both
     * person recorders reflect the state current at the time of the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVipEvent(d_2 event) {
        firstTabManRecorder.updateVipState(isLogin(), isVip(), vipListener);
        secondTabManRecorder.updateVipState(isLogin(), isVip(), vipListener);
    }

    public class TabAdapter extends c_2.e_2 {

        public RecordLinearlayoutEx dogRecorder, catRecorder;

        @Override
        public int c() {
            return tabTitles.length;
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            // A recycled view is reused as it is, but the lookups and listener setup below still
            // run so the recorder fields track the view being returned.
            if (convertView == null) {
                convertView = inflater.inflate(tabLayouts[position], container, false);
            }
            // Position 0 is the dog page: when its pet recorder finishes, a random dog clip plays,
            // and when its person recorder finishes, a random clip from the shared sound folder
            // plays.
            if (position == 0) {
                dogRecorder = convertView.findViewById(R.id.record_play_pet);
                dogRecorder.setAudioFinishRecorderListener(new RecordLinearlayoutEx.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {
                        playDogSound();
                    }
                });

                firstTabManRecorder = convertView.findViewById(R.id.record_play_man);
                firstTabManRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {
                        playSound();
                    }
                });
                firstTabManRecorder.updateVipState(isLogin(), isVip(), vipListener);
            } else if (position == 1) {
                // Position 1 mirrors the dog page with cat clips and stores its person recorder in
                // secondTabManRecorder.
                catRecorder = convertView.findViewById(R.id.record_play_pet);
                catRecorder.setAudioFinishRecorderListener(new RecordLinearlayoutEx.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {
                        playCatSound();
                    }
                });

                secondTabManRecorder = convertView.findViewById(R.id.record_play_man);
                secondTabManRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {
                        playSound();
                    }
                });
                secondTabManRecorder.updateVipState(isLogin(), isVip(), vipListener);
            }
            return convertView;
        }

        @Override
        public View b(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_first_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The modulo keeps the index within the two titles even if a larger position is
            // passed; position 2 would show title 0.
            textView.setText(tabTitles[position % tabTitles.length]);
            int padding = e.h.d.b.b_2.a(getActivity(), 10);
            textView.setPadding(padding, 0, padding, 0);
            return convertView;
        }

        @Override
        public int a(Object object) {
            // Every item is reported as PagerAdapter.POSITION_NONE, the constant that tells a
            // ViewPager an item is no longer present.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Callback given to both person recorders: a() answers a VIP-only action with the upgrade
     * dialog, and b() shows a message asking the user to log in first.
     */
    public g_2 vipListener = new g_2() {


        @Override
        public void a() {
            //开通vip
            showVipDialog();
        }

        @Override
        public void b() {
            //登录
            b1.b("请登录后再体验");
        }
    };

    private void showVipDialog() {
        // The accept button goes through openVipActivity, which checks login again; the decline
        // button is given no listener.
        TipMessageDialog tipMessageDialog = TipMessageDialog.newInstance("超级会员开通", "该功能是vip功能，您可以成为我们的vip用户，和宠物开心互动吧！")
                .setWidth(v0.b(getResources().getDimension(R.dimen.x660)))
                .setOutCancel(false)
                .setPositiveButton("立即体验", new b_2() {
                    @Override
                    public void onClick(View v) {
                        openVipActivity();
                    }
                })
                .setNegativeButton("放弃体验", null);
        tipMessageDialog.show(getFragmentManager());
    }


    /**
     * Example for (1, 13): nextInt(13) yields 0 to 12, modulo 13 leaves that unchanged, and adding
     * 1 gives 1 to 13, matching sound/1.mp3 through sound/13.mp3. A new Random is created on every
     * call.
     */
    private int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    private void playSound() {
        // All three play methods call f_2.c() before opening the next clip and passing it to
        // f_2.a.
        f_2.c();
        try {
            AssetFileDescriptor mAfd = activity.getResources().getAssets().openFd("sound/" + randomInRange(1, 13) + ".mp3");
            f_2.a(mAfd, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    b1.b("播放完成");
                }
            });
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, so nothing plays and no completion
            // message appears.
            e.printStackTrace();
        }
    }

    private void playDogSound() {
        f_2.c();
        try {
            // Picks dog_1.mp3 through dog_15.mp3 under dogSound; the cat method uses the same
            // range under catSound.
            AssetFileDescriptor mAfd = activity.getResources().getAssets().openFd("dogSound/dog_" + randomInRange(1, 15) + ".mp3");
            f_2.a(mAfd, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    b1.b("播放完成");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playCatSound() {
        f_2.c();
        try {
            AssetFileDescriptor mAfd = activity.getResources().getAssets().openFd("catSound/cat_" + randomInRange(1, 15) + ".mp3");
            f_2.a(mAfd, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    b1.b("播放完成");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openVipActivity() {
        // Login is checked again here, so a logged-out user who accepts the dialog sees the login
        // message instead of reaching VipActivity.
        if (!isLogin()) {
            b1.b("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }
}
