/*
 * Binds the activity_test layout through the @Layout annotation and leaves both BaseActivity hooks
 * empty.
 */
package com.brilario.clasmanage;

import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(R.layout.activity_test)
public class ActivityTest extends BaseActivity {

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }

}
