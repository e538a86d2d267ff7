/*
 * List adapter over font file names stored under assets/fontfile/. Each row shows the word "TEXT"
 * drawn in that font, coloured by the entry of TempImageHolder.colors at the same position.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
    Context context;
    Typeface typeface;
    ArrayList<String> fonts;
    LayoutInflater inflater;

    public FontAdapter(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getFontName(int position) {
        return fonts.get(position);
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return getFontName(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = convertView;
        // A layout is inflated only when no recycled row is offered. The view holder stored in its
        // tag is reused afterwards.
        if (convertView == null) {
            root = inflater.inflate(R.layout.font_item, null);
            FontViewHolder holder = new FontViewHolder();
            holder.label = (TextView) root.findViewById(R.id.text_font);
            root.setTag(holder);
        }
        AssetManager mgr = context.getAssets();
        // A Typeface is built from the asset file on every getView call, and nothing caches it.
        // The typeface field only ever holds the latest one.
        typeface = Typeface.createFromAsset(mgr, "fontfile/" + fonts.get(position));
        FontViewHolder temp = (FontViewHolder) root.getTag();
        temp.label.setText("TEXT");
        // Colors are indexed by list position, so TempImageHolder.colors needs at least as many
        // entries as there are fonts. Otherwise the array access throws.
        temp.label.setTextColor(TempImageHolder.colors[position]);
        temp.label.setTypeface(typeface);
        return root;
    }

    class FontViewHolder {
        TextView label;
    }

}
