package cc.alvavia.app.saas.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.alvavia.app.saas.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Adds an item_photo thumbnail (80 x 70 dp, rounded) to a photo strip of the editing screens.
 */
public class PhotoItemUtils {
    /**
     * source is a local path or a url; the thumbnail's tag is fileId, and its delete control calls
     * onDelete with the thumbnail.
     */
    public static View add(LinearLayout photoLyt, String source, String fileId, View.OnClickListener onDelete) {
        View photoView = View.inflate(photoLyt.getContext(), R.layout.item_photo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) photoLyt.getResources().getDimension(R.dimen.dp_80),
                (int) photoLyt.getResources().getDimension(R.dimen.dp_70));
        params.rightMargin = (int) photoLyt.getResources().getDimension(R.dimen.dp_8);
        photoView.setTag(fileId);
        Glide.with(photoLyt).load(source)
                .apply(new RequestOptions().centerCrop().transform(new RoundTransform(photoLyt.getContext(), 4)))
                .into((ImageView) photoView.findViewById(R.id.contentIv));
        photoView.findViewById(R.id.delLyt).setOnClickListener(v -> onDelete.onClick(photoView));
        photoLyt.addView(photoView, params);
        photoLyt.setVisibility(View.VISIBLE);
        return photoView;
    }
}
