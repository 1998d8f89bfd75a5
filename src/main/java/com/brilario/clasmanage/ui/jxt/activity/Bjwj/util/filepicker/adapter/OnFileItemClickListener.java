/*
 * Declares a callback that receives the adapter position of a tapped file row.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter;

public interface OnFileItemClickListener
{
    public void click(int position);
}
