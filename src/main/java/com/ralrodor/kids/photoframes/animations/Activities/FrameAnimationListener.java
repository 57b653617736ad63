/*
 * Runs the action for a tapped frame once its bounce animation ends. A position below the
 * activity's localItemCount is a built-in or saved frame: it is turned into a frame index and the
 * gallery picker opens. Any other position is a remote frame, which is downloaded, or a
 * no-internet dialog appears when offline. It reads and writes the activity's fields through the
 * adapter that the click listener holds.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.utils.ConnectivityChecker;

class FrameAnimationListener implements Animation.AnimationListener {
    final FrameClickListener clickListener;

    FrameAnimationListener(FrameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DressUpSelectionActivity activity = this.clickListener.adapter.activity;
        if (this.clickListener.position < activity.localItemCount) {
            // A 40-item list is taken to hold no ad slots, so the position is already the frame
            // index. Otherwise each ad slot before the position is subtracted: position 20 lies
            // past slots 8 and 17, giving 18.
            if (this.clickListener.adapter.getItemCount() == 40) {
                activity.selectedPosition = this.clickListener.position;
            } else {
                if (this.clickListener.position < activity.adPosition1) {
                    activity.selectedPosition = this.clickListener.position;
                } else if (this.clickListener.position < activity.adPosition2) {
                    activity.selectedPosition = this.clickListener.position - 1;
                } else if (this.clickListener.position < activity.adPosition3) {
                    activity.selectedPosition = this.clickListener.position - 2;
                } else if (this.clickListener.position < activity.adPosition4) {
                    activity.selectedPosition = this.clickListener.position - 3;
                } else {
                    activity.selectedPosition = this.clickListener.position - 4;
                }
            }

            // Tapping clears both the badge and the flag, so later binds show no badge.
            this.clickListener.holder.newBadge.setVisibility(View.GONE);
            activity.prefsEditor.putBoolean("newDressFrame", false);
            activity.prefsEditor.apply();
            // The gallery result then uses selectedPosition rather than the download path.
            activity.fromDialog = false;
            activity.pickImageFromGallery();
        } else {
            if (ConnectivityChecker.isNetworkAvailable(activity)) {
                activity.prefsEditor.putBoolean("newDressFrame", false);
                activity.prefsEditor.apply();

                try {
                    // Raw grid position, kept for onActivityResult's dialog path.
                    activity.pendingPosition = this.clickListener.position;
                    // The tapped item's preview string is looked up in urlToPathMap for the URL to
                    // download, and this holder's image view gets the bitmap on success.
                    activity.new FrameDownloadTask(
                            activity.urlToPathMap.get(activity.frameItems.get(this.clickListener.position).toString()), this.clickListener.holder.frameImage).execute();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Offline: a dialog with no title and a transparent window background shows the
                // no-internet layout, and nothing is downloaded.
                Dialog internetDialog = new Dialog(activity);
                internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                internetDialog.setContentView(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                internetDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                internetDialog.show();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
