// Stand-in for the XuanImageView of the allenxuan xuanimageview library: a plain ImageView.
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView.
 */
public class XuanImageView extends ImageView {

    public XuanImageView(Context context) {
        super(context);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
