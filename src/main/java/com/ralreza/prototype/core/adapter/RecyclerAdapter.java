/*
 * Turns a list of ArticleInfo into rows inflated from recycler_item_article, each showing its
 * title. Every position reports the same view type, the kind given at construction, and every row
 * is the same ArticleHolder. The caller's list is kept by reference, not copied, so changes to it
 * need the usual notify calls. Clicks are left to the caller: one listener serves the row and its
 * w and f views, which tell the article apart by tag and the action apart by the clicked view.
 */
package com.ralreza.prototype.core.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.core.adapter.holder.RecyclerHolder;
import com.ralreza.prototype.data.model.ArticleData;

import java.util.List;

/**
 * A list of articles, one row type per kind. Each row, and its share buttons w and f, carry the
 * article as their tag and report clicks to the click listener.
 */
public class RecyclerAdapter<H extends RecyclerHolder> extends RecyclerView.Adapter<H> {

    /**
     * Read live by getItemCount and getItem, so its size decides how many rows exist.
     */
    private final List<ArticleData.ArticleInfo> items;
    private final ArticleData.ItemType.Kind kind;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public RecyclerAdapter(List<ArticleData.ArticleInfo> items, ArticleData.ItemType.Kind kind,
                           View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.items = items;
        this.kind = kind;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    protected ArticleData.ArticleInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same number for every position, the kind's protobuf number; onCreateViewHolder
        // ignores viewType, so it changes nothing about the row built.
        return kind.getNumber();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast to H is unchecked: it holds only when H is a type ArticleHolder belongs to, and
        // a subclass naming another H fails where the holder is used as H.
        return (H) new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        holder.bind(getItem(position));
    }

    private class ArticleHolder extends RecyclerHolder {

        private final TextView titleView;
        private final View shareFriendsView;
        private final View shareMomentsView;

        /**
         * Listeners are set once per holder because they never change; what varies per row travels
         * in the tags set by bind.
         */
        ArticleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            shareFriendsView = itemView.findViewById(R.id.w);
            shareMomentsView = itemView.findViewById(R.id.f);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
            // The share views take the click listener only; long presses on them are not routed to
            // longClickListener.
            shareFriendsView.setOnClickListener(clickListener);
            shareMomentsView.setOnClickListener(clickListener);
        }

        @Override
        public void bind(Object data) {
            // The cast holds because onBindViewHolder always passes getItem's ArticleInfo.
            ArticleData.ArticleInfo article = (ArticleData.ArticleInfo) data;
            titleView.setText(article.getTitle());
            // Tags are reset on every bind because holders are recycled; a stale tag would make a
            // click act on the article shown before.
            itemView.setTag(article);
            shareFriendsView.setTag(article);
            shareMomentsView.setTag(article);
        }
    }
}
