/*
 * Declares a callback that receives the list position of an item to delete.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter;

public interface OnDeleteListener {

    void delete(int position);
}
