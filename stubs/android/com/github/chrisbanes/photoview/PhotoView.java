// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library): an ImageView
// that shows the picture; the library's pinch zoom is not part of what the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
