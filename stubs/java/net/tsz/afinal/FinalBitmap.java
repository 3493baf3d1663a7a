/*
 * Stand-in for afinal's FinalBitmap, an image loader that no registry serves: only the members the
 * app calls. It hands the work to Volley's image requests.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class FinalBitmap {

	private static RequestQueue queue;

	private FinalBitmap(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View view, String uri) {
		display(view, uri, null, null);
	}

	public void display(final View view, String uri, Bitmap loadingBitmap, final Bitmap loadfailBitmap) {
		show(view, loadingBitmap);
		if (uri == null || uri.length() == 0) {
			show(view, loadfailBitmap);
			return;
		}
		// Images are cached only through Volley's response cache, not in afinal's own memory and
		// disk bitmap caches.
		queue.add(new ImageRequest(uri, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				show(view, bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				show(view, loadfailBitmap);
			}
		}));
	}

	private static void show(View view, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
