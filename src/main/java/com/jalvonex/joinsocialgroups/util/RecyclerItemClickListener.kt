/*
 * Every touch that the RecyclerView offers its item touch listeners goes through a
 * GestureDetector, and when the detector reports a finished single tap over a child, the listener
 * gets that child and its adapter position. Interception always answers false, so scrolling and
 * the children's own touch handling carry on.
 */
package com.jalvonex.joinsocialgroups.util

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Reports a single tap on a row or cell of a RecyclerView, with that child's adapter position.
 */
class RecyclerItemClickListener(context: Context, private val listener: OnItemClickListener) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Answering true makes the detector's onTouchEvent return true for the up event of a tap,
        // while every other gesture keeps SimpleOnGestureListener's false.
        override fun onSingleTapUp(e: MotionEvent) = true
    })

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
        val child = recyclerView.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child))
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
