package com.mivorio.dev466877.app1026234;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This is a simple subclass of RecyclerView which adds to it automatically
 * detaching the adapter from the RecyclerView when the RecyclerView's window
 * is detached.
 *
 */
public class DetachingRecyclerView extends RecyclerView
{
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Dropping the adapter on detach releases its link to this view; true also removes and
		// recycles the current item views.
		swapAdapter(null, true);
	}
}
