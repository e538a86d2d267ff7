/*
 * Grid picker that MyStickerActivity opens for a result: "pos" 0 lists fonts and 1 lists goggles
 * stickers. Font files come from the fontfile asset folder, and sticker thumbnails come from
 * category/thumb. A tap writes the choice into TempImageHolder statics, sets RESULT_OK and
 * finishes. Going back leaves the default cancelled result, so the caller adds nothing.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TattooGridActivity extends Activity {

	GridView gridView;
	ImageButton backButton;
	String category;
	String[] thumbNames, fontFiles;
	Boolean isFont;
	int position;
	TextView titleView;

	private void initViews() {
		gridView = (GridView) findViewById(R.id.tattooGrid);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.txt_title);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

	}

	/**
	 * Lists the names directly inside the given asset folder.
	 */
	private String[] listAssets(String folder) throws IOException {

		return getAssets().list(folder);
	}

	private String[] listThumbs(String category) throws IOException {
		return getAssets().list(category + "/thumb");
	}

	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sunglass_grid);

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			
		AdView adView= (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);

		} catch (Exception e) {

		}
		position = getIntent().getIntExtra("pos", 0);
		initViews();
		try {

			// Font files are listed even for stickers. They are shared through TempImageHolder so
			// MyStickerActivity can load the typeface at the picked position.
			TempImageHolder.fontFiles = fontFiles = listAssets("fontfile");
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		try {

			switch (position) {
			case 0:

				isFont = true;
				category = "font";
				titleView.setText("Font");
				thumbNames = listThumbs(category);
				break;
			case 1:
				isFont = false;
				category = "goggles";
				titleView.setText("Goggles");
				thumbNames = listThumbs(category);

				break;

			default:
				break;
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		if (isFont) {
			FontAdapter fontAdapter = new FontAdapter(getApplicationContext(),
					new ArrayList<String>(Arrays.asList(fontFiles)));
			gridView.setAdapter(fontAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TempImageHolder.selectedPosition = position;
					// The same position later indexes TempImageHolder.fontFiles in
					// MyStickerActivity, so it picks both the font id and the typeface file.
					TempImageHolder.selectedFontId = TempImageHolder.fontIds[position];
					TattooGridActivity.this.setResult(RESULT_OK);
					finish();

				}
			});
		} else {
			StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),
					new ArrayList<String>(Arrays.asList(thumbNames)), category);
			gridView.setAdapter(stickerAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The thumbnail's file name; MyStickerActivity opens the full image of that
					// name under category/image.
					TempImageHolder.stickerName = thumbNames[position];

					TempImageHolder.selectedPosition = position;

					TattooGridActivity.this.setResult(RESULT_OK);
					finish();

				}
			});

		}

	}

}
