/*
 * Asks the system for any image, reads the chosen stream whole into memory and returns the bytes
 * under the DATA extra with RESULT_OK.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeadImgPickerActivity extends Activity {
	static final String DATA = "data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				TRGame.copy(in, out);
				setResult(RESULT_OK, new Intent().putExtra(DATA, out.toByteArray()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path; after a cancel, an empty answer or a read error no result was set,
		// so the caller gets RESULT_CANCELED.
		finish();
	}
}
