package com.dradarel.mahali.app.common;

import android.view.View;

import com.dradarel.mahali.app.R;

/**
 * The share choices of a description screen, held in its share container: showShare() shows or
 * hides them, and a choice hides them again and calls the delegate.
 */
public class ShareView {

    public interface shareDelegates {
        void onShareTwitter();

        void onShareFacebook();
    }

    private final View share;
    private shareDelegates delegate;

    public ShareView(View share) {
        this.share = share;
        share.findViewById(R.id.share_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
                if (delegate != null) delegate.onShareFacebook();
            }
        });
        share.findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
                if (delegate != null) delegate.onShareTwitter();
            }
        });
    }

    public void addDelegate(shareDelegates delegate) {
        this.delegate = delegate;
    }

    public void showShare() {
        share.setVisibility(share.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
