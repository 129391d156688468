/*
 * Handles a tap on a task row. It keeps the adapter, row view and item, and on click passes the
 * adapter's fragment, that stored row view and the item to TaskFragment.onTaskItemClick.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.beans.TaskItemBean;
import com.sd.huolient.longvideo.TaskFragment;

public final class TaskItemClickListener implements View.OnClickListener {
    public final TaskFragment.TaskAdapter adapter;
    public final View view;
    public final TaskItemBean item;

    public TaskItemClickListener(TaskFragment.TaskAdapter adapter, View view, TaskItemBean item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TaskFragment.onTaskItemClick(adapter.fragment, this.view, item);
    }
}
