/*
 * Shows an album's name and a count of its photos and videos. The setters may be called before or
 * after onCreateView, since refresh does nothing until the views exist and onCreateView calls it
 * once they do.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.List;

/**
 * Title page of an album: its name and how many photos and videos it holds.
 */
public class AlbumTitleFragment extends Fragment {
    private TextView nameView;
    private TextView countView;
    private String albumName;
    private List<SecretMedia> dataList;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
        refresh();
    }

    public void setDataList(List<SecretMedia> dataList) {
        // Keeps the caller's list itself, not a copy; later changes to it show up only on the next
        // refresh.
        this.dataList = dataList;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_title_page, container, false);
        nameView = (TextView) view.findViewById(R.id.album_title_name);
        countView = (TextView) view.findViewById(R.id.album_title_count);
        refresh();
        return view;
    }

    private void refresh() {
        // A setter called before onCreateView only stores its value here.
        if (nameView == null) {
            return;
        }
        nameView.setText(albumName);
        int images = 0;
        int videos = 0;
        // Every non-image counts as a video, and a null list gives 0 and 0. With 3 images and 2
        // videos, the format string receives 3 and 2.
        if (dataList != null) {
            for (SecretMedia media : dataList) {
                if (media.isImage()) {
                    images++;
                } else {
                    videos++;
                }
            }
        }
        countView.setText(getString(R.string.album_title_count, images, videos));
    }
}
