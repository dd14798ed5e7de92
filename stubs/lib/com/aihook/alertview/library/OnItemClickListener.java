/* Part of the AlertView stand-in (see AlertView). */
package com.aihook.alertview.library;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
