/*
 * Swaps an ImageView's content behind a fade. The view's current alpha is captured and faded to 0.
 * The new drawable is set, or the URL is loaded, only once the fade-out ends. The view then fades
 * back to the captured alpha. For URL loads, an optional OnImageLoadListener is told the bitmap on
 * success or is notified of failure.
 */
package com.hd.walls.carddetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.hd.walls.image.IImageLoader;
import com.hd.walls.image.SimpleImageProcessListener;

@Deprecated
public class MaterialImageHelper {

    /**
     * Stays null until setImageLoadListener is called. Both load outcomes check for null before
     * calling it.
     */
    public OnImageLoadListener imageLoadListener;

    public interface OnImageLoadListener {
        void onImageLoaded(ImageView view, Bitmap loadedImage);
        void onImageLoadFailed();
    }

    public void setImageDrawableWithFade(final ImageView view, final Drawable drawable, int animationDuration) {
        // The starting alpha is kept, so the fade-in returns to it rather than to full opacity.
        // For example, 0.8 fades to 0 and back to 0.8.
        final float targetAlpha = view.getAlpha();

        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f)
                .setDuration(animationDuration);

        // The fade-out decelerates, and the fade-in below accelerates.
        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());

        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The drawable is swapped only while the view is fully transparent, so the change
                // itself is never seen.
                view.setImageDrawable(drawable);

                ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", targetAlpha)
                        .setDuration(animationDuration);

                fadeInAnimator.setInterpolator(new AccelerateInterpolator());

                fadeInAnimator.start();

            }
        });

        fadeOutAnimator.start();
    }

    public void setImageLoadListener(OnImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void loadImageUrl(final ImageView view, final String url, int animationDuration) {
        // Captured before fading for the same reason as in setImageDrawableWithFade. The failure
        // path restores it directly.
        final float targetAlpha = view.getAlpha();

        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f)
                .setDuration(animationDuration);

        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());

        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Loading starts only after the fade-out ends. On failure the alpha is put back at
                // once, without a fade-in.
                IImageLoader.Impl.INSTANCE.fromContext(view.getContext()).loadImage(url, view, new SimpleImageProcessListener() {
                    @Override
                    public void onImageLoaded(String imageUrl, View loadedView, Drawable loadedDrawable) {

                        // The fade-in uses the same duration as the fade-out, so the full
                        // transition takes about twice animationDuration plus the load time.
                        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", targetAlpha)
                                .setDuration(animationDuration);

                        fadeInAnimator.setInterpolator(new AccelerateInterpolator());

                        fadeInAnimator.start();

                        if (imageLoadListener != null) {
                            // The bitmap is taken from the view's drawable, so this cast requires
                            // the loader to have set a BitmapDrawable.
                            imageLoadListener.onImageLoaded(view, ((BitmapDrawable)view.getDrawable()).getBitmap());
                        }
                    }

                    @Override
                    public void onImageLoadFailed(String imageUrl, View loadedView, String message) {
                        view.setAlpha(targetAlpha);
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoadFailed();
                        }
                    }
                });



            }
        });

        fadeOutAnimator.start();
    }
}
