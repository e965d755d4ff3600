/*
 * Shows one provider comment as a horizontal row: a square photo, then a vertical column with the
 * provider's name over the comment text. setComment fills both texts at once and starts loading
 * the photo through ImageLoader with this view as the listener. The photo is set when
 * onImageLoaded is called and cleared when onImageLoadFailed is called.
 */
package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.IImageLoaderListener;
import com.brivitra.patientengagement.core.images.ImageLoader;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.TestComment;

/**
 * A comment in its provider's words: the provider's photo and name beside the text.
 */
public class TestResultDetailItemSpoken extends LinearLayout implements IImageLoaderListener {
    private final ImageView photo;
    private final TextView name;
    private final TextView text;

    public TestResultDetailItemSpoken(Context context) {
        super(context);
        int margin = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        setPadding(margin, margin / 2, margin, margin / 2);
        // The photo takes its width and height from the scan-image dimension, so it is square.
        int size = (int) context.getResources().getDimension(R.dimen.wp_testdetail_scan_image_width_height);
        photo = new ImageView(context);
        addView(photo, new LayoutParams(size, size));
        LinearLayout words = new LinearLayout(context);
        words.setOrientation(VERTICAL);
        // Left padding only, to separate the text column from the photo; the row's own padding
        // already covers the other sides.
        words.setPadding(margin, 0, 0, 0);
        name = new TextView(context);
        name.setTextAppearance(context, R.style.WP_Text_Callout_Header);
        text = new TextView(context);
        text.setTextAppearance(context, R.style.WP_Text_Body);
        words.addView(name);
        words.addView(text);
        addView(words);
    }

    public void setComment(final TestComment comment) {
        name.setText(comment.getProviderName());
        text.setText(comment.getText());
        // The provider's name doubles as the photo's content description, so screen readers
        // announce who the picture shows.
        photo.setContentDescription(comment.getProviderName());
        // The image source is a lambda returning the comment's URL, read when the loader calls it
        // rather than here.
        ImageLoader.loadImage(getContext(), context -> comment.getImageUrl(), this);
    }

    @Override
    public void onImageLoaded(BitmapDrawable drawable, IImageDataSource dataSource) {
        photo.setImageDrawable(drawable);
    }

    @Override
    public void onImageLoadFailed(IImageDataSource dataSource) {
        // Setting null on failure removes any drawable left from an earlier load.
        photo.setImageDrawable(null);
    }
}
