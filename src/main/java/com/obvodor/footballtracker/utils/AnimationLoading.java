package com.obvodor.footballtracker.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

/**
 * Spins a loading image while work runs: startAnimation shows the image and turns it about its
 * centre without end, stopAnimation stops it and hides the image. Both run on the UI thread of
 * the given activity.
 */
public class AnimationLoading {

    private final ImageView imageView;
    private final FragmentActivity activity;

    public AnimationLoading(ImageView imageView, FragmentActivity activity) {
        this.imageView = imageView;
        this.activity = activity;
    }

    public void startAnimation() {
        activity.runOnUiThread(() -> {
            RotateAnimation rotation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(Animation.INFINITE);
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(rotation);
        });
    }

    public void stopAnimation() {
        activity.runOnUiThread(() -> {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        });
    }
}
