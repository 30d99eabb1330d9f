// Stand-in for the wheel picker library's selection listener (contrarywind wheel view), which no
// package registry serves.
package com.yy.a.velrilor.widget.contrarywind.listener;

/** Told the index a wheel settled on after the user scrolled it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
