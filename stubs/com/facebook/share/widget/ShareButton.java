// Stand-in for the Facebook SDK's share button, for running the app here: setShareContent shows the
// content (text and link) as the button's content description; a click shares it with an
// ACTION_SEND text intent started from the button's activity.
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {
    private ShareLinkContent content;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContent(ShareLinkContent content) {
        this.content = content;
        setContentDescription(String.valueOf(content));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (content != null) {
            getContext().startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, content.toString()));
        }
        return true;
    }
}
