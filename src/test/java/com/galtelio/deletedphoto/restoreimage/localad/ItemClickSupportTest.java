/*
 * Checks, on a real RecyclerView under Robolectric, that ItemClickSupport reports item clicks by
 * adapter position, keeps one instance per RecyclerView, and consumes long clicks only while a
 * long-click listener is set. Each test builds a list, sets listeners through getInstance, then
 * lays out three TextView items with show and clicks their child views directly.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {

    private static RecyclerView list() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        return list;
    }

    /**
     * Sets a three-item adapter, then measures and lays out at an exact size so the RecyclerView
     * creates and binds child views without a window; the tests expect all three items to be laid
     * out as children.
     */
    private static void show(RecyclerView list) {
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Both specs are EXACTLY, so the list takes 200 by 1000 pixels whatever its children ask
        // for, leaving the height for the three rows to be reached through getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 1000);
    }

    @Test
    public void clickReachesTheListenerWithTheItemsPosition() {
        RecyclerView list = list();
        // A one-element array lets the lambda write the position; -1 means no click has arrived.
        int[] clicked = {-1};
        // The listener is set before the adapter and layout, so child views created afterwards
        // must still report to it.
        ItemClickSupport.getInstance(list).onItemClickListener = position -> clicked[0] = position;
        show(list);
        assertEquals(3, list.getChildCount());
        // The third child is at adapter position 2, which is what the listener must receive.
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    @Test
    public void oneInstancePerRecyclerView() {
        RecyclerView list = list();
        ItemClickSupport support = ItemClickSupport.getInstance(list);
        assertSame(support, ItemClickSupport.getInstance(list));
        // A different RecyclerView gets its own instance rather than the first one.
        assertNotSame(support, ItemClickSupport.getInstance(list()));
    }

    @Test
    public void longClickIsConsumedOnlyWhileAListenerIsSet() {
        RecyclerView list = list();
        ItemClickSupport support = ItemClickSupport.getInstance(list);
        int[] clicked = {-1};
        support.onItemClickListener = position -> clicked[0] = position;
        support.onItemLongClickListener = () -> true;
        show(list);
        // performLongClick returns true only when the long click is consumed, here because the
        // listener returns true.
        assertTrue(list.getChildAt(1).performLongClick());

        // With the long-click listener cleared, the same long click is no longer consumed.
        support.onItemLongClickListener = null;
        assertFalse(list.getChildAt(1).performLongClick());
        support.onItemClickListener = null;
        // With the click listener cleared too, a click leaves the recorded position at -1.
        list.getChildAt(1).performClick();
        assertEquals(-1, clicked[0]);
    }
}
