/*
 * A click listener whose onClick has an empty body.
 */
package com.ElteTra.mhtviewer

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
