/*
 * A shake-to-scan screen. A shake plays a sound, vibrates, and opens and closes the two halves of
 * the layout, then checks the latest ranged beacons against the UUID argument. onActivityCreated
 * binds the fragment to the shared BeaconManager, loads three sounds and registers the shake
 * listener; once the service connects, a range notifier overwrites the beacons field with each new
 * set. On a shake the listener is unregistered, ShakeHandler runs START_SHAKE at once and
 * END_SHAKE 500 ms later, and the end of the closing animation calls handleBeaconData. onResume
 * and onPause switch shake listening and beacon background mode, and onDestroy clears pending
 * messages, releases the sounds and unbinds.
 */
package com.garvenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.util.BeaconHelper;
import com.garvenix.util.ShakeHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.ValueChange;

import java.lang.ref.WeakReference;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * As a BeaconConsumer it lends the activity's context and service binding to the beacon library.
 */
public class ShakeFragment extends BaseFragment implements ShakeHelper.OnShakeListener, BeaconConsumer {
    private static final String ARG_BEACON_UUID = "arg_beacon_uuid";

    /**
     * The host activity, cast in onAttach.
     */
    private ValueChange<String> valueChange;
    private ShakeHelper shakeHelper;

    @BindView(R.id.main_shake_top_line)
    ImageView mainShakeTopLine;
    @BindView(R.id.main_shake_bottom_line)
    ImageView mainShakeBottomLine;
    @BindView(R.id.main_linear_top)
    LinearLayout mainLinearTop;
    @BindView(R.id.main_linear_bottom)
    LinearLayout mainLinearBottom;
    @BindView(R.id.layout_loading)
    LinearLayout layoutLoading;

