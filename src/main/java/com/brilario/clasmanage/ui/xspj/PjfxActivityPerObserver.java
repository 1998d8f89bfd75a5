/*
 * Handles the response that loads evaluation item groups for the owning screen. On code 1 it
 * appends the groups to the screen's list and collects the id of each checked child into both
 * perQuest and a comma-joined requestId. It then calls tb_data with that string and refreshes the
 * adapter. It touches views and shows toasts, so it needs to run on the main thread.
 */
package com.brilario.clasmanage.ui.xspj;

import com.brilario.clasmanage.entity.AllevaitemsEntity;
import com.brilario.clasmanage.network.ApiError;

import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class PjfxActivityPerObserver implements Observer<AllevaitemsEntity> {
    final  PjfxActivity_per outer;
    final  PjfxActivity_per.evaitemsAdapter evaitemsAdapter;
    PjfxActivityPerObserver(PjfxActivity_per outer, PjfxActivity_per.evaitemsAdapter evaitemsAdapter) {
        this.outer = outer; this.evaitemsAdapter = evaitemsAdapter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(AllevaitemsEntity allevaitemsEntity) {
        if (allevaitemsEntity.getCode() == 1) {

            // Returning here skips both tb_data and the adapter refresh, so the screen keeps its
            // previous state.
            if (allevaitemsEntity.getData() == null) {
                return;
            }

            List<AllevaitemsEntity.DataBean> allItemsArr = allevaitemsEntity.getData();
            // The list is appended to, not cleared, and the loop below walks all of pop_eva_item,
            // not only the groups just received.
            outer.pop_eva_item.addAll(allItemsArr);

            for (int a = 0; a < outer.pop_eva_item.size(); a++) {
                List<AllevaitemsEntity.DataBean.ChildBean> arr = outer.pop_eva_item.get(a).getChild();

                for (int b = 0; b < arr.size(); b++) {

                    if (arr.get(b).isChecked()) {

                        outer.perQuest.add(arr.get(b).getId());

                        // The comma goes only between ids, so checked ids 3 and 7 with an empty
                        // requestId give "3,7".
                        if (outer.requestId.equals("")) {
                            outer.requestId = outer.requestId + arr.get(b).getId();
                        } else {
                            outer.requestId = outer.requestId + "," + arr.get(b).getId();
                        }
                    }

                }
            }
            // A StuId extra that is not a whole number makes Integer.valueOf throw a
            // NumberFormatException.
            outer.tb_data(outer.requestId, Integer.valueOf(outer.getIntent().getStringExtra("StuId")), "" + outer.level.getKey(), outer.requestValue);
            evaitemsAdapter.setNewData(outer.pop_eva_item);//更新数据
        } else if (allevaitemsEntity.getCode() == 401) {
            ApiError.refreshToken();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(outer, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
