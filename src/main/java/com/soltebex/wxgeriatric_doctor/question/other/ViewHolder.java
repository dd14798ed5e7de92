/*
 * Plain holder of row child views, kept as a row's tag by ViewHolderAdapter and filled once by
 * initHolder.
 */
package com.soltebex.wxgeriatric_doctor.question.other;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView tvFirst, tvSecond, tvThird;
    public GridView gridView;
    public CheckBox cbFirst, cbSecond;
    public ImageView ivFirst, ivSecond;

}
