/*
 * Exercises GalleryActivity and PhotoViewActivity under Robolectric with native graphics, judging
 * what they show by sampling decoded pixels. Photos are solid-colour bitmaps written as JPEG
 * either into MediaStore's images or into plain files, and one is uploaded to the file server with
 * a token from pcsUpToken. The tests drive the screens by clicks and menu items, idle the main
 * looper where a result must appear at once, and check results through the returned intent's PATHS
 * list.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.activity.GalleryActivity;
import com.renmevio.daishou.activity.PhotoViewActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.widget.HeaderGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** J19: the gallery (picked from the chat) and the photo viewer (chat photo, order's bought photos). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest extends AppTestSupport {
	/**
	 * Extra key for both the paths the gallery returns and the photo list PhotoViewActivity
	 * receives and returns.
	 */
	private static final String PATHS = "com.renmevio.daishou.extra.PHOTO_PATHS";

	private static Bitmap picture(int color) {
		// 60 by 40 pixels; the saved-photo test checks the width of 60 to see the whole picture
		// came back.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** A one-colour JPEG at path; the path. */
	private static String file(String path, int color) throws Exception {
		File file = new File(path);
		// Parent folders are created first because the MediaStore path and the cache photos folder
		// may not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return path;
	}

	/** A one-colour JPEG added to MediaStore's images, where MediaStore puts its file; its path. */
	private static String mediaStorePhoto(String name, int color) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The row is inserted first and its DATA path queried, so the JPEG lands where the
		// gallery's MediaStore query points.
		Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return file(path, color);
	}

	private static boolean shows(ImageView view, int color) {
		// Anything but a bitmap, such as no drawable yet, counts as not showing, so waitFor keeps
		// polling.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Red and blue differences are summed against a tolerance of 60 because JPEG shifts pixels
		// slightly; e.g. a decoded (2, 1, 250) against pure blue gives 2 + 5 = 7, while pure green
		// against blue gives 255.
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}

	/** The grid cell of the i-th image, under the header row. */
	private static View cell(HeaderGridView grid, int i) {
		// Child index equals adapter position only while the grid sits at the top; e.g. one header
		// row in 3 columns puts image 0 at child 3, after the header and its two fillers.
		return grid.getChildAt(grid.getHeaderViewCount() * grid.getNumColumns() + i);
	}

	private static GalleryActivity openGallery() {
		// as the chat opens it for a photo message
		Intent intent = new Intent(app(), GalleryActivity.class).putExtra("com.renmevio.daishou.extra.PHOTO_LIMIT", 1);
		// PHOTO_LIMIT 1 allows a single pick, which the limit test relies on.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		final HeaderGridView grid = (HeaderGridView) gallery.findViewById(R.id.gridGallery);
		// A second image cell existing means both photos are laid out.
		waitFor("both images in the grid", () -> cell(grid, 1) != null);
		return gallery;
	}

	@Test
	public void galleryListsNewestFirstPreviewsOneAndReturnsThePickedPath() throws Exception {
		// The older photo is inserted first, so the expected order, blue then red, shows the
		// gallery sorting newest first.
		mediaStorePhoto("older.jpg", Color.RED);
		String newer = mediaStorePhoto("newer.jpg", Color.BLUE);
		final GalleryActivity gallery = openGallery();
		final HeaderGridView grid = (HeaderGridView) gallery.findViewById(R.id.gridGallery);
		waitFor("thumbnails", () -> shows((ImageView) cell(grid, 0).findViewById(R.id.imageView_thumbnail), Color.BLUE)
				&& shows((ImageView) cell(grid, 1).findViewById(R.id.imageView_thumbnail), Color.RED));
		screenshot(gallery.getWindow().getDecorView(), "gallery_grid");
		View ok = gallery.findViewById(R.id.btn_ok);
		assertFalse(ok.isEnabled());

		cell(grid, 0).findViewById(R.id.imageView_check).performClick();
		assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_preview_image)).getText().toString());
		assertTrue(ok.isEnabled());

		// tapping the newest photo previews all photos from it
		int position = grid.getPositionForView(cell(grid, 0));
		// The position comes from the grid, so it counts the header row's cells, as a real tap
		// would.
		grid.performItemClick(cell(grid, 0), position, grid.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		// The bottom bar hides while the preview pager is open.
		assertEquals(View.GONE, gallery.findViewById(R.id.llBottomContainer).getVisibility());
		final ViewPager pager = (ViewPager) gallery.getFragmentManager().findFragmentById(R.id.content).getView();
		assertEquals(0, pager.getCurrentItem());
		waitFor("previewed photo", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				// The page on screen is the one whose left edge equals the pager's scroll offset
				// and that has been laid out.
				if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) return shows((ImageView) page, Color.BLUE);
			}
			return false;
		});

		screenshot(gallery.getWindow().getDecorView(), "gallery_preview");
		// Up returns to the grid, then OK hands the picked path to the chat
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the grid the bottom bar shows again and the checked photo stays selected, which
		// is why OK returns it.
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.llBottomContainer).getVisibility());
		ok.performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(Arrays.asList(newer), shadowOf(gallery).getResultIntent().getStringArrayListExtra(PATHS));
	}

	@Test
	public void pickBeyondLimitIsRefusedAndDeselectingTheLastInSelectionPreviewReturnsToGrid() throws Exception {
		mediaStorePhoto("o.jpg", Color.RED);
		mediaStorePhoto("n.jpg", Color.BLUE);
		GalleryActivity gallery = openGallery();
		HeaderGridView grid = (HeaderGridView) gallery.findViewById(R.id.gridGallery);
		cell(grid, 0).findViewById(R.id.imageView_check).performClick();
		cell(grid, 1).findViewById(R.id.imageView_check).performClick();
		// The second check would exceed the limit of 1, so a toast appears and the count stays at
		// 1.
		assertEquals(gallery.getString(R.string.arrive_limit_count), ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_preview_image)).getText().toString());

		// Tapping the count opens a preview of the selection only, hence a single page.
		gallery.findViewById(R.id.ll_picture_count).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) gallery.getFragmentManager().findFragmentById(R.id.content).getView()).getAdapter().getCount());
		// Menu item 0 deselects the only selected photo, after which the screen is back at the
		// grid with nothing picked.
		shadowOf(gallery).clickMenuItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.llBottomContainer).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.ll_picture_count).getVisibility());
		assertFalse(gallery.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void photoViewerSavesAChatPhoto() throws Exception {
		// a photo that a buyer sent in the chat, on the file server
		String token = post(ApiEndpoints.pcsUpToken, new JSONObject(),
				storedLogin("13770000001", "secret1", true).getToken()).getJSONObject("data").getString("privateToken");
		// The upload carries the upload token that the stored login's token obtained from
		// pcsUpToken.
		HttpURLConnection c = (HttpURLConnection) new URL("http://upload.example/upload?key=chat1.jpg&token=" + token).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A 200 answer means the file server now holds the green picture under key chat1.jpg.
		assertEquals(200, c.getResponseCode());

		ArrayList<String> photoList = new ArrayList<String>(Arrays.asList("http://cdn.example/chat1.jpg"));
		Intent intent = new Intent(app(), PhotoViewActivity.class).putExtra(PATHS, photoList);
		PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
		// The index label reads current page / total, counting from 1.
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.textView_index)).getText().toString());
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager_photo);
		waitFor("the photo", () -> shows((ImageView) pager.getChildAt(0), Color.GREEN));
		viewer.findViewById(R.id.imageView_action).performClick();
		waitFor("saved notice", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："));
		// The toast is a fixed prefix followed by the saved file's path, which is cut out here and
		// read back.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到：".length()));
		byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// Width 60 and a green centre show the saved file is the uploaded picture.
		assertEquals(60, bitmap.getWidth());
		assertTrue(Color.green(bitmap.getPixel(30, 20)) > 200);
	}

	@Test
	public void editModePagesDeletesAndReturnsTheRemainingPhotos() throws Exception {
		String dir = app().getExternalCacheDir() + "/photos/";
		String a = file(dir + "a.jpg", Color.RED), b = file(dir + "b.jpg", Color.GREEN), c = file(dir + "c.jpg", Color.BLUE);
		// as the confirm-bought screen opens its photos for editing
		Intent intent = new Intent(app(), PhotoViewActivity.class).setAction("com.renmevio.daishou.action.EDIT_PHOTO")
				.putStringArrayListExtra(PATHS, new ArrayList<String>(Arrays.asList(a, b, c)))
				.putExtra("com.renmevio.daishou.extra.CURRENT_ITEM", 1);
		PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
		TextView index = (TextView) viewer.findViewById(R.id.textView_index);
		// CURRENT_ITEM 1 opens on the second photo, shown as 2/3.
		assertEquals("2/3", index.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager_photo);
		pager.setCurrentItem(2);
		assertEquals("3/3", index.getText().toString());

		viewer.findViewById(R.id.imageView_action).performClick();
		// In edit mode the action button deletes the current photo, here c, leaving two.
		assertEquals("2/2", index.getText().toString());
		// tapping the photo closes the viewer
		pager.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		// Only a and b remain in the returned list, in their original order.
		assertEquals(Arrays.asList(a, b), shadowOf(viewer).getResultIntent().getStringArrayListExtra(PATHS));
	}
}
