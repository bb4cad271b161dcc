/*
 * Each getDrawable call starts its own AsyncTask, so a text with n images runs n downloads.
 */
package com.zentevia.prizle.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html image getter for text shown in textView: hands back an empty drawable, fetches the image in
 * the background, then puts it in that drawable and sets the view's text again so it is laid out.
 */
public class MyImageGetter implements Html.ImageGetter {
	Context context;
	TextView textView;

	public MyImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(final String source) {
		// Html.fromHtml keeps this same object, so filling it later changes what the text shows.
		final LevelListDrawable drawable = new LevelListDrawable();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(source).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					// Any failure, such as a bad url or a read error, leaves the drawable empty
					// with zero bounds.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
					// The bounds are the bitmap's own pixel size, for example 300 by 200, with no
					// scaling to the view's width.
					drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					// Level 1 selects the entry added just above, since addLevel(1, 1, ...)
					// matches only level 1.
					drawable.setLevel(1);
					textView.setText(textView.getText());
				}
			}
		}.execute();
		return drawable;
	}
}
