/*
 * Has no layout of its own: onCreate at once asks the system chooser for images, and
 * onActivityResult copies the returned URIs into the cache directory, then finishes. Pick mode,
 * maximum size and flag come from the starting Intent's PickConfig extras. When flag is 3 and the
 * chat's static selectImages list exists, each path is added to that list and passed to
 * selectimage, and the image strip is shown.
 */
package com.NorsaVex.crosswall.photo.pick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picker: asks the system for images (several in MODE_MULTIP_PICK, at most maxPickSize),
 * copies each into the app's cache and hands the file paths on by flag; flag 3 queues them in
 * the open chat (PrivateMessageNewDetails_Fragment).
 */
public class PickPhotosActivity extends Activity {

    public static final int PICK_REQUEST_CODE = 10607;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE is true only for MODE_MULTIP_PICK.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PickConfig.EXTRA_PICK_MODE, PickConfig.MODE_SINGLE_PICK) == PickConfig.MODE_MULTIP_PICK);
        startActivityForResult(Intent.createChooser(pick, null), PICK_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled pick, goes straight to finish() and hands
        // nothing on.
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Multiple selections come back as ClipData, a single one through getData().
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra(PickConfig.EXTRA_MAX_SIZE, 1);
            ArrayList<String> paths = new ArrayList<>();
            // The cap counts URIs, not copies: with max 2 and a first copy that fails, only one
            // path is kept.
            for (int i = 0; i < uris.size() && i < max; i++) {
                String path = copyToCache(uris.get(i));
                if (path != null) paths.add(path);
            }
            // The null check skips the hand-off when the chat fragment's list has not been
            // created.
            if (getIntent().getIntExtra(PickConfig.EXTRA_FLAG, 0) == 3 && PrivateMessageNewDetails_Fragment.selectImages != null) {
                for (String path : paths) {
                    PrivateMessageNewDetails_Fragment.selectImages.add(path);
                    PrivateMessageNewDetails_Fragment.selectimage(path);
                }
                if (!paths.isEmpty()) PrivateMessageNewDetails_Fragment.linearimage_load.setVisibility(View.VISIBLE);
            }
        }
        finish();
    }

    private String copyToCache(Uri uri) {
        // nanoTime keeps names apart between calls; the .jpg suffix is used whatever the image
        // type.
        File file = new File(getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
