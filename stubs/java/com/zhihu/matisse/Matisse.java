package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Matisse, the multi-image picker. Picking is handed to the system's image picker:
 * {@link SelectionCreator#forResult(int)} starts an ACTION_GET_CONTENT request for the chosen
 * MIME types (several at once when more than one may be selected) from the fragment, and
 * {@link #obtainResult(Intent)} reads the picked images' Uris from the result.
 */
public final class Matisse {
    private final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes) {
        return new SelectionCreator(mFragment, mimeTypes);
    }

    /** The picked images, in order; empty when there is no result. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<Uri>();
        if (data == null) {
            return result;
        }
        // The Uris come from the system picker's ClipData or its data Uri, unlike Matisse, whose
        // own picker activity returns its selection in an intent extra.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(uri);
                }
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }
}
