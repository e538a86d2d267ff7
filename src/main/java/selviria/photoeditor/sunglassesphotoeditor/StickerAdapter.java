/*
 * Feeds a grid with one cell per sticker name. It reuses the cell view the grid hands back when
 * there is one, and loads each thumbnail from assets at category/thumb/name every time a cell is
 * bound. getItem returns the name itself, so a click handler can read back which sticker was
 * chosen.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid adapter that shows the thumbnail in assets category/thumb for each sticker name.
 */
public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;
    String category;
    LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<String> names, String category) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.names = names;
        this.category = category;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        // A recycled cell already holds the grid_item image view, so a layout is inflated only for
        // new cells.
        if (convertView == null)
            root = inflater.inflate(R.layout.custom_gallery_grid, null);
        ImageView thumbnail = (ImageView) root.findViewById(R.id.grid_item);
        try {
            // The thumbnail is decoded on the calling thread at every bind, with no cache. A
            // missing asset is only logged and leaves whatever image the cell already showed.
            InputStream in = context.getAssets().open(category + "/thumb/" + names.get(position));
            thumbnail.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }
}
