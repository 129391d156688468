// Stand-in for MagicIndicator: indicator interface.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The library passes no title View here.
 */
public interface IPagerIndicator {
    void onPageSelected(int position, View title);
}
