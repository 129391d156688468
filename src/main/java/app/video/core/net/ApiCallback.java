/*
 * Callback base whose constructor records T for ApiService to parse replies into.
 */
package app.video.core.net;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T> {
    final Type type;

    public ApiCallback(Context context) {
        Type t = getClass().getGenericSuperclass();
        // Needs a subclass naming a concrete T: new ApiCallback<UserInfoBean>(ctx){...} gives
        // UserInfoBean; a raw subclass gives Object.
        type = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable e, String msg);
}
