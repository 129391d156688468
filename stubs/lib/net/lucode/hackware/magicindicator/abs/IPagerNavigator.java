// Stand-in for MagicIndicator: navigator interface.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also declares scroll, attach and detach callbacks.
 */
public interface IPagerNavigator {
    void onPageSelected(int position);
}
