/*
 * Dialog that loads one image from its arguments into a view scaled to fit, and closes on a tap
 * anywhere in it.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.NorsaVex.R;
import com.bumptech.glide.Glide;

/** Shows a chat image ("imageurl" argument) full size; a tap closes it. */
public class ViewPrivateImageDialog_Fragment extends DialogFragment {

    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_view_private_image, container, false);
        imageView = view.findViewById(R.id.img_private_image);
        // Without arguments or the "imageurl" key, the dialog opens with an empty image view.
        String imageUrl = getArguments() != null ? getArguments().getString("imageurl") : null;
        if (imageUrl != null)
            Glide.with(getActivity()).load(imageUrl).fitCenter().into(imageView);
        // The listener sits on the root view, so a tap on the image or around it dismisses the
        // dialog.
        view.setOnClickListener(v -> dismiss());
        return view;
    }
}
