/*
 * Takes a photo with the camera, or reads an image picked from the gallery, and returns it as a
 * scaled-down Bitmap. chooseCamera checks storage, then starts the camera with request code 3333
 * and an output file. The caller passes the result's request code and Intent to getBitmap, which
 * handles 3333 from the camera and 4444 from the gallery.
 */
package cn.com.vallavex.yooso.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.FileTools;

import java.io.File;

public class MediaTools {
	
	// 从相机获取拍照照片
	public static void chooseCamera(Activity context) {
		// Each storage failure is reported with a long toast, and no camera is started.
		if (!FileTools.isExternalStorage()) {
			Toast.makeText(context,
					context.getString(R.string.please_insert_sdcard),
					Toast.LENGTH_LONG).show();
		} else if (FileTools.storageIsFull()) {
			Toast.makeText(context,
					context.getString(R.string.storage_is_full),
					Toast.LENGTH_LONG).show();
		} else {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(FileTools.createCameraPhoto()));
			context.startActivityForResult(cameraIntent, 3333);
		}
	}
	
	// 根据requestCode results 取回Bitmap
	public static Bitmap getBitmap(Activity mContext, int requestCode,
			Intent data) {
		Bitmap bitmap = null; 
		Bitmap bp = null;
		// 4444: 从相册选取, 3333: 拍照
		if (requestCode == 4444) {
			if (data != null) {
				String[] projection = { MediaStore.Images.Media.DATA };
				// The picked Uri is looked up in the media store's DATA column to get a file path;
				// if no cursor comes back, the Uri's own path is decoded instead.
				Cursor cursor = mContext.managedQuery(data.getData(), projection,
						null, null, null);
				if (cursor != null) {
				mContext.startManagingCursor(cursor);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String tempImagePath = cursor.getString(column_index);
					Bitmap smallBitmap = PictureUtil.getSmallBitmap(tempImagePath);
					if (smallBitmap == null) {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.insert_failed),
								Toast.LENGTH_SHORT).show();
					}else{
						bitmap = smallBitmap;
					}
				} else {
					bp = PictureUtil.getSmallBitmap(data.getData().getPath());
					if (bp == null) {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.insert_failed),
								Toast.LENGTH_SHORT).show();
					} else {
						bitmap = bp;
					}
				}
			}
		} else if (requestCode == 3333) {
			// Decodes the file named by FileTools.tempname and deletes it only when decoding
			// worked, so a failed decode leaves the file on disk.
			if (FileTools.tempname != null) {
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(FileTools.tempname);
				if (smallBitmap == null) {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.insert_failed),
							Toast.LENGTH_LONG).show();
				} else {
					new File(FileTools.tempname).delete();
					bitmap = smallBitmap;
				}
			}
		}
		// Null comes back for any other request code, for a null gallery Intent, or for a failed
		// decode, the last after a toast.
		return bitmap;
	}
}
