// Stand-in for BRVAH: multi-type delegate (item -> type -> layout).
package d.g.a.b.a.e;

import android.util.SparseIntArray;

public abstract class a_2<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int d(T item);

    public final int type(T item) { return d(item); }

    public a_2 f(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public int layout(int type) { return layouts.get(type); }
}
