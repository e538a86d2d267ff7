/*
 * Grid adapter over image file paths. Each cell decodes its file and cuts a 128 by 128 thumbnail
 * into an ImageView set to FIT_XY. The holder pattern reuses recycled cells, but the decoding
 * happens again on every getView call.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept as given
     * rather than copied.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * The thumbnail edge in pixels. The decoded image is scaled and cropped to this square.
     */
    final int thumbSize = 128;

    public ThumbnailAdapter(Context context, ArrayList<String> imagePaths) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public String getImagePath(int position) {
        return imagePaths.get(position);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = convertView;
        // Inflation and the view lookups happen only for fresh cells. Recycled cells reuse the
        // holder stored in their tag.
        if (convertView == null) {
            root = inflater.inflate(R.layout.custom_gallery_grid, null);
            ThumbnailViewHolder holder = new ThumbnailViewHolder();
            holder.title = (TextView) root.findViewById(R.id.title);
            holder.thumbnail = (ImageView) root.findViewById(R.id.grid_item);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            root.setTag(holder);
        }
        ThumbnailViewHolder temp = (ThumbnailViewHolder) root.getTag();
        // The whole file is decoded at full size on the calling thread each time a cell is bound.
        Bitmap bm = BitmapFactory.decodeFile(imagePaths.get(position));
        try {
            // The image is scaled so its shorter side becomes 128, then the centre is cropped. For
            // example, a 1024x768 image scales to about 171x128, then its middle 128x128 is kept.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bm, thumbSize, thumbSize);
            temp.thumbnail.setImageBitmap(thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    class ThumbnailViewHolder {
        ImageView thumbnail;
        TextView title;
    }
}
