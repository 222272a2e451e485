package com.zalveren.baccarat.android;

import com.facebook.o;
import com.facebook.q;
import com.facebook.share.widget.f;

class AbstractMasterActivity$42 implements o {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$42(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Casts to f and forwards. A result of another type throws ClassCastException.
     */
    @Override
    public void onSuccess(final Object result) {
        onSuccess((f) result);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(final q error) {
    }


    public void onSuccess(final f result) {
    }
}
