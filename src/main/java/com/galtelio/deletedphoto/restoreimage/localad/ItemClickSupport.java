/*
 * Adds item click and long-click handling to a RecyclerView through child attach events: each
 * child view that attaches gets the shared listeners, which map the tapped view back to its
 * holder's adapter position. One instance is kept per RecyclerView in a view tag, so getInstance
 * returns the existing one instead of registering a second attach listener.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.deletedphoto.restoreimage.R;

import java.util.ArrayList;

public final class ItemClickSupport {
    final RecyclerView recyclerView;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    /**
     * Shared by every child; the position is read from the view's holder at click time, so a
     * recycled view reports its current item. getAdapterPosition returns RecyclerView.NO_POSITION
     * (-1) while an update is pending, and that value is passed on unchanged.
     */
    View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (ItemClickSupport.this.onItemClickListener != null) {
                RecyclerView.ViewHolder viewHolder = ItemClickSupport.this.recyclerView.getChildViewHolder(view);
                ItemClickSupport.this.onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        }
    };
    View.OnLongClickListener childLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            // Returning false tells Android the long press was not handled.
            if (ItemClickSupport.this.onItemLongClickListener == null) {
                return false;
            }
            RecyclerView.ViewHolder viewHolder = ItemClickSupport.this.recyclerView.getChildViewHolder(view);
            OnItemLongClickListener longClickListener = ItemClickSupport.this.onItemLongClickListener;
            viewHolder.getAdapterPosition();
            return longClickListener.onItemLongClick();
        }
    };
    /**
     * Listeners are set only when a child attaches, and only for callbacks already present at that
     * moment; views attached earlier keep whatever they had.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public final void onChildViewAttachedToWindow(View view) {
            if (ItemClickSupport.this.onItemClickListener != null) {
                view.setOnClickListener(ItemClickSupport.this.childClickListener);
            }
            if (ItemClickSupport.this.onItemLongClickListener != null) {
                view.setOnLongClickListener(ItemClickSupport.this.childLongClickListener);
            }
        }

        @Override
        public final void onChildViewDetachedFromWindow(View view) {
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick();
    }

    /**
     * Private, so creation goes through getInstance; storing the tag is what lets later lookups
     * find this instance.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport getInstance(RecyclerView recyclerView) {
        // The cast assumes nothing else is stored under this tag id.
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return itemClickSupport == null ? new ItemClickSupport(recyclerView) : itemClickSupport;
    }
}
