/*
 * Shows a list of image strings as fixed 243dp square pictures, loading each through
 * PhotoGlideManager with an error drawable as placeholder and as error image. Each tap goes to the
 * one optional OnPhotoEventListener with the string and its index. AlbumAdapter builds one of
 * these for each row that has photos.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, which may be null; getItemCount then gives 0.
     */
    private List<String> pics = new ArrayList<>();
    private OnPhotoEventListener onPhotoEventListener;

    public AlbumPhotoAdapter(Context context, List<String> pics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pics = pics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = inflater.inflate(R.layout.item_me_album_photo, parent, false);
        ViewHolder holder = new ViewHolder(mainView);
        // The size is set once per created holder rather than per bind, since every picture has
        // the same size. The cast requires the picture's parent in item_me_album_photo to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.picIv.getLayoutParams();
        layoutParams.width = ScreenUtil.dipTopx(context, 243);
        layoutParams.height = ScreenUtil.dipTopx(context, 243);
        holder.picIv.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final String pic = pics.get(position);

        // Loads the string into picIv, using the error drawable both while loading and on failure.
        PhotoGlideManager.glideLoader(context, pic, R.drawable.ic_error_photo, R.drawable.ic_error_photo, viewHolder.picIv, 1, 10);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhotoEventListener != null) {
                    // The position is captured at bind time and sent as the photo index.
                    onPhotoEventListener.onItemClick(pic, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pics == null ? 0 : pics.size();
    }


    public void setOnPhotoEventListener(OnPhotoEventListener onPhotoEventListener) {
        this.onPhotoEventListener = onPhotoEventListener;
    }

    public interface OnPhotoEventListener {
        void onItemClick(String pic, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_me_album_photo_pic_iv)
        ImageView picIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
