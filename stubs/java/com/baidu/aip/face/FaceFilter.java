// Plain stand-in for the unserved Baidu face SDK: hands tracked faces to the track listener. The
// refused licence leaves the detector idle, so only a caller of getOnTrackListener feeds it.
package com.baidu.aip.face;

import android.graphics.Bitmap;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

public class FaceFilter {
    private OnTrackListener onTrackListener;

    public interface OnTrackListener {
        void onTrack(TrackedModel trackedModel);
    }

    public void setOnTrackListener(OnTrackListener onTrackListener) {
        this.onTrackListener = onTrackListener;
    }

    public OnTrackListener getOnTrackListener() {
        return onTrackListener;
    }

    public static class TrackedModel {
        private final FaceInfo info;
        private final ImageFrame imageFrame;

        public TrackedModel(FaceInfo info, ImageFrame imageFrame) {
            this.info = info;
            this.imageFrame = imageFrame;
        }

        public FaceInfo getInfo() {
            return info;
        }

        public ImageFrame getImageFrame() {
            return imageFrame;
        }

        /**
         * The face rectangle cut from the frame, clipped to it; null when nothing of it lies inside.
         */
        public Bitmap cropFace() {
            int w = imageFrame.getWidth();
            int h = imageFrame.getHeight();
            int left = Math.max(0, info.left);
            int top = Math.max(0, info.top);
            int right = Math.min(w, info.left + info.width);
            int bottom = Math.min(h, info.top + info.height);
            if (right <= left || bottom <= top) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(imageFrame.getArgb(), w, h, Bitmap.Config.ARGB_8888);
            return Bitmap.createBitmap(frame, left, top, right - left, bottom - top);
        }
    }
}
