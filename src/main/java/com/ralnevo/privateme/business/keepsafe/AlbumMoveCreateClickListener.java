/*
 * On click, posts a new KeepsafeStub event on the default EventBus, so whichever subscribers take
 * that event do the work; no fragment state is touched here.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

import com.ralnevo.privateme.business.keepsafe.events.KeepsafeStub;

import org.greenrobot.eventbus.EventBus;

final class AlbumMoveCreateClickListener implements View.OnClickListener {

    final AlbumMoveFragment fragment;

    AlbumMoveCreateClickListener(AlbumMoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View clickView) {
        EventBus.getDefault().post(new KeepsafeStub());
    }
}
