/*
 * Base for rows whose adapter calls bind with an untyped item; each subclass casts it to the type
 * it expects.
 */
package com.ralreza.prototype.core.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that binds whatever its adapter hands it.
 */
public abstract class RecyclerHolder extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data);
}
