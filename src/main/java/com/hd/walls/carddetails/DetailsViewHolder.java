/*
 * Binds one WallImage to a details panel and wires its buttons. bind fills the text fields and
 * sets the like icon from the voted state. It also builds the tag chips, loads the two heart
 * animations and hooks clicks. Download and set-wallpaper clicks go straight to the
 * DetailsViewListener. A like click plays likeAnimation, whose start callback reports the bound
 * image through onLikeClicked. The caller then reports the outcome through applyVote, which plays
 * the second animation and swaps the icon to match. bind must run before applyVote, because
 * applyVote uses the image and animation that bind sets.
 */
package com.hd.walls.carddetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.walls.R;
import com.hd.walls.objects.WallImage;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DetailsViewHolder {

    public final Context context;
    public final ImageView likeImageView;
    public final DetailsViewListener listener;
    public final TagFlowLayout tagLayout;
    public final ImageView downloadButton;
    public final ImageView wallpaperButton;

    public final TextView nameView;
    public final TextView commentView;
    public final TextView likesView;
    public final TextView resolutionView;
    public final TextView sizeView;

    /**
     * Both animations are reloaded on every bind. The like animation's listener is fixed in bind,
     * while the dislike animation's listener is chosen per vote in applyVote.
     */
    public Animation likeAnimation;
    public Animation dislikeAnimation;

    /**
     * The image last passed to bind. The like animation reads it when it starts, so a click always
     * reports the most recently bound image.
     */
    public WallImage wallImage;

    public interface DetailsViewListener {
        void onLikeClicked(WallImage likedWallImage);
        void onDownloadClicked();
        void onSetWallpaperClicked();
    }

    public DetailsViewHolder(View parentView, Context context, DetailsViewListener listener) {
        this.context = context;
        this.listener = listener;

        nameView = parentView.findViewById(R.id.mName);
        commentView = parentView.findViewById(R.id.mComment);
        likesView = parentView.findViewById(R.id.mLikes);
        resolutionView = parentView.findViewById(R.id.mResolution);
        sizeView = parentView.findViewById(R.id.mSize);
        likeImageView = parentView.findViewById(R.id.likeImageView);
        downloadButton = parentView.findViewById(R.id.downloadButton);
        wallpaperButton = parentView.findViewById(R.id.wallpaperButton);
        tagLayout = parentView.findViewById(R.id.id_flowlayout);
    }

    public void bind(WallImage wallImage) {
        this.wallImage = wallImage;
        nameView.setText(wallImage.getId());
        commentView.setText("It's a comment");
        likesView.setText(wallImage.getViews());
        resolutionView.setText(wallImage.getId());
        // The id is parsed as a number and divided by one million. For example, 2500000 shows as
        // "2.50 Mb". A non-numeric id makes parseDouble throw NumberFormatException.
        sizeView.setText(String.format("%.2f Mb", Double.parseDouble(wallImage.getId()) / 1E6));

        // A vote of 1 shows the like icon and 0 shows the dislike icon. Any other value leaves
        // whatever icon the view already had.
        switch (wallImage.getVoted()) {
            case 1: {
                likeImageView.setImageResource(R.drawable.ic_like);
                break;
            }
            case 0: {
                likeImageView.setImageResource(R.drawable.ic_dislike);
                break;
            }
            default: break;
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.downloadButton:
                        listener.onDownloadClicked();
                        break;
                    case R.id.likeImageView:
                        // The like click only starts the animation. The listener is reached
                        // through that animation's start callback, set further down in bind.
                        likeImageView.startAnimation(likeAnimation);
                        break;
                    case R.id.wallpaperButton:
                        listener.onSetWallpaperClicked();
                        break;
                    default:
                        break;
                }
            }
        };

        downloadButton.setOnClickListener(clickListener);
        likeImageView.setOnClickListener(clickListener);
        wallpaperButton.setOnClickListener(clickListener);


        List<String> tags = new ArrayList<>();
        // Tags are comma-separated, and each gets a "#" prefix, so "sea,sky" becomes "#sea" and
        // "#sky". An empty tag string still yields one chip reading "#".
        for (String tag : wallImage.getTags().split(",")) {
            tags.add("#" + tag);
        }

        tagLayout.setAdapter(new TagAdapter<String>(tags)
        {
            @Override
            public View getView(FlowLayout parent, int position, String tag)
            {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag,
                                parent, false);
                tv.setText(tag);
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                Toast.makeText(context, "Selected:"+((TextView) view).getText().toString(),
                        Toast.LENGTH_SHORT).show();
                // Returning false from the tag click handler leaves the event for the tag layout's
                // own handling after the toast.
                return false;
            }
        });

        // These animations are created after the click listener is attached, which is fine because
        // clicks can only arrive once bind has returned.
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_anim);
        dislikeAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_anim2);

        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onLikeClicked(DetailsViewHolder.this.wallImage);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Used by applyVote for a vote of 1: the icon switches to like as the animation starts. At the
     * end, all three button drawables are reset to full opacity (255).
     */
    public final Animation.AnimationListener likeAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            likeImageView.setImageResource(R.drawable.ic_like);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            likeImageView.getDrawable().setAlpha(255);
            downloadButton.getDrawable().setAlpha(255);
            wallpaperButton.getDrawable().setAlpha(255);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Counterpart used for a vote of 0: it switches to the dislike icon and restores the same
     * three alphas when the animation ends.
     */
    public final Animation.AnimationListener dislikeAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            likeImageView.setImageResource(R.drawable.ic_dislike);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            likeImageView.getDrawable().setAlpha(255);
            downloadButton.getDrawable().setAlpha(255);
            wallpaperButton.getDrawable().setAlpha(255);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void applyVote(Integer vote) {
        // The vote is stored on the image before the animation plays, so a later bind shows the
        // same state. A null vote throws when the switch unboxes it.
        wallImage.setVoted(vote);
        // Values other than 1 or 0 keep whichever listener was set last, and the animation still
        // plays.
        switch (vote) {
            case 1: {
                dislikeAnimation.setAnimationListener(likeAnimationListener);
                break;
            }
            case 0: {
                dislikeAnimation.setAnimationListener(dislikeAnimationListener);
                break;
            }
        }
        likeImageView.startAnimation(dislikeAnimation);

    }
}
