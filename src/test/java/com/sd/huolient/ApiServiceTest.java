/*
 * Calls ApiService against the shared test server and checks that each reply reaches its callback
 * as a parsed bean, or as an error message. Each request gets its own Result, and the test waits
 * until all three hold a value before asserting anything, so the order in which the replies arrive
 * does not matter.
 */
package com.sd.huolient;

import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.beans.YouChannelListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiServiceTest extends AppTestBase {

    /**
     * Records whichever callback fires. onSuccess stores the bean and onError stores the message,
     * so a non-null value means the call finished either way. The value is an AtomicReference so
     * that the polling in waitFor sees a write made on any thread.
     */
    static class Result<T> extends ApiCallback<T> {
        final AtomicReference<Object> value = new AtomicReference<>();
        Throwable error;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onError(Throwable e, String msg) {
            error = e;
            value.set(msg);
        }
    }

    @Test
    public void callsParseIntoBeansAndErrorsReachOnError() throws Exception {
        // The empty braces create an anonymous subclass, which keeps VideoFormatBean as the type
        // argument of its generic superclass at runtime; a plain new Result<VideoFormatBean>()
        // would not keep it.
        Result<VideoFormatBean> formats = new Result<VideoFormatBean>() {};
        ApiService.getVideoFormats(RuntimeEnvironment.getApplication(), "Xk2-pQ9rT4w", formats);
        Result<YouChannelListBean> dance = new Result<YouChannelListBean>() {};
        ApiService.getCategoryVideos(RuntimeEnvironment.getApplication(), "dance", "", dance);
        Result<VideoFormatBean> unknown = new Result<VideoFormatBean>() {};
        // An id the server does not know is expected to reach onError with a null throwable and a
        // message that contains the id.
        ApiService.getVideoFormats(RuntimeEnvironment.getApplication(), "nope", unknown);
        waitFor(() -> formats.value.get() != null && dance.value.get() != null && unknown.value.get() != null);

        VideoFormatBean format = (VideoFormatBean) formats.value.get();
        assertEquals("Xk2-pQ9rT4w", format.getVideo_id());
        assertEquals("720p", format.getVideo_list().get(1).getFormat_note());
        YouChannelListBean page = (YouChannelListBean) dance.value.get();
        assertEquals(10, page.getVideo_list().size());
        assertEquals("2", page.getParams());
        assertEquals("0", page.getIs_end());
        assertNull(unknown.error);
        assertTrue(((String) unknown.value.get()).contains("nope"));
    }
}