    private Vibrator mVibrator;
    private SoundPool mSoundPool;
    /**
     * A region with all ids null matches every beacon; filtering by UUID happens later in
     * handleBeaconData.
     */
    private Region region;
    private int shakeSoundId;
    private int matchSoundId;
    private int noMatchSoundId;
    private ShakeHandler mHandler;
    /**
     * Message codes understood by ShakeHandler.
     */
    private static final int START_SHAKE = 1;
    private static final int END_SHAKE = 3;
    /**
     * Compared with the upper-cased first id of each beacon, so only an upper-case argument can
     * match.
     */
    private String beacon_uuid;
    /**
     * Null until the first ranging callback, then replaced wholesale by each callback.
     */
    private Collection<Beacon> beacons;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shake;
    }

    public static ShakeFragment newInstance(String beacon_uuid) {

        ShakeFragment fragment = new ShakeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BEACON_UUID, beacon_uuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            valueChange = (ValueChange<String>) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + "must be implement ValueChange");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        shakeHelper = new ShakeHelper(getActivity());
        // The region is set before bind because the connect callback that bind leads to starts
        // ranging in it.
        region = new Region("all-beacons-region", null, null, null);
        BeaconHelper.getInstance().getBeaconManager(getActivity()).bind(this);
        // Built here on the main thread, so its messages and posted runnables run on the UI thread
        // and may touch views.
        mHandler = new ShakeHandler(this);
        beacon_uuid = getArguments().getString(ARG_BEACON_UUID);

        // Up to two sounds can play at once, on the system stream.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // SoundPool.load returns the ids that play later takes.
        shakeSoundId = getSoundID(R.raw.shake_sound_male);
        matchSoundId = getSoundID(R.raw.shake_match);
        noMatchSoundId = getSoundID(R.raw.shake_nomatch);

        shakeHelper.setOnShakeListener(this);
    }

    private int getSoundID(int resId) {
        return mSoundPool.load(getActivity(), resId, 1);
    }

    @Override
    public void onShake() {

        // Unregistering first ignores further shakes until handleBeaconData re-registers after
        // finding nothing, or until onResume.
        shakeHelper.unregister();
        mHandler.obtainMessage(START_SHAKE).sendToTarget();
        // The 200 ms opening animation runs, the halves stay open, and the close starts 500 ms
        // after the shake.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(END_SHAKE).sendToTarget();
            }
        }, 500);

    }

    private void handleBeaconData() {

        // Null means no ranging callback has arrived yet. It is handled like an empty set: the
        // no-match sound, a toast, and shake listening resumes.
        if (beacons == null || beacons.isEmpty()) {

            mSoundPool.play(noMatchSoundId, 1, 1, 0, 0, 1);
            ToastUtil.showToastRes(getActivity(), R.string.nothing_nearby);
            shakeHelper.register();
        } else {

            // With beacons present, the loading view appears and shake listening stays off.
            layoutLoading.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            for (Beacon beacon : beacons) {

                // Matching beacons add their second id followed by a comma, so two matches with
                // second ids 10 and 12 give "10,12,".
                if (beacon.getId1().toString().toUpperCase().equals(beacon_uuid)) {

                    builder.append(beacon.getId2().toString());
                    builder.append(",");
                }
            }

        }
    }

    private void startAnimation(boolean closing) {

        float bottomFromY = 0;
        float topFromY = 0;
        float bottomToY = 0;
        float topToY = 0;

        // Offsets are fractions of each half's own height. Opening moves the top up by half and
        // the bottom down by half, and closing brings both back to zero.
        if (closing) {
            topFromY = -0.5f;
            topToY = 0.0f;
            bottomFromY = 0.5f;
            bottomToY = 0.0f;
        } else {
            bottomFromY = 0.0f;
            bottomToY = 0.5f;
            topFromY = 0.0f;
            topToY = -0.5f;
        }

        TranslateAnimation topAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, topFromY,
                Animation.RELATIVE_TO_SELF, topToY);
        topAnimation.setDuration(200);
        // fillAfter keeps each half at its end offset, so the layout stays open between
        // START_SHAKE and END_SHAKE.
        topAnimation.setFillAfter(true);

        TranslateAnimation bottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, bottomFromY,
                Animation.RELATIVE_TO_SELF, bottomToY);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);
        // Only the closing animation gets a listener. Beacon handling therefore runs after the
        // layout has closed, and the shake lines are hidden first.
        if (closing) {
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mainShakeTopLine.setVisibility(View.GONE);
                    mainShakeBottomLine.setVisibility(View.GONE);
                    handleBeaconData();
                }
            });
        }
        mainLinearTop.startAnimation(topAnimation);
        mainLinearBottom.startAnimation(bottomAnimation);
    }

    @Override
    public void onBeaconServiceConnect() {
        // Each ranging cycle replaces the stored collection, so a shake sees only the most recent
        // result.
        BeaconHelper.getInstance().getBeaconManager(getActivity()).addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                ShakeFragment.this.beacons = beacons;
            }
        });

        try {
            // Ranging covers the all-beacons region; a RemoteException is only printed.
            BeaconHelper.getInstance().getBeaconManager(getActivity()).startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fragment is not a Context, so the BeaconConsumer methods delegate to the hosting activity
     * and its application.
     */
    @Override
    public Context getApplicationContext() {
        return getActivity().getApplication();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        // Unbinds from the activity only while this consumer is still bound to the manager.
        if (BeaconHelper.getInstance().getBeaconManager(getActivity()).isBound(this)) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return getActivity().bindService(intent, serviceConnection, i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shake listening resumes here even if a shake had left it unregistered.
        shakeHelper.register();

        // Ranging stays in foreground mode while the fragment is resumed and switches to
        // background mode in onPause.
        if (BeaconHelper.getInstance().getBeaconManager(getActivity()).isBound(this))
            BeaconHelper.getInstance().getBeaconManager(getActivity()).setBackgroundMode(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeHelper.unregister();

        if (BeaconHelper.getInstance().getBeaconManager(getActivity()).isBound(this))
            BeaconHelper.getInstance().getBeaconManager(getActivity()).setBackgroundMode(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending END_SHAKE runnable and messages, so none touch views or sounds after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mSoundPool.release();
        BeaconHelper.getInstance().getBeaconManager(getActivity()).unbind(this);
    }

    /**
     * Runs the shake steps on the main thread. START_SHAKE begins the feedback and opens the
     * layout, and END_SHAKE closes it.
     */
    private static class ShakeHandler extends Handler {

        private WeakReference<ShakeFragment> fragmentRef;
        private ShakeFragment fragment;

        public ShakeHandler(ShakeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);

            if (fragmentRef != null) {
                this.fragment = fragmentRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case START_SHAKE://震动
                    // Vibrates for 300 ms and plays the shake sound, then shows the lines and
                    // opens both halves.
                    fragment.mVibrator.vibrate(300);
                    fragment.mSoundPool.play(fragment.shakeSoundId, 1, 1, 0, 0, 1);

                    fragment.mainShakeTopLine.setVisibility(View.VISIBLE);
                    fragment.mainShakeBottomLine.setVisibility(View.VISIBLE);

                    fragment.startAnimation(false);
                    break;

                case END_SHAKE://恢复
                    // Closing the layout leads, at the animation's end, to handleBeaconData.
                    fragment.startAnimation(true);
                    break;

                default:
                    break;
            }
        }
    }
}
