/*
 * @JvmOverloads provides the two-argument constructor that XML inflation calls.
 */
package com.tuya.hotel.room.state.view.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/**
 * An EditText that shows no cut/copy/paste menu on its selection, so a guest's details are typed,
 * not pasted.
 */
class MenuHidingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : EditText(context, attrs) {

    init {
        // Returning false from onCreateActionMode cancels the selection action mode before it
        // shows. The other callbacks then have nothing to act on and do nothing.
        customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
            // Nothing is created, so nothing needs tearing down.
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
    }
}
